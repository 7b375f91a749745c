/*
 * Searches the same public customer endpoint as MgSeaPickActivity by customer name, with
 * recommendFlag 0 and no area tag, and pages the results into a pull-to-refresh list. The search
 * button stores the trimmed text in custName and starts at page 1; refresh and load-more reuse
 * that stored name through requestNet. The base request() hook is left empty, so nothing is
 * fetched until a search is made. Leaving by the back icon sets RESULT_OK, which the pick screen
 * takes as the signal to clear its filters.
 */
package ce.salesmanage.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgSeaPickAdapter;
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
 * @Description: 经理端公海搜索
 */
public class MgSeaSearchActivity extends BaseHomeActivity implements
		OnClickListener {
	private RefreshListView listview;
	private MgSeaPickAdapter adapter;
	private int pageNo = 1;
	private boolean isShowLoading = true;
	/**
	 * custName stays null until the first search. JSONObject.put with a null value removes the
	 * key, so a refresh before any search sends no custName at all.
	 */
	private String custName;
	private EditText et_search;

	@Override
	protected int getContentView() {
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
	}

	protected void requestNet() {
		String baseUrl = getString(R.string.mg_url_seapick);
		String url = host + baseUrl;
		if (adapter != null) {
			// The page is derived from rows already shown: 30 rows gives 30/10+1 = 4.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custType", -1);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("recommendFlag", 0);
			jsonObject.put("custName", custName);
			jsonObject.put("searchTagId", "");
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
		Logger.i("mgseaSearchData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		// An adapter is present only while paging the current search; a new search or refresh
		// nulls it, so the list is created again.
		if (adapter != null) {
			adapter.addToListBack(bean.getResult());
		} else {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgSeaPickAdapter(bean.getResult(),
					MgSeaSearchActivity.this);
			listview.setAdapter(adapter);
		}
		// A full page of 10 rows keeps load-more on; fewer rows marks the end.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}


	@Override
	protected void onFailure(HttpException error, String msg) {
		// Ends the refresh or load-more state on failure as well as on success.
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent();
			// The result carries no data; only the RESULT_OK code is used by the caller.
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			// An empty query stops here with a toast and leaves the current list and page as they
			// are.
			if (custName.equals("")) {
				Toast.makeText(MgSeaSearchActivity.this, "搜索内容不能为空！",
						Toast.LENGTH_SHORT).show();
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

}
