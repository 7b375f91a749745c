/*
 * Shows a director's employee-turnover screen with two tabs: a level list fed by zj_url_level and
 * a paged customer list fed by zj_url_upsizing. request() picks the endpoint from tag. onSuccess
 * picks how to handle the reply from flag, which each sender sets: 0 and 1 for the two lists, 2
 * after a level-row action sent through the Handler, and 3 after a release. Replies 2 and 3 each
 * trigger a fresh request(), so a list reloads after every action. The customer list pages by
 * appending to its adapter, and setting adapter to null is how each path asks for a rebuild from
 * the first page.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjClientDistriAdapter;
import ce.salesmanage.adapter.ZjlevelAdapter;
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
 * @Description: 总监界面——员工异动
 */
public class ZjEmpTurnoverActivity extends BaseHomeActivity implements View.OnClickListener {

	private TextView tv_q;
	private TextView tv_z;
	private TextView release_emp;
	private TextView change_emp;
	private LinearLayout ll_action_emp;
	private LinearLayout ll_fenpei_emp;
	private LinearLayout ll_release_emp;

	/**
	 * First page asked of zj_url_upsizing. It is recomputed from the adapter's row count once rows
	 * exist, and reset to 1 wherever the adapter is cleared.
	 */
	private int pageNo = 1;
	private String salerId = "";
	private int choose;
	/**
	 * Passed to post() as its show-loading flag. Pull-to-refresh and load-more turn it off, while
	 * tab switches and onRestart turn it back on.
	 */
	private boolean isShowLoading = true;
	/**
	 * True from a pull-to-refresh until the next customer-list reply parses. Row taps are ignored
	 * meanwhile, because the adapter has just been cleared.
	 */
	private boolean isFresh = false;
	private int pi;
	private int pagesize = 10;
	private String custSource = "0";
	private RefreshListView listview;
	private ListView levellistview;
	private ZjClientDistriAdapter adapter;
	private ZjlevelAdapter leveladapter;
	/**
	 * Selects which list request() loads: 1 for the customer list, and any other value for the
	 * level list.
	 */
	private int tag = 0;
	/**
	 * Selects how onSuccess treats the next reply; values are set in request(), in the Handler and
	 * in the release click.
	 */
	private int flag = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_empturnover_zj;
	}

	@Override
	protected void initView(View v) {
		initTopTitle();

		tv_q = (TextView) findViewById(R.id.quanbudaizou);
		tv_z = (TextView) findViewById(R.id.zhidaiziqian);
		release_emp = (TextView) findViewById(R.id.release_emp);
		change_emp = (TextView) findViewById(R.id.change_emp);
		ll_action_emp = (LinearLayout) findViewById(R.id.ll_action_emp);
		levellistview = (ListView) findViewById(R.id.listview_level);
		release_emp.setOnClickListener(this);
		change_emp.setOnClickListener(this);

		initListView();

		findViewById(R.id.ll_fenpei_emp).setOnClickListener(this);
		findViewById(R.id.ll_release_emp).setOnClickListener(this);
	}

	/**
	 * 
	 * 初始化列表
	 * */
	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview_emp);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the adapter makes setData build a new one instead of appending, so the
				// list restarts from page 1.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				request();
			}

			@Override
			public void onLoadMoring() {
				// The adapter is kept, so request() derives the next page from its row count and
				// setData appends the reply.
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		// The listener is picked once, from the adapter's state at setup; later changes to adapter
		// don't swap it.
		if (adapter == null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					pi = position;
					// While a refresh is pending the adapter has been set to null, so rows are not
					// read until the reply arrives.
					if (isFresh != true) {
						// The adapter index is position minus one, so list position 1 maps to the
						// adapter's first entry.
						String name = adapter.getData().get(position - 1)
								.getCustName();
						String custid = adapter.getData().get(position - 1)
								.getCustId();
						String oldOrNew = adapter.getData().get(position - 1)
								.getOldOrNew();
						Intent intent = new Intent(ZjEmpTurnoverActivity.this,
								ZjEmpTurnoverInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("custName", name);
						bundle.putString("custId", custid);
						bundle.putString("oldOrNew", oldOrNew);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		} else {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					System.out.println("好爽啊 我被点了");
				}
			});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to the screen restarts from page 1 with the loading dialog and reloads
		// whichever list tag selects.
		adapter = null;
		pageNo = 1;
		isShowLoading = true;
		// 需要调用dialog
		dialogCancel();
		request();
	}

	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_stafzj);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_stafzj);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search_stafzj);

		iv_search.setVisibility(View.GONE);
		tv_title.setText("员工异动");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		if (tag == 1) {
			String url = host + getString(R.string.zj_url_upsizing);
			if (adapter != null) {
				// Pages hold 10 rows here, so 20 loaded rows give 20 / 10 + 1 = 3, the next page
				// to fetch.
				pageNo = adapter.getCount() / 10 + 1;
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
			// flag records which request is in flight so onSuccess can pick the parser. It is set
			// after post(), so the response handler must not run synchronously inside post().
			flag = 1;
		} else {
			String url = host + getString(R.string.zj_url_level);
			// The level list is requested without a body, so no page number is sent.
			post(url, isShowLoading);
			flag = 0;
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(ZjEmpTurnoverActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("员工异动列表数据", json);
		// Each value of flag must match the request that set it. A click that changes it while a
		// reply is still pending sends that reply to the wrong branch.
		if (flag == 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setlevelData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 2) {
			// Flag 2 follows a level-row action; going back to tag 0 and clearing the level
			// adapter makes request() reload the level list.
			tag = 0;
			leveladapter = null;
			request();
		} else if (flag == 3) {
			// A value of 3 comes from the release post. After it replies, the customer list is
			// reloaded from the first page.
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			request();
		}
	}

	/**
	 * 
	 * 拿到员工异动界面数据
	 * */
	private void setlevelData(Leader bean) {
		// This tests the customer-list adapter, not leveladapter. When it is null, a new
		// ZjlevelAdapter is built and handed handler so row actions come back as messages;
		// otherwise the rows are appended to the customer adapter.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			leveladapter = new ZjlevelAdapter(bean.getResult(),
					ZjEmpTurnoverActivity.this, handler);
			levellistview.setAdapter(leveladapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page of 10 or more rows leaves load-more on; a shorter or null result turns it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		// Ends the list's refresh state in both branches.
		listview.onRefreshFinish();
	}

	private void setData(Leader bean) {
		// A null adapter means a first page or a reset, so a new adapter is built and attached;
		// otherwise the page is appended behind the rows already shown.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ZjClientDistriAdapter(bean.getResult(),
					ZjEmpTurnoverActivity.this);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.addToListBack(bean.getResult());
		}
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_emp:
			// Switching to the level tab hides the action bar, clears the customer adapter and
			// loads the level list with tag 0.
			ll_action_emp.setVisibility(View.GONE);
			releaseChangeColor();
			listview.setVisibility(View.GONE);
			levellistview.setVisibility(View.VISIBLE);
			isShowLoading = true;
			adapter = null;
			tag = 0;
			request();
			break;
		case R.id.change_emp:
			// Switching to the customer tab shows the action bar and loads customers with tag 1.
			ll_action_emp.setVisibility(View.VISIBLE);
			changeColor();
			levellistview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			isShowLoading = true;
			leveladapter = null;
			tag = 1;
			request();
			break;
		case R.id.ll_release_emp:
			if (adapter == null) {
				Toast.makeText(ZjEmpTurnoverActivity.this, "请选择客户！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// tag 1 makes the reload that follows the release reply fetch the customer list.
			tag = 1;
			requestNet();
			// The adapter is kept until the release reply arrives, so row taps stay safe while it
			// is pending; flag = 3 routes that reply in onSuccess, which clears the adapter and
			// reloads from page 1.
			flag = 3;
			break;
		case R.id.ll_fenpei_emp:
			// Distribution needs at least one selected customer id. Both the id list and the
			// old/new list go to the next screen as Serializable extras.
			if (adapter == null || adapter.getcustIds().size() == 0) {
				Toast.makeText(ZjEmpTurnoverActivity.this, "请选择客户！",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(ZjEmpTurnoverActivity.this,
						ZjEmpDivideSecondActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("custIds", (Serializable) adapter.getcustIds());
				bundle.putSerializable("newOrOld", (Serializable) adapter.getnewOrOld());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		// This Handler is handed only to ZjlevelAdapter here. A message with what 1 carries
		// salerId and choose and triggers requestall().
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				salerId = bundle.getString("salerId");
				choose = bundle.getInt("choose");
				// flag is set before posting, so the action's reply takes the branch that reloads
				// the level list.
				flag = 2;
				requestall();
			}
		};
	};

	private void requestall() {
		String url = host + getString(R.string.zj_url_action);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("salerId", salerId);
			jsonObject.put("choose", choose);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always shows the loading dialog, whatever isShowLoading holds.
		post(url, jsonObject, true);
	}

	/**
	 * 
	 * 释放客户
	 * */
	private void requestNet() {
		String url = host + getString(R.string.zj_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the ids that the customer adapter holds as selected.
			jsonObject.put("custIds", adapter.getcustIds());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Posted without the loading dialog; its reply is handled under flag 3.
		post(url, jsonObject, false);
	}

	private void changeColor() {
		// This helper and releaseChangeColor swap the same pair of colours, so the active tab uses
		// area_color and the other uses area_pick_text.
		release_emp.setTextColor(getResources()
				.getColor(R.color.area_pick_text));
		change_emp.setTextColor(getResources().getColor(R.color.area_color));
	}

	private void releaseChangeColor() {
		change_emp.setTextColor(getResources()
				.getColor(R.color.area_pick_text));
		release_emp.setTextColor(getResources().getColor(R.color.area_color));
	}
}
