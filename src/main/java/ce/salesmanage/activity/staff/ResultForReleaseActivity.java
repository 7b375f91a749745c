/*
 * Loads a list of give-up reasons from the server, lets the user pick one or type text for the
 * last entry, and submits it with intentCustId to one of three endpoints chosen by intentTag. flag
 * records which request is in flight so onSuccess knows how to read the reply. "0" is the reason
 * list, "1" and "2" return to IntentCustomerActivity with intentTag "0" or "1", and any other
 * value opens ZjIntentCustomerActivity. key and reason are filled by row taps and by handler, and
 * every submit sends both.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.director.ZjIntentCustomerActivity;
import ce.salesmanage.adapter.ResultForReleaseAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultForReleaseActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private ListView listview;
	private ResultForReleaseAdapter adapter;
	private String reason;
	private String intentCustId;
	private String key;
	private String value;
	private String intentTag;
	/**
	 * Starts at "0" so the first response is read as the reason list. onClick changes it before
	 * validating, so a rejected submit still leaves it changed.
	 */
	private String flag = "0";

	/**
	 * For the last entry, the adapter sends what == 1 with the typed text under "reason".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				reason = bundle.getString("reason");
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected int getContentView() {
		// Both extras come from the starting intent, and intentTag picks the endpoint and the
		// return screen in onClick.
		intentCustId = getIntent().getStringExtra("intentCustId");
		intentTag = getIntent().getStringExtra("intentTag");
		return R.layout.activity_release_result;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initListView();
		findViewById(R.id.submit).setOnClickListener(this);
	}

	private void initListView() {
		listview = (ListView) findViewById(R.id.lv_release_result);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// key is taken from every tapped row, including the last, while reason is taken
				// only from preset rows; the last row's text comes through handler.
				key = adapter.getDataList().get(arg2).getKey();
				if (arg2 != adapter.getDataList().size() - 1) {
					reason = adapter.getDataList().get(arg2).getValue();
				}
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}

		});

	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("选择放弃原因");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_intent_release);
		// The list request has no body, and its reply reaches onSuccess while flag is still "0".
		post(url, true);

	}

	@Override
	protected void onSuccess(String json) {
		if (flag.equals("0")) {
			Logger.i("resultRelease=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(this, IntentCustomerActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing IntentCustomerActivity and closes
			// the activities above it in the task, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("intentTag", "0");
			startActivity(intent);
			finish();
		} else if (flag.equals("2")) {
			Intent intent = new Intent();
			intent.setClass(this, IntentCustomerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("intentTag", "1");
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ZjIntentCustomerActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void setData(Leader bean) {
		// The adapter is built once from the reason list and receives handler for the typed text.
		adapter = new ResultForReleaseAdapter(bean.getResult(), this, handler);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only give-up submits with intentTag "0" show the error. Failures of the list load and of
		// the other two endpoints pass silently.
		if (flag.equals("1")) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Tag "0" uses url_release_act, "1" uses mg_url_release, and anything else uses
			// zj_url_release; the request body is the same for all three.
			if (intentTag.equals("0")) {
				flag = "1";
				// A null key means no row was picked. A set key with a null reason means the last
				// row was picked but no text has arrived.
				if (reason == null && key == null) {
					Toast.makeText(this, "请选择放弃原因！", Toast.LENGTH_SHORT).show();
				} else if (reason == null && key != null) {
					Toast.makeText(this, "请输入其他原因！", Toast.LENGTH_SHORT).show();
				} else {
					requestNet();
				}
			} else if (intentTag.equals("1")) {
				flag = "2";
				if (reason == null && key == null) {
					Toast.makeText(this, "请选择放弃原因！", Toast.LENGTH_SHORT).show();
				} else if (reason == null && key != null) {
					Toast.makeText(this, "请输入其他原因！", Toast.LENGTH_SHORT).show();
				} else {
					requestFinish();
				}

			} else {
				flag = "3";
				if (reason == null && key == null) {
					Toast.makeText(this, "请选择放弃原因！", Toast.LENGTH_SHORT).show();
				} else if (reason == null && key != null) {
					Toast.makeText(this, "请输入其他原因！", Toast.LENGTH_SHORT).show();
				} else {
					Zjrequest();
				}

			}

			break;
		default:
			break;
		}

	}

	/**
	 * 终结
	 */
	private void requestFinish() {

		String url = host + getString(R.string.mg_url_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("intentCustId", intentCustId);
			jsonObject.put("releaseReasonId", key);
			jsonObject.put("releaseReason", reason);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);

	}

	/**
	 * 放弃
	 */
	private void requestNet() {
		String url = host + getString(R.string.url_release_act);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("intentCustId", intentCustId);
			jsonObject.put("releaseReasonId", key);
			jsonObject.put("releaseReason", reason);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);

	}

	/**
	 * 终结
	 */
	private void Zjrequest() {
		String url = host + getString(R.string.zj_url_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("intentCustId", intentCustId);
			jsonObject.put("releaseReasonId", key);
			jsonObject.put("releaseReason", reason);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);

	}

}
