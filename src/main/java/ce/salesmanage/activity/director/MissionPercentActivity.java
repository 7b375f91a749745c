/*
 * Shows a ranking list under the title "任务完成比", filtered by this month or last month. A two-cell
 * grid inside a hideable panel picks the period. The chosen index is kept in pos, which request
 * turns into a dataFilter value and posts to the rankings-mission URL. onSuccess parses the reply
 * into a Leader and either shows its result through a RankFragAdapter or shows the no-data text
 * instead. Tapping the ll_choose row opens or closes the period panel.
 */
package ce.salesmanage.activity.director;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.RankFragAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionPercentActivity extends BaseHomeActivity implements OnClickListener {
	private TextView choose,tv_nodatas;
	private ListView listview;
	private ScrollView filter;
	private GridView datePick;
	private MgStaffAdapter adapter;
	private List<String> dataList;
	/**
	 * Index of the chosen period in dataList: 0 for "本月" and 1 for "上月". The grid click handler,
	 * onClick and request all share it.
	 */
	private int pos=0;

	@Override
	protected int getContentView() {
		return R.layout.rankings_fragment;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		findViewById(R.id.ll_top).setVisibility(View.VISIBLE);

		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
		choose = (TextView) view.findViewById(R.id.choose);
		listview = (ListView) view.findViewById(R.id.listview);
		choose.setText("本月");

		initGridView(view);

		view.findViewById(R.id.ll_choose).setOnClickListener(this);
	}

	private void initGridView(View view) {
		filter = (ScrollView) view.findViewById(R.id.filter);
		datePick = (GridView) view.findViewById(R.id.datePick);
		// Two columns put both period choices on a single row.
		datePick.setNumColumns(2);

		dataList = new ArrayList<String>();
		dataList.add("本月");
		dataList.add("上月");

		adapter = new MgStaffAdapter(dataList, this);
		datePick.setAdapter(adapter);

		datePick.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The handler marks the cell, updates the label, stores pos and hides the panel
				// before calling request, so the new request carries the new period.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				choose.setText((CharSequence) adapter.getData().get(position));
				pos = position;
				filter.setVisibility(View.GONE);
				
				request();
			}
		});
	}

	private void initTopTitle() {
		findViewById(R.id.top_title).setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("任务完成比");
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url=host+getString(R.string.url_rankings_mission);
		JSONObject jsonObject=new JSONObject();
		try {
			// The period is sent 1-based: pos 0 gives dataFilter 1 and pos 1 gives 2.
			jsonObject.put("dataFilter", pos+1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("missionRankList=====", json);
		try {
			Leader bean=GsonUtils.getBean(json, Leader.class);
			// An empty result hides the list and shows tv_nodatas, but the adapter below is set in
			// both cases. A null result throws here and is caught below, which leaves the views as
			// they were.
			if (bean.getResult().size()!=0) {
				listview.setVisibility(View.VISIBLE);
				tv_nodatas.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
			RankFragAdapter adapter=new RankFragAdapter(bean.getResult(), this,2);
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
			// Toggles the panel between GONE and VISIBLE. Re-marking pos keeps the highlighted
			// cell matched to the current period whenever the panel is shown again.
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			adapter.setSeclection(pos);
			break;
		}
	}

}
