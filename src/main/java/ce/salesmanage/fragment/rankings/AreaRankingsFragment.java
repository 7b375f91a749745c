/*
 * Shows the area ranking under a month filter. initView reveals the top bar, wires the ll_choose
 * toggle and fills a two-column grid with two labels. Tapping a grid item stores its index in pos,
 * updates the highlight and the label, hides the filter and calls request again. request posts pos
 * + 1 as dataFilter. onSuccess binds the parsed Leader result to a RankFragAdapter, or shows the
 * no-data text when the result is empty.
 */
package ce.salesmanage.fragment.rankings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.RankFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaRankingsFragment extends BaseFragment implements View.OnClickListener {
	private ScrollView filter;
	private GridView datePick;
	private MgStaffAdapter adapter;
	private List<String> dataList;
	private TextView choose;
	private ListView listview;
	/**
	 * Index of the chosen grid entry. The label, the grid highlight and the request body all read
	 * it, so all three stay in step.
	 */
	private int pos = 0;
	private TextView tv_nodatas;

	@Override
	protected int getCreateView() {
		return R.layout.rankings_fragment;
	}

	@Override
	protected void initView(View view) {
		// Only this fragment turns on ll_top in the shared rankings_fragment layout; the director
		// and personal fragments leave it alone.
		view.findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
		tv_nodatas=(TextView)view.findViewById(R.id.tv_nodatas);
		choose = (TextView) view.findViewById(R.id.choose);
		listview = (ListView) view.findViewById(R.id.listview);
		// initGridView writes to choose, so it must run after choose is looked up above.
		initGridView(view);
		view.findViewById(R.id.ll_choose).setOnClickListener(this);

	}

	private void initGridView(View view) {
		filter = (ScrollView) view.findViewById(R.id.filter);
		datePick = (GridView) view.findViewById(R.id.datePick);
		datePick.setNumColumns(2);
		dataList = new ArrayList<String>();
		// The grid offers two entries, this month and last month, at indexes 0 and 1.
		dataList.add("本月");
		dataList.add("上月");
		adapter = new MgStaffAdapter(dataList, getActivity());
		datePick.setAdapter(adapter);
		// pos starts at 0, so the label first shows the first entry.
		choose.setText((CharSequence) adapter.getData().get(pos));
		datePick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				choose.setText((CharSequence) adapter.getData().get(position));
				// pos must be updated before request runs, because request reads it. For example,
				// tapping the second entry sends dataFilter 2.
				pos = position;
				filter.setVisibility(View.GONE);
				request();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_rankings_area);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sent as a number, not a string as in the director fragments; pos 0 sends 1.
			jsonObject.put("dataFilter", pos + 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("areaRankList=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			if(bean.getResult().size()!=0){
				listview.setVisibility(View.VISIBLE);
				tv_nodatas.setVisibility(View.GONE);

			}else {
				listview.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
			// The adapter is set even for an empty result, with 1 as its third argument.
			RankFragAdapter adapter = new RankFragAdapter(bean.getResult(), getActivity(), 1);
			listview.setAdapter(adapter);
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
			// Each tap flips the filter panel between shown and hidden and gives the adapter the
			// current pos as its selection again.
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			adapter.setSeclection(pos);
			break;
		default:
			break;
		}
	}
}
