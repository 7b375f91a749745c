/*
 * Lets a manager choose a salesperson from a staff list and assign an intent customer to them.
 * request loads the staff list into the list adapter, and tapping a row stores that row's salerId
 * and highlights it. Finish posts the intent customer id with the chosen salerId to the distribute
 * endpoint; that reply returns to the intent customer screen with the task cleared above it.
 * Cancel just closes.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.IntentCustomerActivity;
import ce.salesmanage.adapter.MgdistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MgDistributionActivity extends BaseHomeActivity implements
		OnClickListener {

	private ListView lv_distribution;
	private MgdistriAdapter adapter;
	/**
	 * 0 while waiting for the staff list; the finish button sets it to 1 so that the next reply is
	 * handled as the distribution result.
	 */
	private int tag = 0;
	private String intentCustId;
	private String salerId;

	@Override
	protected int getContentView() {
		// The customer being assigned comes from the launching intent and is sent unchanged in the
		// distribute request.
		intentCustId = getIntent().getStringExtra("intentCustId");
		return R.layout.activity_distribution;
	}

	@Override
	protected void initView(View baseView) {
		initTop();
		initContent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	/******************************************************************************************************
	 * init Content
	 *****************************************************************************************************/
	private void initContent() {
		lv_distribution = (ListView) findViewById(R.id.lv_distribution);
		lv_distribution.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows only exist once the staff list has loaded and adapter is set, so position
				// always indexes that adapter's data list.
				salerId = adapter.getDataList().get(position).getSalerId();
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/******************************************************************************************************
	 * init Top
	 *****************************************************************************************************/
	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_staff);
		post(url, true);
	}

	@Override
	protected void onSuccess(String result) {
		Logger.i("staffList=====", result);
		// Tag 0 builds the list from the staff reply; a parse error is only printed and leaves the
		// list empty.
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(result, Leader.class);
				adapter = new MgdistriAdapter(bean.getResult(),
						MgDistributionActivity.this);
				lv_distribution.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, IntentCustomerActivity.class);
			// With CLEAR_TOP, if the intent customer screen is already in the task, the screens
			// above it are closed instead of stacking a new copy, and intentTag "1" goes along
			// with the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("intentTag", "1");
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	/*******************************************************************************************************
	 * click the Action
	 *******************************************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			// With no row chosen, finish does nothing, so a distribution is never sent without a
			// salesperson.
			if (salerId == null) {
				break;
			}
			tag = 1;
			requestNet();
			break;
		}
	}

	/*******************************************************************************************************
	 * request net
	 *******************************************************************************************************/
	private void requestNet() {
		String url = host + getString(R.string.mg_url_distribute);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("intentCustId", intentCustId);
			jsonObject.put("salerId", salerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}
}
