/*
 * Lets the user pick one of five fixed release reasons, or type their own under the last entry,
 * and posts it with the customer id from the starting intent. Tapping a preset row sets reason
 * directly, while the typed text for the last row arrives from the adapter through handler. On a
 * successful submit it broadcasts the action "exit" and closes.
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
import ce.salesmanage.adapter.ReleaseResultsAdapter;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 释放原因列表页面
 */
public class ReleaseResultsActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private ListView listview;

	private List<String> list;

	private ReleaseResultsAdapter adapter;

	private String custId;

	/**
	 * Holds the last chosen or typed reason. Tapping the last row does not clear it, so an earlier
	 * preset stays until the adapter sends typed text.
	 */
	private String reason;

	/**
	 * 与适配器进行通信，拿回填写的其他原因
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages with what == 1 carry a reason, under the key "reason".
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
		// custId is taken from the intent extra of the same name and sent unchanged by requestNet.
		custId = getIntent().getStringExtra("custId");
		return R.layout.activity_release_result;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();

		/**
		 * 初始化ListView
		 */
		initListView();
		
		findViewById(R.id.submit).setOnClickListener(this);

	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		listview = (ListView) findViewById(R.id.lv_release_result);
		list = new ArrayList<>();
		list.add("产品功能不足");
		list.add("嫌价格高");
		list.add("客户无计划");
		list.add("已和其他的公司合作");
		list.add("其他");
		adapter = new ReleaseResultsAdapter(list, this, handler);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The last row is the free-text entry, so its own label is never used as the
				// reason.
				if (arg2 != adapter.getDataList().size() - 1) {
					reason = adapter.getDataList().get(arg2);
				}
				// Marks the tapped row as selected, then redraws so the adapter can show the
				// change.
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * 初始化标题头
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("选择释放原因");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * Nothing is loaded here because the reason list is built locally.
	 */
	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		/**
		 * 发送退出广播，并关闭当前页面
		 */
		Intent intent = new Intent();
		intent.setAction("exit");
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// A null or empty reason blocks the submit with a toast, and nothing is sent.
			if(reason == null || "".equals(reason)){
				Toast.makeText(this, "原因不能为空", Toast.LENGTH_SHORT).show();
			}else{
				requestNet();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交释放原因
	 */
	private void requestNet() {
		String url = host + getString(R.string.url_information_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("releaseReason", reason);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("reason===" + reason);
		post(url, jsonObject, true);

	}
}
