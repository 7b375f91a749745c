/*
 * Searches the manager intent list by a typed order number and shows matches in a paged,
 * pull-to-refresh list. A search tap trims the input and rejects empty text, then resets paging
 * and calls requestNet. requestNet posts pageNo, a pagesize of 10 and the term as orderId.
 * onSuccess parses the reply into a Leader, and setData builds a new adapter or appends to the
 * current one. Tapping a row opens the detail screen in the manager view. request() does nothing,
 * so nothing loads until a search is made.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 意向搜索界面
 */
public class IntentSearchActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private IntentCustomerAdapter adapter;
	private RefreshListView listview;
	private EditText et_search;
	private String custName;
	private int pageNo = 1;
	private boolean isShowLoading = true;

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
		et_search.setHint("请输入意向单号");
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh repeats the last submitted term from page 1. Before any search, custName
				// is null, and JSONObject.put with a null value leaves orderId out.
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

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {

				// Rows exist only after setData has created the adapter. Positions are one ahead
				// of the data, so position 1 maps to element 0.
				LeaderRec bean = adapter.getData().get(position - 1);
				Intent intent = new Intent(IntentSearchActivity.this,
						IntentDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				// Results here always come from the manager endpoint, so the detail screen is
				// always opened with tag 1.
				bundle.putInt("intentTag", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	protected void requestNet() {
		String url = host + getString(R.string.mg_url_intent_list);
		if (adapter != null) {
			// For load-more, the page follows from the rows already loaded: 30 rows / 10 + 1 =
			// page 4.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("orderId", custName);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("intentSearchData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setData(Leader bean) {
		if (adapter == null) {
			// A new adapter is built only for a fresh search or a refresh. validate on the result
			// decides whether the list is hidden or shown.
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new IntentCustomerAdapter(bean.getResult(),
					IntentSearchActivity.this, 1);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Exactly 10 or more rows keeps load-more on. Fewer rows, or a null result, turns it off.
		if ((bean.getResult() != null && bean.getResult().size() >= 10)) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// The indicator is stopped so the list is not left spinning, and the rows already loaded
		// stay.
		listview.onRefreshFinish();
		Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			// The keyboard is hidden before the text is read, so it no longer covers the list when
			// the results arrive.
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			if (custName.equals("")) {
				Toast.makeText(IntentSearchActivity.this, "搜索内容不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				// A new term discards old results and restarts at page 1, this time with the
				// loading indicator shown.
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
}
