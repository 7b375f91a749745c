/*
 * Shows the staff user's customers as a paged, pull-to-refresh list under four tabs, plus a filter
 * panel of two option grids. Each tab click or filter change rewrites the shared lists custTypes
 * and intenttypes, discards the adapter and resets pageNo. request() or requestLostCus() then
 * posts those lists with paging values, and onSuccess parses the reply into a Leader bean that
 * setData shows or appends. Row actions in MyCustomerAdapter send messages to the handler, which
 * posts protect or change-state calls; their replies come back through onSuccess and reload page
 * 1. A null adapter means the next list reply starts a fresh list, and a non-null adapter means it
 * is appended.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MyCusStageAdapter;
import ce.salesmanage.adapter.MyCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户列表
 */
public class MyCustomerActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private RefreshListView listview;
	/**
	 * Page sent to the server. While an adapter exists, it is recomputed from the row count before
	 * each list post.
	 */
	private int pageNo = 1;
	/**
	 * Passed as the third argument of post for list requests: true after tab, filter and restart
	 * reloads, false for pull-refresh and load-more.
	 */
	private boolean isShowLoading = true;
	/**
	 * The page arithmetic in request() and requestLostCus() divides by a literal 10, so this value
	 * and that divisor must stay equal.
	 */
	private int pagesize = 10;

	/**
	 * 释放，调整，转换
	 */
	private TextView release, change, adjust, lostCus,finish;

	/**
	 * 释放，调整，转换下的线
	 */
	private View releaseLine, changeLine, adjustLine, lostCusLine;
	/**
	 * Grid position to selected flag for the stage grid, written by the click listener while the
	 * panel is open and read by initStageData when the user taps finish.
	 */
	private Map<Integer, Boolean> mSelectStage = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> mSelectStatus = new HashMap<Integer, Boolean>();
	/**
	 * Positions applied at the last finish. initChoose uses them to re-highlight the grids when
	 * the panel is reopened.
	 */
	private ArrayList<Integer> selectStage = new ArrayList<Integer>();
	private ArrayList<Integer> selectStatus = new ArrayList<Integer>();
	/**
	 * Status codes sent as "intenttypes". Holds only -1 when no status is chosen or when the first
	 * (不限) option is applied.
	 */
	private ArrayList<Integer> intenttypes = new ArrayList<Integer>();
	/**
	 * Stage codes sent as "custTypes". Seeded in initView with 2 and 3, the same defaults the
	 * release tab sets.
	 */
	private ArrayList<Integer> custTypes = new ArrayList<Integer>();
	private ScrollView filter;
	private CustomGridView gvStatus,gvStages;
	private List<String> statusData,stageData;
	private MyCusStageAdapter stageAdapter,statusAdapter;
	private TextView totalNum;
	private MyCustomerAdapter adapter;
	/**
	 * 当前选中的标签页：0 释放，1 转换，2 调整，4 流失客户
	 */
	private int flag = 0;
	/**
	 * True from a pull-refresh until its reply or failure. Row clicks are ignored meanwhile,
	 * because the adapter is null then.
	 */
	private boolean isFresh = false;

	@Override
	protected int getContentView() {
		return R.layout.activity_mgcustomer;
	}

	/**
	 * 0 means the next success reply is a list page. 1 and 2 mark a pending protect or
	 * change-state post.
	 */
	private int tag = 0;
	private String custId, intentType;
	/**
	 * Receives messages from MyCustomerAdapter, which gets this handler in setData. what 1 carries
	 * custId for a protect post; what 2 carries custId and intentType for a change-state post.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				custId = bundle.getString("custId");
				tag = 1;
				requestNet();
			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				custId = bundle.getString("custId");
				intentType = bundle.getString("intentType");
				tag = 2;
				requestContact();
			}
		};
	};

	/**
	 * Sends the handler's custId and intentType without a loading indicator. A JSONException is
	 * only printed, and the post is still sent.
	 */
	protected void requestContact() {
		String url = host + getString(R.string.url_change_state);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("intentType", intentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	/**
	 * Posts only custId to the protect URL. The reply is handled by the tag != 0 branch of
	 * onSuccess.
	 */
	protected void requestNet() {
		String url = host + getString(R.string.url_protect);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	@Override
	protected void initView(View contentView) {
		initTopTitle();
		totalNum=(TextView) findViewById(R.id.totalNum);
		// These seeds match the release tab (flag 0), which is selected when the screen opens.
		intenttypes.add(-1);
		custTypes.add(2);
		custTypes.add(3);
		releaseLine = findViewById(R.id.releaseLine);
		changeLine = findViewById(R.id.changeLine);
		adjustLine = findViewById(R.id.adjustLine);
		lostCusLine = findViewById(R.id.lostCusLine);
		release = (TextView) findViewById(R.id.release);
		change = (TextView) findViewById(R.id.change);
		adjust = (TextView) findViewById(R.id.adjust);
		lostCus = (TextView) findViewById(R.id.lostCus);
		finish=(TextView) findViewById(R.id.finish);
		filter = (ScrollView) findViewById(R.id.filter);
		release.setOnClickListener(this);
		change.setOnClickListener(this);
		adjust.setOnClickListener(this);
		lostCus.setOnClickListener(this);

		initListView();
		findViewById(R.id.ll_choose).setOnClickListener(this);
		finish.setOnClickListener(this);
		initGridViewData();
		
	}

	/**
	 * Each time the activity returns to the foreground, page 1 of the current tab is reloaded. The
	 * filter lists are kept, so the applied filter still holds.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("flag====="+flag);
		pageNo = 1;
		adapter = null;
		isShowLoading = true;
		if (flag==4) {
			requestLostCus();
		} else {			
			request();
		}
		dialogCancel();
	}
	/**
	 * Both lists stay empty until initChoose fills them for the current tab.
	 */
	private void initGridViewData(){
		gvStatus=(CustomGridView) findViewById(R.id.gvStatus);
		gvStages=(CustomGridView) findViewById(R.id.gvStages);
		statusData=new ArrayList<String>();
		stageData=new ArrayList<String>();
	}
	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A null adapter makes setData build a new list from the reply. isFresh blocks row
				// clicks until that reply arrives.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				if (flag==4) {
					requestLostCus();
				} else {				
					request();
				}
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				if (flag==4) {
					requestLostCus();
				} else {
					request();
				}
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read at position - 1, so list position 1 opens the first customer in
				// the adapter's data.
				if (!isFresh && adapter != null) {
					String name = adapter.getData().get(position - 1)
							.getCustName();
					String custid = adapter.getData().get(position - 1)
							.getCustId();
					Intent intent = new Intent(MyCustomerActivity.this,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("locate","0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/** 初始化标题 **/
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		tv_title.setText("我的客户");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyCustomerActivity.this, HomePageActivity.class);
				// CLEAR_TOP returns to an existing HomePageActivity and finishes the activities
				// above it, this screen included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCustomerActivity.this,
						SearchCompanyActivity.class);
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCustomerActivity.this,
						AddCustomerActivity.class);
				intent.putExtra("from", "0");
				intent.putExtra("companyName", "");
				startActivity(intent);
			}
		});

	}
	/**
	 * Lost-customer query: sends only paging and intenttypes, with no custTypes or sortName.
	 * Example: an adapter holding 20 or 25 rows gives 20/10+1 = 3 and 25/10+1 = 3.
	 */
	private void requestLostCus(){
		String url = host+getString(R.string.url_my_customer_lost);
		if (adapter != null) {
			pageNo = adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("intenttypes",intenttypes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.i("result=====", selectStage+"--------"+selectStatus);
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_my_customer);
		
		if (adapter != null) {
			pageNo = adapter.getCount()/10+1;
			
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custTypes",custTypes);
			jsonObject.put("sortName","1");
			jsonObject.put("intenttypes",intenttypes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.i("result=====", selectStage+"--------"+selectStatus);
		
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("customerdata=====", json);
		// A tag other than 0 means this response answers a protect or change-state post from the
		// handler. The list is not parsed then; it is reloaded from page 1 through request(), or
		// requestLostCus() on the lost-customer tab,
		// which resets tag to 0 first so the reload is parsed as a list.
		if (tag == 0) {
			try {
				Leader bean=GsonUtils.getBean(json,Leader.class);
				// Shows the server's total, not the number of rows loaded so far. A parse error is
				// only printed, and the list is left unchanged.
				totalNum.setText("共"+bean.getTotal()+"个");
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			tag = 0;
			pageNo = 1;
			adapter = null;
			isShowLoading = true;
			if (flag==4) {
				requestLostCus();
			} else {
				request();
			}
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param bean
	 */
	private void setData(Leader bean) {
		// A first page replaces the list. If validate reports the result as empty, the list view
		// is hidden but still gets the new adapter.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			// The adapter receives the current tab and the handler, which its row actions use to
			// post messages back.
			adapter = new MyCustomerAdapter(bean.getResult(),this, flag, handler);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page with fewer than 10 rows, or no rows, is taken as the last one. Example: 7 rows
		// turns load-more off; 10 rows keeps it on.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		tag = 0;
		isFresh = false;
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the filter panel and rebuilds both grids for the current tab each time it opens.
		case R.id.ll_choose://筛选
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tip.setVisibility(View.GONE);
			findViewById(R.id.ll_staff).setVisibility(View.GONE);
			initChoose();
			break;
		// Turns the grid selections into selectStage/custTypes and selectStatus/intenttypes, then
		// reloads from page 1 of the current tab.
		case R.id.finish:
			filter.setVisibility(View.GONE);
			initStageData();
			initStatusData();
			System.out.println("statusIntent==="+selectStatus+"stageCust==="+selectStage+"custTypes=="+custTypes+"intenttypes=="+intenttypes);
			adapter=null;
			pageNo = 1;
			isShowLoading = true;
			if (flag==4) {
				requestLostCus();
			} else {				
				request();
			}
			break;
		case R.id.release:
			flag = 0;
			filter.setVisibility(View.GONE);
			// add() appends, so the lists must be emptied before this tab's defaults are added;
			// otherwise codes from earlier tabs would pile up.
			clearStage();
			releaseChangeColor();
			intenttypes.add(-1);
			custTypes.add(2);
			custTypes.add(3);
			adapter=null;
			pageNo = 1;
			isShowLoading = true;
			request();
			break;
		case R.id.change:
			flag = 1;
			filter.setVisibility(View.GONE);
			clearStage();
			changeColor();
			intenttypes.add(-1);
			custTypes.add(4);
			custTypes.add(5);
			custTypes.add(6);
			custTypes.add(7);
			adapter=null;
			pageNo = 1;
			isShowLoading = true;
			request();
			break;
		case R.id.adjust:
			flag = 2;
			filter.setVisibility(View.GONE);
			clearStage();
			adjustChangeColor();
			intenttypes.add(-1);
			custTypes.add(1);
			adapter=null;
			pageNo = 1;
			isShowLoading = true;
			request();
			break;
		// custTypes stays empty after clearStage here, because requestLostCus never sends it.
		case R.id.lostCus:
			flag=4;
			filter.setVisibility(View.GONE);
			clearStage();
			lostCusChangeColor();
			intenttypes.add(-1);
			adapter=null;
			pageNo = 1;
			isShowLoading = true;
			requestLostCus();
			break;
		default:
			break;
		}
	}
	/**
	 * The option labels depend on the tab. The adjust and lost tabs hide the stage row (ll_stage),
	 * so only the status grid is shown there.
	 */
	private void initChoose(){
		statusData.clear();
		stageData.clear();
		if (flag==0) {
			statusData.add("不限");
			statusData.add("初步沟通");
			statusData.add("确定意向");
			statusData.add("方案报价");
			statusData.add("签单成交");
			stageData.add("不限");
			stageData.add("保护跟进");
			stageData.add("意向保护");
			findViewById(R.id.ll_stage).setVisibility(View.VISIBLE);
		}else if (flag==1) {
			statusData.add("不限");
			statusData.add("近期无计划");
			statusData.add("近期跟进");
			statusData.add("方案报价");
			statusData.add("二次成交");
			stageData.add("不限");
			stageData.add("自签网站");
			stageData.add("分配网站");
			stageData.add("自签非网站");
			stageData.add("分配非网站");
			findViewById(R.id.ll_stage).setVisibility(View.VISIBLE);
		}else if (flag==2) {
			statusData.add("不限");
			statusData.add("未联系");
			statusData.add("占线");
			statusData.add("未找到决策人");
			statusData.add("意向不明确");
			statusData.add("稍后联系");
			statusData.add("有意向");
			stageData.add("不限");
			stageData.add("收藏夹");
			findViewById(R.id.ll_stage).setVisibility(View.GONE);
		}else if (flag==4) {
			statusData.add("不限");
			statusData.add("近期无计划");
			statusData.add("近期跟进");
			statusData.add("方案报价");
			statusData.add("二次成交");
			findViewById(R.id.ll_stage).setVisibility(View.GONE);
		}
		gvStatus.setFocusable(true);
		gvStatus.setFocusableInTouchMode(true);
		gvStatus.requestFocus();
		statusAdapter=new MyCusStageAdapter(statusData,MyCustomerActivity.this);
		gvStatus.setAdapter(statusAdapter);
		stageAdapter=new MyCusStageAdapter(stageData,MyCustomerActivity.this);
		gvStages.setAdapter(stageAdapter);
		// Restores the highlights from the last applied filter. The click maps are not refilled,
		// so a finish without new clicks applies what they still hold.
		for (int i = 0; i < selectStage.size(); i++) {
			stageAdapter.isSelected.put(selectStage.get(i),true);
		}
		for (int i = 0; i < selectStatus.size(); i++) {
			statusAdapter.isSelected.put(selectStatus.get(i),true);
		}
		statusClick();
		stagesClick();
	}
	/**
	 * Choosing the first (不限) item deselects the others through initAll and leaves the map as
	 * {0:true}. Choosing any other item deselects item 0 through initFirst. Example: tapping 2 and
	 * then 0 leaves only 0 selected.
	 */
	private void stagesClick() {
		gvStages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (stageAdapter.isSelected.get(position)) {
					stageAdapter.isSelected.put(position, false);
					mSelectStage.put(position, false);
				} else {
					stageAdapter.isSelected.put(position, true);
					mSelectStage.put(position, true);
					if (position==0) {//点击了不限条目，将不限变为true，其他变为false
						stageAdapter.isSelected.put(0, true);
						stageAdapter.initAll();
						mSelectStage.clear();
						mSelectStage.put(0, true);
					}else{
						stageAdapter.isSelected.put(position, true);
						stageAdapter.initFirst();
						mSelectStage.put(position, true);
						mSelectStage.put(0, false);
					}
				}

				stageAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Same selection rules as stagesClick, applied to the status grid and mSelectStatus.
	 */
	private void statusClick() {
		gvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (statusAdapter.isSelected.get(position)) {
					statusAdapter.isSelected.put(position, false);
					mSelectStatus.put(position, false);
				} else {
					statusAdapter.isSelected.put(position, true);
					mSelectStatus.put(position, true);
					if (position==0) {
						statusAdapter.isSelected.put(0, true);
						statusAdapter.initAll();
						mSelectStatus.clear();
						mSelectStatus.put(0, true);
					}else{
						statusAdapter.isSelected.put(position, true);
						statusAdapter.initFirst();
						mSelectStatus.put(position, true);
						mSelectStatus.put(0, false);
					}
				}

				statusAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Maps status positions to codes by tab: flag 0 adds 5 (position 1 becomes 6), flags 1 and 4
	 * add 9 (1 becomes 10), and flag 2 subtracts 1 (1 becomes 0). Picking position 0 yields only
	 * -1. With no clicks, the method returns early and leaves intenttypes as it was.
	 */
	private void initStatusData(){
		selectStatus.clear();
		if (mSelectStatus==null||mSelectStatus.size()<=0) {
			return;
		}
		for(Map.Entry<Integer, Boolean> entry:mSelectStatus.entrySet()){
			if(entry.getValue().equals(true)){
				int posi=entry.getKey();
				selectStatus.add(posi);
			}
		}
		// Cleared only after the early return. If every entry is false, intenttypes ends up empty.
		intenttypes.clear();
		for (int i = 0; i < selectStatus.size(); i++) {
			if (!selectStatus.get(i).equals(0)) {
				if (flag==0) {
					intenttypes.add(selectStatus.get(i)+5);
				}else if (flag==1||flag==4) {
					intenttypes.add(selectStatus.get(i)+9);
				}else if (flag==2) {
					intenttypes.add(selectStatus.get(i)-1);
				}
			}else{
				selectStatus.clear();
				selectStatus.add(0);
				intenttypes.add(-1);
				 break;
			}
		}
	}
	/**
	 * Maps stage positions to codes by tab: flag 0 adds 1 (positions 1 and 2 become 2 and 3), flag
	 * 1 adds 3 (positions 1 to 4 become 4 to 7), and flag 2 keeps the position. Position 0
	 * restores the tab's default codes. No branch matches flag 4, so custTypes is left empty
	 * there.
	 */
	private void initStageData(){
		selectStage.clear();
		if (mSelectStage==null||mSelectStage.size()<=0) {
			return;
		}
		for(Map.Entry<Integer, Boolean> entry:mSelectStage.entrySet()){
			if(entry.getValue().equals(true)){
				int posi=entry.getKey();
				selectStage.add(posi);
			}
		}
		custTypes.clear();
		for (int i = 0; i < selectStage.size(); i++) {
			if (!selectStage.get(i).equals(0)) {
				if (flag==0) {
					custTypes.add(selectStage.get(i)+1);
				}else if (flag==1) {
					custTypes.add(selectStage.get(i)+3);
				}else if (flag==2) {
					custTypes.add(selectStage.get(i));
				}
			}else{
				selectStage.clear();
				selectStage.add(0);
				if(flag==0){
					custTypes.add(2);
					custTypes.add(3);
				}else if (flag==1) {
					custTypes.add(4);
					custTypes.add(5);
					custTypes.add(6);
					custTypes.add(7);
				}else if (flag==2) {
					custTypes.add(1);
				}
				 break;
			}
		}
	}
	/**
	 * Empties the click maps, the applied positions and both server lists. Each caller must add
	 * its tab's defaults again before requesting.
	 */
	private void clearStage(){
		selectStage.clear();
		selectStatus.clear();;
		mSelectStage.clear();
		mSelectStatus.clear();
		intenttypes.clear();
		custTypes.clear();
	}
	/**
	 * Each of the four color methods sets all four tabs. Its own tab gets area_color for text and
	 * underline, and the other three get the gray pair, so the result does not depend on which tab
	 * was highlighted before.
	 */
	private void adjustChangeColor() {
		change.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		release.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(this.getResources().getColor(R.color.area_color));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}

	private void changeColor() {
		release.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		change.setTextColor(this.getResources().getColor(R.color.area_color));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}

	private void releaseChangeColor() {
		change.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));		
		adjust.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		release.setTextColor(this.getResources().getColor(R.color.area_color));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}
	/**
	 * Called only from the lost-customer tab click.
	 */
	private void lostCusChangeColor(){
		change.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));		
		adjust.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		release.setTextColor(this.getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(this.getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(this.getResources().getColor(R.color.area_color));
		lostCusLine.setBackgroundColor(this.getResources().getColor(R.color.area_color));
	}

}
