/*
 * Searches the user's customers by name for one of two callers, chosen by the "tag" extra. With
 * tag "0" a tapped result opens CustomerInfoActivity; with tag "1" its name and id go back to the
 * caller, and backing out returns empty strings instead. Submitting a name posts page one to the
 * customer search endpoint, refresh and load-more repeat the search for the stored name, and
 * setData builds or extends the list. A "searchexit" broadcast closes the screen, and registration
 * is tracked so the receiver is unregistered at most once.
 */
package ce.salesmanage.activity.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MyCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工搜索公司界面
 */
public class SearchCompanyActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private EditText et_search;
	private RefreshListView listview;
	private MyCustomerAdapter adapter;
	private Leader bean;
	private String custName;
	private int pageNo = 1;
	private boolean isShowLoading = true;
	/**
	 * Caller's mode, "0" or "1"; any other value makes item taps and the back arrow do nothing.
	 */
	private String tag;
	private Handler handler = new Handler();
	@Override
	protected int getContentView() {
		tag = getIntent().getStringExtra("tag");
		return R.layout.activity_seapick_search;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	@Override
	protected void initView(View view) {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		/* =============顶部标题==================== */
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				adapter = null;
				isShowLoading = false;
				pageNo = 1;
				requestNet();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				requestNet();
			}
		});
		listview.setMoreEnable(true);
		// 列表点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before indexing the adapter's data.
				String name = adapter.getData().get(position - 1).getCustName();
				String custid = adapter.getData().get(position - 1).getCustId();
				if (tag.equals("0")) {
					Intent intent = new Intent(SearchCompanyActivity.this,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					// Detail mode: opens customer details with locate "0" and leaves this screen
					// in place underneath.
					bundle.putString("locate", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (tag.equals("1")) {
					// Picker mode: hands the chosen customer's name and id back and closes.
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("custId", custid);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Left empty so nothing loads on open; requestNet runs only after a search.
	 */
	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("searchCompanydata=====", json);
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			// An empty first page hides the list and shows the tip view with a no-results message.
			if (bean.getResult().size() == 0) {
				listview.setVisibility(View.GONE);
				tip.setVisibility(View.VISIBLE);
				tip.setText("没有搜索结果");
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MyCustomerAdapter(bean.getResult(), this,3,handler);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page under 10 rows, or a null one, ends paging.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only the pull or load-more state is ended; no message is shown.
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// In picker mode the back arrow returns blank name and id with RESULT_OK rather than
			// cancelling.
			if (tag.equals("0")) {
				finish();
			} else if (tag.equals("1")) {
				Intent intent = new Intent();
				intent.putExtra("name", "");
				intent.putExtra("custId", "");
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			// Blank input is refused; a new name drops earlier results and starts again at page
			// one.
			if (custName.equals("")) {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				adapter = null;
				pageNo = 1;
				isShowLoading = true;
				requestNet();
			}
			break;

		default:
			break;
		}
	}

	private void requestNet() {
		String url = this.host + getString(R.string.url_my_customer_search);
		if (adapter != null) {
			// The next page follows from the rows held at 10 per page: 30 rows give 4.
			pageNo = adapter.getCount() / 10 + 1;
		}
		Logger.i("pageNo=====", pageNo + "");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("custName", custName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rules as the back arrow, then the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tag.equals("0")) {
				finish();
			} else if (tag.equals("1")) {
				Intent intent = new Intent();
				intent.putExtra("name", "");
				intent.putExtra("custId", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean receiverRegistered = false;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters itself and clears the flag so onDestroy does not unregister again, which
			// Android rejects with an IllegalArgumentException.
			unregisterReceiver(this);
			receiverRegistered = false;
			finish();
		}
	};


	@Override
	public void onResume() {
		// Registered on resume only while not already registered; released at destroy.
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("searchexit");
			registerReceiver(broadcastReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		// Skipped when the broadcast has already unregistered the receiver.
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

}
