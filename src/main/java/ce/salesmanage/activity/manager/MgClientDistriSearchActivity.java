/*
 * Searches customers by name and shows the paged results with the same release and distribute
 * actions as the main distribution list. Nothing loads until the search button is tapped, because
 * request is empty and all loading goes through requestNet. The adapter, pageNo and custName drive
 * paging, and tag makes a release reply rerun the search from page 1. Editing the text hides the
 * old results and shows a tip until the next search.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgClientDistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户分配搜索
 */
public class MgClientDistriSearchActivity extends BaseHomeActivity implements
		OnClickListener {

	private MgClientDistriAdapter adapter;
	private EditText et_search;
	/**
	 * Set only when search is tapped with non-blank text, and then sent with every page request.
	 */
	private String custName;
	private RefreshListView listview;
	private int pageNo = 1;
	private boolean isShowLoading = true;
	/**
	 * Holds the latest parsed reply.
	 */
	private Leader bean;
	private int tag = 0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_mgclient_search;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen reruns the current search from page 1.
		adapter = null;
		pageNo = 1;
		isShowLoading = true;
		requestNet();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		clearMethod(iv_delete, et_search);
		et_search.addTextChangedListener(textWatcher);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		findViewById(R.id.ll_release).setOnClickListener(this);
		findViewById(R.id.ll_fenpei).setOnClickListener(this);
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 1 maps to element 0 of the adapter's data.
				String name = adapter.getData().get(position - 1)
						.getCustName();
				String custid = adapter.getData().get(position - 1)
						.getCustId();
				String oldOrNew = adapter.getData().get(position - 1).getOldOrNew();
				Intent intent = new Intent(MgClientDistriSearchActivity.this,
						MgCustomerInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("custName", name);
				bundle.putString("custId", custid);
				bundle.putString("oldOrNew", oldOrNew);
				bundle.putString("locate", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		
	}
	
	@Override
	protected void onSuccess(String result) {
		Logger.i("searchclientdata=====", result);
		if (tag == 0) {
			try {
				bean = GsonUtils.getBean(result, Leader.class);
				// A non-empty page shows the results and action bar and hides the tip.
				if (bean.getResult().size() != 0) {
					listview.setVisibility(View.VISIBLE);
					findViewById(R.id.ll_action).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_tip).setVisibility(View.GONE);
				} else if (adapter == null) {// an empty next page keeps the rows shown
					listview.setVisibility(View.GONE);
					findViewById(R.id.ll_action).setVisibility(View.GONE);
				}
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Reply to a release: the search is rerun from page 1.
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			requestNet();
		}
	}
	
	private void setData(Leader bean) {
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgClientDistriAdapter(bean.getResult(),
					MgClientDistriSearchActivity.this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page of 10 or more rows keeps load-more on; fewer rows turn it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_release:
			tag = 1;
			requestRelease();
			break;
		case R.id.ll_fenpei:
			if (adapter.getcustIds().size() == 0) {
				Toast.makeText(this, "请选择客户！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MgClientDistriSearchActivity.this, MgClientDivideActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("custIds", (Serializable) adapter.getcustIds());
				bundle.putSerializable("newOrOld", (Serializable) adapter.getnewOrOld());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			// Blank or whitespace-only text gets a toast and sends no request.
			custName = et_search.getText().toString().trim();
			if (custName.equals("")) {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// A new search drops the old rows so results start at page 1.
				adapter = null;
				pageNo = 1;
				isShowLoading = true;
				requestNet();
			}
			break;
		}
	}
	
	private void requestRelease() {
		String url = host + getString(R.string.mg_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", adapter.getcustIds());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}
	
	private void requestNet() {
		
		String url = host + getString(R.string.mg_url_client_search);
		if (adapter != null) {
			// pageNo is worked out from the rows already shown and sent with custName, so
			// load-more asks for the next page.
			pageNo = adapter.getCount() / 10 + 1;
		}
		Logger.i("pageNo=====", pageNo + "");
		JSONObject jsonObject = new JSONObject();
		try {
			// Only custName and pageNo are sent; unlike the main list there is no page size, yet
			// setData still treats 10 rows as a full page.
			jsonObject.put("custName", custName);
			jsonObject.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit hides results from the previous query and shows the tip until search is
			// tapped again.
			listview.setVisibility(View.GONE);
			findViewById(R.id.ll_action).setVisibility(View.GONE);
			findViewById(R.id.ll_tip).setVisibility(View.VISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
