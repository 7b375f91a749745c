/*
 * Lists customers waiting to be distributed, in pages of 10, under three tabs chosen by
 * custSource. A tab click, pull-to-refresh and onRestart each set adapter to null and pageNo to 1,
 * then call request(). Load-more keeps the adapter, and request() works out the next page from its
 * row count. With tag 0, each response goes to setData, which creates the adapter or appends to
 * it. The release button sets tag 1 and posts the selected ids; that response resets tag and
 * reloads page 1. The distribute button passes the selected customers on to
 * ZjClientDivideActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjClientDistriAdapter;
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
 * 客户分配（待分配客户--客户）
 *
 */
public class ZjClientDistriActivity extends BaseHomeActivity implements View.OnClickListener {

	/**
	 * The page size sent to the server and the literal 10 used in request() and setData only match
	 * while this stays 10.
	 */
	private RefreshListView listview;

	// 界面的各个标题及横线
	private View releaseLine, changeLine, adjustLine;
	private TextView release, change, adjust;
	
	// 适配器
	private ZjClientDistriAdapter adapter;

	private int pageNo = 1;// 页码
	private int pagesize = 10;// 每页显示数量
	/**
	 * True for full reloads (tab switch, restart, after release); false for pull-to-refresh and
	 * load-more, which show the list's own indicator.
	 */
	private boolean isShowLoading = true;// 是否显示进度条
	/**
	 * Set when a pull-to-refresh starts and cleared when the next list response is parsed. While
	 * it is set, row clicks are ignored, because adapter was set to null for the rebuild.
	 */
	private boolean isFresh = false;
	private String custSource = "3";// 默认为释放客户数据 1为转出客户，2为调整客户，3为释放客户
	
	@Override
	protected int getContentView() {
		return R.layout.activity_client_distri_zj;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		releaseLine = findViewById(R.id.releaseLine_zjallot);
		changeLine = findViewById(R.id.changeLine_zjallot);
		adjustLine = findViewById(R.id.adjustLine_zjallot);
		
		release = (TextView) findViewById(R.id.release_zjallot);
		change = (TextView) findViewById(R.id.change_zjallot);
		adjust = (TextView) findViewById(R.id.adjust_zjallot);
		
		release.setOnClickListener(this);
		change.setOnClickListener(this);
		adjust.setOnClickListener(this);
		initListView();
		
		findViewById(R.id.ll_fenpei_zjallot).setOnClickListener(this);
		findViewById(R.id.ll_release_zjallot).setOnClickListener(this);
	}

	private void initListView() {
		// 设置刷新监听
		listview = (RefreshListView) findViewById(R.id.listview_zjallot);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the adapter makes request() send page 1 and makes setData build a new
				// adapter instead of appending.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				request();
			}

			@Override
			public void onLoadMoring() {
				// The adapter is kept, so request() works out the next page number from the rows
				// already loaded.
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		
		// 设置列表项点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list positions are one ahead of the adapter data, so position 1 is the first
				// customer.
				if(!isFresh){
					String name = adapter.getData().get(position-1).getCustName();
					String custid = adapter.getData().get(position-1).getCustId();
					String oldOrNew = adapter.getData().get(position-1).getOldOrNew();
					Intent intent = new Intent(ZjClientDistriActivity.this, ZjClientInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("oldOrNew", oldOrNew);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
		// Reloads page 1 from scratch each time the screen returns, so customers released or
		// distributed elsewhere disappear from the list.
		adapter = null;
		pageNo = 1;
		isShowLoading = true;
		request();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_stafzj);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_stafzj);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search_stafzj);
		tv_title.setText("客户分配");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 搜索按钮点击事件
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZjClientDistriActivity.this, ZjClientDistriSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_client_distri);
		
		if (adapter != null) {//计算下一页
			// Integer division of the loaded row count, for example 20 rows gives 20 / 10 + 1 = 3.
			// A short last page has already turned off load-more in setData, so partial counts are
			// not meant to reach here.
			pageNo = adapter.getCount() / 10 + 1;
		}
		
		JSONObject  jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custSource", custSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url,jsonObject,isShowLoading);
	}

	/**
	 * 0 marks list responses; 1 marks the response to the release post, which then sets it back to
	 * 0.
	 */
	private int tag = 0;
	@Override
	protected void onSuccess(String json) {
		Logger.i("待分配列表数据", json);
		if (tag != 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// After a release, the list is reloaded from page 1 with the loading indicator, so the
			// released customers are no longer shown.
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			request();
		}
	}

	/**
	 * 添加或设置适配器
	 *
	 * @param bean
	 */
	private void setData(Leader bean) {
		if (adapter == null){
			// The list is hidden when validate reports true for the first page's result, and shown
			// otherwise.
			if (validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ZjClientDistriAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			// Load-more responses are appended after the existing rows.
			adapter.addToListBack(bean.getResult());
		}
		// A null result or fewer than 10 rows is taken as the last page; for example, 7 rows turns
		// load-more off.
		if (bean.getResult() == null || bean.getResult().size() < 10){
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		// Ends the refresh or load-more state whether the rows were replaced or appended.
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab highlights itself, drops the adapter and reloads page 1 with its custSource:
		// "3" for release, "1" for change, "2" for adjust.
		case R.id.release_zjallot:
			releaseChangeColor();
			adapter = null;
			pageNo = 1;
			custSource = "3";
			isShowLoading = true;
			request();
			break;
		case R.id.change_zjallot:
			changeColor();
			adapter = null;
			pageNo = 1;
			custSource = "1";
			isShowLoading = true;
			request();
			break;
		case R.id.adjust_zjallot:
			adjustChangeColor();
			adapter = null;
			pageNo = 1;
			custSource = "2";
			isShowLoading = true;
			request();
			break;
		case R.id.ll_release_zjallot:
			// Release needs a loaded list; it posts whatever ids the adapter reports as selected.
			if (adapter == null) {
				break;
			}
			tag = 1;
			requestNet();
			break;
		case R.id.ll_fenpei_zjallot:
			// Before the first list response has arrived, or during a refresh, adapter is null and
			// no customer can be selected.
			if (adapter == null || adapter.getcustIds().size() == 0) {
				Toast.makeText(this, "请选择客户！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, ZjClientDivideActivity.class);
				Bundle bundle = new Bundle();
				// The selected ids and their new-or-old flags are cast to Serializable so they can
				// travel in the Bundle.
				bundle.putSerializable("custIds", (Serializable)adapter.getcustIds());
				bundle.putSerializable("newOrOld", (Serializable)adapter.getnewOrOld());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 请求网络 -- 客户释放接口
	 */
	private void requestNet() {
		String url = host + getString(R.string.zj_url_client_release);
	
		JSONObject  jsonObject = new JSONObject();
		try {
			// The ids come from the adapter's current selection at the moment of the click.
			jsonObject.put("custIds", adapter.getcustIds());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url,jsonObject,false);
	}

	/**
	 * 改变字体颜色和横线颜色--调整
	 *
	 */
	private void adjustChangeColor() {
		// The selected tab gets area_color for its text and its line. The other two get
		// area_pick_text for the text and color_comm_line for the line.
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_color));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/**
	 * 改变字体颜色和横线颜色--转出
	 *
	 */
	private void changeColor() {
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		change.setTextColor(getResources().getColor(R.color.area_color));
		changeLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/**
	 * 改变字体颜色和横线颜色--释放
	 *
	 */
	private void releaseChangeColor() {
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_color));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}	
}
