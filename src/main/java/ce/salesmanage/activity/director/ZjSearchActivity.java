/*
 * Searches customers by name and shows the matches page by page, then acts on a tapped row
 * according to the tag extra. With "0" it opens ZjCustomerInfoActivity with the customer's name
 * and id; with "1" it hands them back to the caller as the result and closes. The search button
 * resets paging and calls requestNet, whose response reaches onSuccess and setData, and
 * pull-to-refresh and load-more reuse the same path. Backing out returns an empty name and id when
 * tag is "1", and a broadcast with action zjsearchexit closes the screen.
 */
package ce.salesmanage.activity.director;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域负责人的搜索页面
 * 
 */
public class ZjSearchActivity extends BaseHomeActivity implements
		OnClickListener {
	/** 分页 */
	private int pageNo = 1;

	private boolean isShowLoading = true;

	private RefreshListView listview;
	private ZjCustomerAdapter adapter;

	private EditText et_search;
	/** 客户姓名 */
	private String custName;
	/** 页面来源标志："0" 打开客户详情，"1" 返回选中的客户 */
	private String tag;
	/** 每页的数据量 */
	private int pagesize = 10;
	/** 意向客户类型 */
	private ArrayList<Integer> intenttypes = new ArrayList<Integer>();
	/** 客户类型 */
	private ArrayList<Integer> custTypes = new ArrayList<Integer>();

	@Override
	protected int getContentView() {
		// tag is read here from the launching intent's "tag" extra.
		tag = getIntent().getStringExtra("tag");
		return R.layout.activity_seapick_search;
	}

	@Override
	protected void initView(View view) {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);

		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

		clearMethod(iv_delete, et_search);

		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// Fixed filters sent with every search: custTypes [0] and intenttypes [-1].
		intenttypes.add(-1);
		custTypes.add(0);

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
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows sit one position after their data, so position 1 reads item 0.
				String name = adapter.getData().get(position - 1).getCustName();
				String custid = adapter.getData().get(position - 1).getCustId();
				if (tag.equals("0")) {
					Intent intent = new Intent(ZjSearchActivity.this,
							ZjCustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (tag.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("custId", custid);
					// The caller receives the chosen customer's name and custId under RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 搜索网络请求，列表数据加载
	 */
	protected void requestNet() {
		String url = new StringBuilder(String.valueOf(host)).append(
				getString(R.string.zj_url_mgcustomer)).toString();
		if (adapter != null) {
			// Next page from rows already shown, assuming 10 per page: 10 rows gives 10/10+1 = 2.
			pageNo = (adapter.getCount()) / 10 + 1;
			Logger.i("pageNo=====", String.valueOf(pageNo));
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custTypes", custTypes);
			jsonObject.put("intenttypes", intenttypes);
			// deptId and salerId are always sent empty.
			jsonObject.put("deptId", "");
			jsonObject.put("salerId", "");
			jsonObject.put("custName", custName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgSearchdata=====", json);
		/* 搜索客户数据请求 */
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ZjCustomerAdapter(bean.getResult(), this,0);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Fewer than 10 rows, or none, turns load-more off; a full page of 10 keeps it on.
		if (bean.getResult() == null || bean.getResult().size() < 10) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		listview.onRefreshFinish();
		// Shows a fixed message; the msg argument is not displayed.
		Toast.makeText(ZjSearchActivity.this, "网络请求失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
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
			// Trimmed before the empty check, so input of only spaces is rejected and no request
			// is sent.
			custName = et_search.getText().toString().trim();
			if (custName.equals("")) {
				Toast.makeText(ZjSearchActivity.this, "搜索内容不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				// A new search discards earlier results and starts again at page one.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tag.equals("0")) {
				finish();
			} else if (tag.equals("1")) {
				// With tag "1", backing out still returns RESULT_OK, but with an empty name and
				// custId.
				Intent intent = new Intent();
				intent.putExtra("name", "");
				intent.putExtra("custId", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zjsearchexit");
		// Registers on each resume for the zjsearchexit action, so another screen can close this
		// search page.
		registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters itself before finishing so the receiver is not left registered.
			unregisterReceiver(this);
			finish();
		}
	};

}
