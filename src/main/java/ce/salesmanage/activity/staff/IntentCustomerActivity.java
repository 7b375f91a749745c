/*
 * Shows a paged, pull-to-refresh list of intent customers and opens a detail screen for a tapped
 * row. The "intentTag" extra picks the endpoint, the adapter mode and whether search is offered:
 * "0" is the staff list, anything else the manager list. request() posts pageNo and a pagesize of
 * 10, and onSuccess parses the reply into a Leader. setData then builds a new adapter when the
 * field is null, or appends to the existing one. Refresh and restart null the adapter so loading
 * starts at page 1, while load-more keeps it so the page is derived from the row count.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.IntentCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意向列表
 */
public class IntentCustomerActivity extends BaseHomeActivity {

	private RefreshListView listview;
	private boolean isShowLoading = true;
	private String url;
	private IntentCustomerAdapter adapter;
	private int pageNo = 1;
	private boolean isFresh = false;
	private String intentTag;

	@Override
	protected int getContentView() {
		// The tag is read while the layout is chosen. Every later equals call on it assumes the
		// extra was supplied, since a missing one leaves it null.
		intentTag = getIntent().getStringExtra("intentTag");
		return R.layout.release_activity;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen reloads from page 1 with a new adapter, so edits made on other
		// screens show up instead of being appended after stale rows.
		pageNo = 1;
		adapter = null;
		request();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (RefreshListView) findViewById(R.id.lv_release);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restart from page 1; a null adapter makes request() keep pageNo as is and
				// setData() build a fresh adapter instead of appending.
				pageNo = 1;
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				request();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isFresh is true from a pull-to-refresh until its reply or failure arrives, and
				// taps are ignored in that window. Positions are one ahead of the data list, so
				// tapped position 1 reads element 0.
				if (!isFresh && adapter != null && adapter.getData() != null) {
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(IntentCustomerActivity.this,
							IntentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					// The string tag is passed on as an int: "0" becomes 0, and any other value
					// becomes 1.
					if (intentTag.equals("0")) {
						bundle.putInt("intentTag", 0);
					} else {
						bundle.putInt("intentTag", 1);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView search = (ImageView) findViewById(R.id.iv_search);
		// Only the staff list ("0") hides the search button.
		if (intentTag.equals("0")) {
			search.setVisibility(View.GONE);
		}
		tv_title.setText("意向客户");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(IntentCustomerActivity.this,
						IntentSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		if (intentTag.equals("0")) {
			url = host + getString(R.string.url_intent_customer);
		} else { // 管理员的意向列表
			url = host + getString(R.string.mg_url_intent_list);
		}

		if (adapter != null) {
			// The next page follows from the rows already shown, for example 20 rows / 10 + 1 =
			// page 3. With no adapter, pageNo keeps whatever the caller set.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			// Only the manager request carries an orderId, sent empty here. The search screen
			// fills it with the typed number.
			if (intentTag.equals("1")) {
				jsonObject.put("orderId", "");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("intentCustomer=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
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
			if (intentTag.equals("0")) {
				adapter = new IntentCustomerAdapter(bean.getResult(),
						IntentCustomerActivity.this, 0);
			} else {
				adapter = new IntentCustomerAdapter(bean.getResult(),
						IntentCustomerActivity.this, 1);
			}
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}

		// A full page of 10 means more rows may exist, so load-more stays on. A shorter page or a
		// null result turns it off.
		if ((bean.getResult() != null && bean.getResult().size() >= 10)) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// On failure the list keeps its current rows, and taps are enabled again.
		isFresh = false;
		listview.onRefreshFinish();
	}

}
