/*
 * Shows a paged list of customers, ten rows per page, with pull-to-refresh and load-more, and
 * opens a customer's detail screen when a row is tapped. request builds the page query, onSuccess
 * parses the reply into a Leader bean, and setData either creates the adapter or appends to it.
 * The adapter, pageNo, isFresh and isShowLoading are shared by the refresh listener, onRestart and
 * the response callbacks. A null adapter means the next response starts a new list.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ReleaseAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseHomeActivity {

	private ReleaseAdapter adapter;
	private RefreshListView listview;
	/**
	 * Passed to post. Only onRestart turns it back on; refresh and load-more both request without
	 * it.
	 */
	private boolean isShowLoading = true;
	private int pageNo = 1;
	/**
	 * True from a refresh or restart until a response arrives, and row taps are ignored while it
	 * is true.
	 */
	private boolean isFresh = false;

	@Override
	protected int getContentView() {
		return R.layout.release_activity;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (RefreshListView) findViewById(R.id.lv_release);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter makes request keep pageNo at 1 and makes setData build a
				// fresh list instead of appending.
				adapter = null;
				isFresh = true;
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
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isFresh) {
					// Positions are shifted by one, so tapping position 1 reads data row 0.
					String name = adapter.getData().get(position - 1)
							.getCustName();
					String custid = adapter.getData().get(position - 1)
							.getCustId();
					Intent intent = new Intent(ReleaseActivity.this,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("locate", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		pageNo = 1;
		adapter = null;
		isFresh = true;
		isShowLoading = true;
		request();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("即将释放客户");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_release);
		if (adapter != null) {
			// The next page follows from the rows already loaded: 20 rows give 20 / 10 + 1 = 3.
			pageNo = (adapter.getCount() / 10) + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clicks stay ignored only while there is no adapter to read rows from.
		isFresh = adapter == null;
		listview.onRefreshFinish();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("release=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// The flag is cleared only once the JSON has parsed into a bean.
			isFresh = false;
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			// validate comes from the base class, and when it returns true for the result the list
			// is hidden.
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ReleaseAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A full page of 10 rows keeps load-more on. Seven rows, or a null result, mean the last
		// page was reached, so load-more is turned off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}
}
