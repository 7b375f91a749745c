/*
 * Shows a paged list of customers for one of three sources, chosen by tabs (release sends
 * custSource 1, change 0, adjust 2), with pull-to-refresh and load-more. A row tap opens the
 * customer's details. Distribute passes the selected customer ids to MgClientDivideActivity, and
 * release posts them, then reloads page 1. A null adapter means "start from page 1": request then
 * sends pageNo as it is, and setData builds a new adapter rather than appending. Otherwise the
 * page number is derived from the rows already shown. tag tells onSuccess whether a reply is a
 * list page or a release result.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * 客户分配
 */
public class MgClientDistriActivity extends BaseHomeActivity implements
		OnClickListener {

	private MgClientDistriAdapter adapter;
	private RefreshListView listview;
	/**
	 * Only used while adapter is null; afterwards request recomputes it from the row count.
	 */
	private int pageNo = 1;
	private boolean isShowLoading = true;
	/**
	 * True from a pull-to-refresh until its reply arrives, while the adapter has been dropped.
	 */
	private boolean isFresh = false;
	private int pagesize = 10;
	/**
	 * Current tab's source code, sent with every list request.
	 */
	private int custSource = 1;
	private TextView release;
	private TextView adjust;
	private TextView change;
	private View releaseLine;
	private View adjustLine;
	private View changeLine;
	/**
	 * 0 while list pages are expected, 1 after release was posted; onSuccess resets it.
	 */
	private int tag = 0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_client_distri;
	}
	
	@Override
	protected void initView(View view) {
		initTopTitle();
		releaseLine = findViewById(R.id.releaseLine);
		changeLine = findViewById(R.id.changeLine);
		adjustLine = findViewById(R.id.adjustLine);
		release = (TextView) findViewById(R.id.release);
		change = (TextView) findViewById(R.id.change);
		adjust = (TextView) findViewById(R.id.adjust);
		release.setOnClickListener(this);
		change.setOnClickListener(this);
		adjust.setOnClickListener(this);
		initListView();
		findViewById(R.id.ll_fenpei).setOnClickListener(this);
		findViewById(R.id.ll_release).setOnClickListener(this);
	}
	
	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter makes the reply replace the rows instead of being appended.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				request();
			}
			
			@Override
			public void onLoadMoring() {
				// The adapter is kept, so request works out the next page from the rows already
				// loaded.
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps during a refresh are ignored because the adapter was just set to null.
				if (!isFresh) {
					// The list's positions are one ahead of the adapter's data, so position 1
					// reads element 0.
					String name = adapter.getData().get(position - 1)
							.getCustName();
					String custid = adapter.getData().get(position - 1)
							.getCustId();
					String oldOrNew = adapter.getData().get(position - 1).getOldOrNew();
					Intent intent = new Intent(MgClientDistriActivity.this,
							MgCustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("oldOrNew", oldOrNew);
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
		// Coming back from another screen reloads page 1 with loading shown, so the list reflects
		// changes made there.
		adapter = null;
		pageNo = 1;
		isShowLoading = true;
		request();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_title.setText("客户分配");
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MgClientDistriActivity.this,
						MgClientDistriSearchActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_client_distri);
		if (adapter != null) {
			// Worked example: 20 rows shown gives 20 / 10 + 1 = 3; a short last page of 15 rows
			// gives 2, so that page would be requested again.
			pageNo = adapter.getCount() / 10 + 1; // 得到当前页
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custSource", custSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String result) {
		Logger.i("mgClientData=====", result);
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(result, Leader.class);
				// The refresh is over once a list page arrives, so row taps work again.
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Reply to a release: the list is reloaded from page 1 for the current tab.
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			request();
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
					MgClientDistriActivity.this);
			listview.setAdapter(adapter);
		} else {
			// Later pages are appended below the existing rows.
			adapter.addToListBack(bean.getResult());
		}
		// A page of 10 or more rows keeps load-more on; 7 rows, or a null result, turns it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		// Ends the pull or load-more state of the list.
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release:
			// Each tab recolors itself, drops the current rows and reloads page 1 for its own
			// source.
			releaseChangeColor();
			adapter = null;
			pageNo = 1;
			custSource = 1;
			isShowLoading = true;
			request();
			break;
		case R.id.change:
			changeColor();
			adapter = null;
			pageNo = 1;
			custSource = 0;
			isShowLoading = true;
			request();
			break;
		case R.id.adjust:
			adjustChangeColor();
			adapter = null;
			pageNo = 1;
			custSource = 2;
			isShowLoading = true;
			request();
			break;
		case R.id.ll_release:
			// Release reads the selected ids from the adapter, so it is skipped until a list has
			// loaded.
			if (adapter == null) {
				break;
			}
			tag = 1;
			requestNet();
			break;
		case R.id.ll_fenpei:
			// Shows a toast when no list has loaded or no customer is selected.
			if (adapter == null || adapter.getcustIds().size() == 0) {
				Toast.makeText(this, "请选择客户！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MgClientDistriActivity.this, MgClientDivideActivity.class);
				Bundle bundle = new Bundle();
				// The casts only satisfy putSerializable's signature; the lists must really be
				// Serializable at runtime or a ClassCastException is thrown.
				bundle.putSerializable("custIds", (Serializable) adapter.getcustIds());
				bundle.putSerializable("newOrOld", (Serializable) adapter.getnewOrOld());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}
	
	private void requestNet() {
		String url = host + getString(R.string.mg_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", adapter.getcustIds());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}
	
	/**
	 * The three tab methods share one pattern: the chosen tab gets area_color for its text and
	 * underline, and the other two get the plain text color and line color.
	 */
	private void adjustChangeColor() {
		change.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		release.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		
		adjust.setTextColor(this.getResources().getColor(R.color.area_color));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}
	
	private void changeColor() {
		release.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		
		change.setTextColor(this.getResources().getColor(R.color.area_color));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}
	
	private void releaseChangeColor() {
		change.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		
		release.setTextColor(this.getResources().getColor(R.color.area_color));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}
}
