/*
 * Shows intent customers in a pull-to-refresh list that loads ten records per page. request works
 * out the page number from how many rows the adapter already holds and posts it. onSuccess then
 * hands the parsed reply to setData, which builds a new adapter after a reload or appends to the
 * existing one otherwise. Pull-down, load-more and returning to the screen all go through request.
 * isFresh blocks item taps from the start of a reload until its reply is parsed.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjIntentCustomerAdapter;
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
 * 
 *意向客户
 */
public class ZjIntentCustomerActivity extends BaseHomeActivity {

	private String url;
	private RefreshListView listview;
	private boolean isShowLoading = true;
	private int pageNo = 1;
	/**
	 * True from the start of a reload until its reply is parsed; item taps are ignored while it is
	 * set.
	 */
	private boolean isFresh=false;
	private ZjIntentCustomerAdapter adapter;

	@Override
	protected int getContentView() {
		return R.layout.zj_release_activity;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (RefreshListView) findViewById(R.id.lv_release_zj);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter makes setData build a new list instead of appending, and
				// stops request from replacing pageNo 1.
				adapter = null;
				isFresh=true;
				pageNo = 1;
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
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isFresh){
					// List positions are offset by one from the adapter data, so position 1 reads
					// index 0.
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(ZjIntentCustomerActivity.this, ZjIntentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putSerializable("intentTag", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_intent);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_intent);
		ImageView peiyuku = (ImageView) findViewById(R.id.peiyuku);
		ImageView search = (ImageView) findViewById(R.id.iv_search_intent);
		tv_title.setText("意向客户");
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZjIntentCustomerActivity.this.finish();
			}
		});
		peiyuku.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZjIntentCustomerActivity.this, ProtectLibraryActivity.class);
				startActivity(intent);
			}
		});
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZjIntentCustomerActivity.this, ZjIntentSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		url = host + getString(R.string.zj_url_intent_list);
		if (adapter != null) {
			// Derives the next page from the rows already loaded. With 20 rows, 20 / 10 + 1 = 3;
			// with 25 rows it is also 3, because integer division drops the remainder.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("orderId", "");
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
			isFresh=false;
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
			// The adapter is attached even when the list is hidden, so later pages can append to
			// it.
			adapter = new ZjIntentCustomerAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A null result or a page shorter than 10 means there are no more pages, so load-more is
		// turned off. A last page of exactly 10 records leaves it on.
		if (bean.getResult() == null || bean.getResult().size() < 10) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		// Ends the pull or load-more animation after each parsed reply; onFailure does the same
		// when a request fails.
		listview.onRefreshFinish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
		// Each return to this screen rebuilds the list from page 1, with taps blocked until the
		// reply arrives.
		pageNo = 1;
		adapter=null;
		isFresh=true;
		request();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		listview.onRefreshFinish();
	}
}
