/*
 * Shows the staff a customer can be moved to and lets the user pick one, then posts the customer
 * id and the chosen saler id. The customer id comes from the launching intent. Two requests share
 * onSuccess: while tag is 0 a reply fills the list, and after the finish tap it broadcasts
 * "mgexit" and closes the screen.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgClientDivideAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更商务
 */
public class MgChangeStaffActivity extends BaseHomeActivity implements
		OnClickListener {

	private ListView listView;
	private String custId;
	private MgClientDivideAdapter adapter;
	private String salerId;
	/**
	 * 0 while waiting for the staff list, 1 once the finish tap has started the change request.
	 */
	private int tag = 0;
	
	@Override
	protected int getContentView() {
		// Null if the launching intent has no "custId" extra; both requests send it as given.
		custId = this.getIntent().getStringExtra("custId");
		return R.layout.activity_mgclient_divide;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initTop();
		// The shared layout's bottom bar is hidden on this screen.
		findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Remembers the picked saler for requestNet and marks the row;
				// notifyDataSetChanged redraws the rows so only the new selection shows as chosen.
				salerId = adapter.getDataList().get(position).getSalerId();
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("变更商务");
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_change_staff);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String result) {
		Logger.i("mgChangeStaffList=====", result);
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(result, Leader.class);
				adapter = new MgClientDivideAdapter(bean.getResult(), MgChangeStaffActivity.this, 1);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any receiver registered for the "mgexit" action is notified before this screen
			// closes.
			Intent intent = new Intent();
	        intent.setAction("mgexit");
	        sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			// Routes the next reply to the broadcast-and-finish branch.
			tag = 1;
			requestNet();
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.mg_url_change_staff_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			// Without a picked row the user gets a toast and nothing is posted.
			if (salerId == null) {
				Toast.makeText(this, "请选择商务！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				jsonObject.put("adjustToSalerId", salerId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}
}
