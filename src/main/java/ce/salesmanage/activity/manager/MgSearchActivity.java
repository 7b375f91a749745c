/*
 * Searches the manager's full customer list by name and serves two kinds of caller, chosen by the
 * tag intent extra. With tag "0" a tap opens the customer's detail screen; with tag "1" a tap
 * returns the customer's name and id to the caller. Results page through requestNet, which posts
 * custName with the fixed filters custTypes [0] and intenttypes [-1], and setData either builds
 * the adapter or appends to it. With tag "1", leaving by the back icon or the back key still
 * returns RESULT_OK, but with an empty name and custId. A broadcast with action mgsearchexit
 * closes the screen from outside.
 */
package ce.salesmanage.activity.manager;

import android.app.Activity;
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
import ce.salesmanage.adapter.MgCustomerAdapter;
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
 * @Description: 经理端全库客户  -- 搜索
 */
public class MgSearchActivity extends BaseHomeActivity implements OnClickListener{
	private MgCustomerAdapter adapter;
	private RefreshListView listview;
	private int pageNo = 1;
	private boolean isShowLoading = true;
	private String custName;
	private EditText et_search;
	private int pagesize = 10;
	/**
	 * This list and custTypes get their single values in initView and are sent unchanged with
	 * every request.
	 */
	private ArrayList<Integer> intenttypes = new ArrayList<Integer>();
	private ArrayList<Integer> custTypes = new ArrayList<Integer>();
	private String tag;
	/**
	 * The receiver unregisters itself before finishing, so an exit broadcast leaves it registered
	 * no longer.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterReceiver(this);
			finish();
		}
	};

	@Override
	protected int getContentView() {
		// The tag is read here so that the click and key handlers can branch on it later.
		tag = getIntent().getStringExtra("tag");
		return R.layout.activity_seapick_search;
	}

	@Override
	protected void initView(View view) {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		clearMethod(iv_delete,et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is one higher than the data index: tapping row 1 reads item 0
				// of the adapter data.
				String name = adapter.getData().get(position-1).getCustName();
				String custid = adapter.getData().get(position-1).getCustId();
				if(tag.equals("0")){ // 打开客户详情
					Intent intent = new Intent(MgSearchActivity.this,MgCustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("oldOrNew", "");
					bundle.putString("locate", "0");
					intent.putExtras(bundle);
					MgSearchActivity.this.startActivity(intent);
				}else if(tag.equals("1")){ // 返回选中的客户
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("custId", custid);
					MgSearchActivity.this.setResult(Activity.RESULT_OK, intent);
					MgSearchActivity.this.finish();
				}
			}
		});
	}

	protected void requestNet() {
		String baseUrl = getString(R.string.mg_url_mgcustomer);
		String url = host + baseUrl;
		// The page is derived from the rows shown: 10 rows gives page 2, and 19 rows also gives
		// page 2.
		if (adapter != null) {
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			// Both filter lists go into the body as they are, next to an empty salerId.
			jsonObject.put("custTypes", custTypes);
			jsonObject.put("intenttypes", intenttypes);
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
		Logger.i("mgSearchdata=====",json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		// A null adapter means a new search or refresh, so the list is rebuilt; otherwise the page
		// is appended.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgCustomerAdapter(bean.getResult(), MgSearchActivity.this,1);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Load-more stays on only when a full page of 10 rows came back.
		if (bean.getResult() != null && bean.getResult().size()>= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		listview.onRefreshFinish();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: 
			// With tag "1", cancelling still reports RESULT_OK, and the empty name and custId mean
			// that nothing was picked.
			if(tag.equals("0")){
				finish();
			}else if(tag.equals("1")){ // 返回空结果
				Intent intent = new Intent();
				intent.putExtra("name", "");
				intent.putExtra("custId", "");
				MgSearchActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tv_search: 
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			if(custName.equals("")){
				Toast.makeText(MgSearchActivity.this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			requestNet();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This mirrors the back icon, so the result is set before the activity finishes;
		// super.onKeyDown still runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(tag.equals("0")){
				finish();
			}else if(tag.equals("1")){ // 返回空结果
				Intent intent = new Intent();
				intent.putExtra("name", "");
				intent.putExtra("custId", "");
				MgSearchActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The exit receiver is registered again on each resume and is removed only when its
		// broadcast arrives.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mgsearchexit");
		registerReceiver(broadcastReceiver,intentFilter);

	}
	
}
