/*
 * Shows the orders in production for one customer, identified by the custId and custName extras
 * read in getContentView. request posts the custId, and every successful response replaces the
 * whole list with a new adapter, with no paging. Tapping an order opens ProductScheduleActivity
 * with that order's orderInstanceCode as "orderCode".
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.ProductScheduleActivity;
import ce.salesmanage.adapter.MgProductListAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MgProductingDetailActivity extends BaseHomeActivity {

	private ListView listView;
	private MgProductListAdapter adapter;
	private String custId;
	private String custName;

	/**
	 * 返回界面布局id
	 */
	@Override
	protected int getContentView() {
		// Missing extras leave these null, and null custId is then put into the request body.
		custId = getIntent().getStringExtra("custId");
		custName = getIntent().getStringExtra("custName");
		return R.layout.activity_mgarrears_detail;
	}

	@Override
	protected void initView(View view) {
		initTop();
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setVisibility(View.VISIBLE);
		// The customer name comes only from the extra; the response does not supply it.
		tv_name.setText(custName);
		initListView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This ListView has no header row, so position indexes the adapter data directly.
				String orderCode = adapter.getData().get(position).getOrderInstanceCode();
				Intent intent = new Intent(MgProductingDetailActivity.this, ProductScheduleActivity.class);
				intent.putExtra("orderCode", orderCode);
				startActivity(intent);
			}
		});
	}

	private void initTop() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("生产中订单");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MgProductingDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_producting_detail);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgSrrearsDetailData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// A new adapter on each success discards any previously shown orders.
			adapter = new MgProductListAdapter(bean.getResult(), this);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are ignored, and whatever list was shown stays unchanged.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
	}
}
