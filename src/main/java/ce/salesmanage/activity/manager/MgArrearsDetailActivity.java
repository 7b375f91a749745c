/*
 * Shows the balance details of one customer, whose id and name come as extras from
 * MgArrearsActivity. request posts the customer id, and onSuccess fills the list with a new
 * adapter built from each reply. A failed request is ignored, so the list stays as it was. Tapping
 * the title, which shows the customer name, opens CustomerInfoActivity for the same customer.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.adapter.MgArrearsDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户尾款
 */
public class MgArrearsDetailActivity extends BaseHomeActivity{

	private ListView listView;
	private String custId;
	private String custName;
	
	@Override
	protected int getContentView() {
		// Both extras are read here; initTop shows custName and request sends custId.
		custId = getIntent().getStringExtra("custId");
		custName = getIntent().getStringExtra("custName");
		return R.layout.activity_mgarrears_detail;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initListView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
	}
	
	private void initTop() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText(custName);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The customer is passed as "custName" and "custId" in a Bundle, together with a
				// "locate" value of "0".
				Intent intent = new Intent(MgArrearsDetailActivity.this,CustomerInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("custName", custName);
				bundle.putString("custId", custId);
				bundle.putString("locate", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_arrears_detail);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// true is passed to post, as with the filter requests on the balance list.
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgSrrearsDetailData=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// A new adapter on each reply replaces whatever the list showed before.
				MgArrearsDetailAdapter adapter = new MgArrearsDetailAdapter(bean.getResult(), this);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}
}
