/*
 * Lists customers in the second category of the account-detail endpoint, under the quotation
 * title, and opens CustomerInfoActivity for a tapped row. request posts {"flag":2} to the same
 * host-relative URL that JobCustomerActivity uses with flag 1. onSuccess parses the reply into a
 * Leader, and setdata wraps its result list in a new JobCustomerSecondAdapter. The click listener
 * reads the row's name and id back from that adapter, so both paths share the adapter field.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.JobCustomerSecondAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCustomerSecondActivity extends BaseHomeActivity{

	private ListView listview;
	private JobCustomerSecondAdapter adapter;

	@Override
	protected int getContentView() {
		return R.layout.zj_job_customer_activity;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		
		listview =(ListView) findViewById(R.id.listview_zjjob);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position maps straight to the adapter data; custName, custId and a constant
				// locate of "0" travel in the bundle.
				String name = adapter.getData().get(position).getCustName();
				String custid= adapter.getData().get(position).getCustId();
				Intent intent = new Intent(JobCustomerSecondActivity.this,CustomerInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("custName", name);
				bundle.putString("custId", custid);
				bundle.putString("locate", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("方案报价");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = new StringBuilder(String.valueOf(host)).append(getString(R.string.url_job_account_datial)).toString();
		JSONObject jsonObject = new JSONObject();
		try {
			// Only this flag value differs from the first-category screen's request body.
			jsonObject.put("flag", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Zjjobcustomer=====", json);
		// Any exception from parsing or from building the adapter is printed and swallowed, so a
		// bad reply leaves the previous list on screen.
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setdata(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setdata(Leader bean) {
		try {
			adapter = new JobCustomerSecondAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}
}
