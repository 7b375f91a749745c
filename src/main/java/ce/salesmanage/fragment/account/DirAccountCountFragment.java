/*
 * Shows the director account summary for one of four periods. A grid of period labels picks the
 * period. Each pick hides the filter panel and posts the period to the director-account URL.
 * onSuccess parses the reply into a Leader bean, fills the total line and rebuilds the list. The
 * field pos is shared by the grid highlight, the request body and the filter toggle, so the
 * highlighted label and the filter that was sent stay in step.
 */
package ce.salesmanage.fragment.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.DirAccCountFragAdapter;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监账户
 */
public class DirAccountCountFragment extends BaseFragment implements
		OnClickListener {

	private ListView listview;
	private TextView chooseDate;
	private ScrollView filter;
	private GridView datePick;
	private List<String> dataList;
	private MgStaffAdapter adapter;
	private DirAccCountFragAdapter adapterCount;
	/**
	 * Index into dataList of the chosen period; it starts at 0, so the first label is shown and
	 * requested before any pick.
	 */
	private int pos = 0;
	private TextView totalAccount;
	private TextView tv_nodatas;

	@Override
	protected int getCreateView() {
		return R.layout.account_fragment;
	}

	@Override
	protected void initView(View view) {
		chooseDate = (TextView) view.findViewById(R.id.chooseDate);
		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
		totalAccount = (TextView) view.findViewById(R.id.totalAccount);
		initListView(view);
		initGridView(view);
		view.findViewById(R.id.ll_choose).setOnClickListener(this);
	}

	private void initListView(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// adapterCount is only assigned in onSuccess, and rows only exist after that, so
				// it is set whenever a row can be tapped.
				adapterCount.setSeclection(position);
				adapterCount.notifyDataSetChanged();
			}
		});

	}

	private void initGridView(View view) {
		filter = (ScrollView) view.findViewById(R.id.filter);
		datePick = (GridView) view.findViewById(R.id.datePick);
		dataList = new ArrayList<String>();
		dataList.add("今日");
		dataList.add("昨日");
		dataList.add("本月");
		dataList.add("上月");
		adapter = new MgStaffAdapter(dataList, getActivity());
		datePick.setAdapter(adapter);
		chooseDate.setText((CharSequence) adapter.getData().get(pos));
		datePick.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				chooseDate.setText((CharSequence) adapter.getData().get(position));
				// request reads this index next, so tapping the third label stores 2 before the
				// post is built.
				pos = position;
				filter.setVisibility(View.GONE);
				request();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_director_account);
		JSONObject jsonObject = new JSONObject();
		try {
			// The server filter is one-based: pos 2 (the third label) is sent as dataFilter 3.
			jsonObject.put("dataFilter", pos + 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("accountList=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// The amount and the record count both come from the same reply bean, so the line
			// always matches the rows below it.
			totalAccount.setText("共 " + bean.getTotalAccount() + "元（"
					+ bean.getTotal() + "条）");
			// An empty result shows the no-data text instead of an empty list; the adapter is
			// still replaced below, so old rows do not linger.
			if (bean.getResult().size()!=0) {
				listview.setVisibility(View.VISIBLE);
				tv_nodatas.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
			// A new adapter is built for every reply rather than appended to, so each period fully
			// replaces the previous rows; 0 is passed as the third argument where the manager
			// screen passes 1.
			adapterCount = new DirAccCountFragAdapter(bean.getResult(),
					getActivity(), 0);
			listview.setAdapter(adapterCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose:
			// Toggles the period panel; re-applying pos keeps the highlight on the period last
			// requested even if the panel was closed without a pick.
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			adapter.setSeclection(pos);
			break;
		default:
			break;
		}
	}

}
