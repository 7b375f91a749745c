/*
 * Shows a paged, pull-to-refresh list of visit or phone records and routes the actions its rows
 * trigger. The launching intent's extras pick the title, the server endpoint and the filters sent
 * with each page request. request() posts a JSON page query, and onSuccess parses the reply as a
 * Leader. setData then either builds a CommunicateAdapter or appends to it. The adapter talks back
 * through the handler with numbered messages that open detail, picture, reply or customer screens,
 * or send a praise request. The tag field marks a praise request in flight so its reply isn't
 * taken for a list page.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.director.ZjCustomerInfoActivity;
import ce.salesmanage.activity.manager.MgCustomerInfoActivity;
import ce.salesmanage.adapter.CommunicateAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicateActivity extends BaseHomeActivity {
	/**
	 * mark picks which customer info screen message 5 opens; flag and visitType are sent with
	 * every page request; index picks the endpoint.
	 */
	private String mark;
	private String flag;
	private String visitType;
	private String index;
	private String url;
	private CommunicateAdapter adapter;
	private RefreshListView listview;
	/**
	 * Passed to post() as its show-loading argument: pull-to-refresh and load-more clear it, while
	 * returning from a child screen sets it again.
	 */
	private boolean isShowLoading = true;
	/**
	 * A 1-based page number; once an adapter exists, request() recomputes it from the row count.
	 */
	private int pageNo = 1;
	/**
	 * Set to 1 while a praise request is pending so that onSuccess drops its reply; it is reset on
	 * the next success or failure.
	 */
	private int tag = 0;
	private boolean isFresh = false;
	private String type;
	private String logId;
	protected static final int REQUEST = 0;
	protected static final int REQUEST_SINGLE = 1;

	@Override
	protected int getContentView() {
		// Caches the extras in fields; type, index, flag, visitType and mark are read later by the
		// title, request and handler code.
		mark = getIntent().getStringExtra("mark");
		flag = getIntent().getStringExtra("flag");
		visitType = getIntent().getStringExtra("visitType");
		index = getIntent().getStringExtra("index");
		type = getIntent().getStringExtra("type");
		return R.layout.activity_communicate;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initListView();
	}

	protected void requestNet() {
		// Sends only logId and shows no loading dialog; onSuccess sees tag == 1 and ignores the
		// reply.
		String url = host+getString(R.string.url_praise);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("logId", logId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);	
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Both request codes ignore resultCode and data: they drop the adapter and reload from
			// page 1 with the loading indicator, so the list is rebuilt rather than appended to.
			switch (requestCode) {
			case REQUEST:
				this.adapter = null;
				pageNo = 1;
				isShowLoading = true;
				request();
				break;
			case REQUEST_SINGLE:
				this.adapter = null;
				pageNo = 1;
				isShowLoading = true;
				request();
				break;
			default:
				break;
			}

	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.lv_comm);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the adapter makes setData build a fresh list instead of appending the
				// first page again.
				adapter = null;
				pageNo = 1;
				isShowLoading = false;
				request();

			}

			@Override
			public void onLoadMoring() {
				// Keeps the adapter, so request() works out the next page from the rows already
				// shown.
				isShowLoading = false;
				request();
			}

		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		View iv_setting = findViewById(R.id.iv_search);
		iv_setting.setVisibility(View.GONE);

		// Type "1" titles the screen as visit records; any other value titles it as phone records.
		if (type.equals("1")) {
			tv_title.setText("拜访记录");
		} else {
			tv_title.setText("电话记录");
		}
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void request() {
		// Index "1" and "2" pick the first two endpoints; any other value falls through to the
		// third.
		if (index.equals("1")) {
			url = host + getString(R.string.url_communicate);
		} else if (index.equals("2")) {
			url = host + getString(R.string.mg_url_communicate);
		} else {
			url = host + getString(R.string.zj_url_communicate);
		}
		if (adapter != null) {
			// Integer division by the page size: 20 rows gives 20/10+1 = 3, and 25 rows also gives
			// page 3.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			// This page size must match the divisor above and the threshold of 10 in setData.
			jsonObject.put("pagesize", 10);
			jsonObject.put("flag", flag);
			jsonObject.put("visitType", visitType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("communicateList=====", json);
		if (tag == 1) {
			tag = 0;
			return;
		}
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {

		// A null adapter means a fresh load, so the list gets a new adapter; otherwise the page is
		// appended at the end.
		if (adapter == null) {
			adapter = new CommunicateAdapter(bean.getResult(), this, handler,
					windowWidth, 0);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}

		// A full page of 10 may mean more data, so load-more stays on; for example, 7 rows or a
		// null result turns it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		// Ends the list's refresh or load-more state whatever the page held.
		listview.onRefreshFinish();

	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clears the praise marker so the next list reply isn't dropped.
		tag = 0;
		listview.onRefreshFinish();
	}
	/**
	 * what 1 opens a record for result, 2 shows a big picture, 3 opens a reply for result, 4 sends
	 * a praise and 5 opens a customer page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				Intent i = new Intent(CommunicateActivity.this,
						CommSingleActivity.class);
				i.putExtras(bundle);
				startActivityForResult(i, REQUEST_SINGLE);
			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				Intent i = new Intent(CommunicateActivity.this,
						ShowBigPicActivity.class);
				i.putExtras(bundle);
				startActivity(i);
			} else if (msg.what == 3) {
				Bundle bundle = msg.getData();
				Intent i = new Intent(CommunicateActivity.this,
						ReplyActivity.class);
				i.putExtras(bundle);
				startActivityForResult(i, REQUEST);
			} else if (msg.what == 4) {
				Bundle bundle = msg.getData();
				// Stored in the field because requestNet reads logId from there.
				logId = bundle.getString("logId");
				
				tag = 1;
				requestNet();
			}else if(msg.what == 5){
				// open the customer page matching the caller's role
				if(mark.equals("0")){
					// mark "0" opens the staff screen with locate "0"; "1" opens the manager
					// screen with locate "0" and an empty oldOrNew; anything else opens the
					// director screen with oldOrNew only.
					Bundle bundle = msg.getData();
					bundle.putString("locate","0");
					Intent intent = new Intent(CommunicateActivity.this, CustomerInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(mark.equals("1")){
					Bundle bundle = msg.getData();
					Intent intent = new Intent(CommunicateActivity.this, MgCustomerInfoActivity.class);
					bundle.putString("locate","0");
					bundle.putString("oldOrNew", "");
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Bundle bundle = msg.getData();
					Intent intent = new Intent(CommunicateActivity.this, ZjCustomerInfoActivity.class);
					bundle.putString("oldOrNew", "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
	};
}
