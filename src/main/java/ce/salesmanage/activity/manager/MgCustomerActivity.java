/*
 * Shows a department's customers as a paged pull-to-refresh list, split over four tabs with a
 * filter panel, and opens a customer's detail screen when a row is tapped. Tab clicks, filter
 * confirmation, restarts and list refreshes all reset or advance paging, then post a JSON query
 * built from shared fields: intenttypes, custTypes, salerId and pageNo. The field flag picks the
 * tab and decides both the endpoint and how filter positions become type codes. The field tag
 * tells onSuccess whether a reply is a customer page or the staff list for the saler grid, so it
 * must be set before each post.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgCustomerAdapter;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.MyCusStageAdapter;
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
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class MgCustomerActivity extends BaseHomeActivity implements
		OnClickListener {

	private RefreshListView listview;
	private MgCustomerAdapter adapter;
	private MgStaffAdapter adapterStaff;
	/**
	 * Page to request, starting at 1; the request methods recompute it from the adapter's row
	 * count whenever an adapter already exists.
	 */
	private int pageNo = 1;
	/**
	 * Passed to post to decide whether a loading indicator shows; pull-refresh and load-more set
	 * it false, while tab, filter and restart reloads set it true.
	 */
	private boolean isShowLoading = true;
	/**
	 * True from the start of a pull-refresh until the reply or failure arrives; row taps are
	 * ignored while it is set.
	 */
	private boolean isFresh = false;
	private int pagesize = 10;
	private String custName;
	private TextView totalNum;
	private ScrollView filter;
	private TextView release, change, adjust, lostCus, finish;

	/**
	 * Filter grids: intent status, customer stage, and saler, each filled when the filter panel
	 * opens.
	 */
	private CustomGridView gvStatus, gvStages, gvSaler;
	private MyCusStageAdapter stageAdapter, statusAdapter;
	private List<String> stageData, statusData, salerData;

	private String salerId = "";// 销售Id
	private ArrayList<String> salerName = new ArrayList<>();// 销售姓名
	private ArrayList<Integer> intenttypes = new ArrayList<Integer>();// 记录意向状态
	private ArrayList<Integer> custTypes = new ArrayList<Integer>();// 记录阶段状态
	/**
	 * Pending filter taps keyed by grid position; true means ticked. initStatusData and
	 * initStageData turn these into type codes when Finish is pressed.
	 */
	private Map<Integer, Boolean> mSelectStage = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> mSelectStatus = new HashMap<Integer, Boolean>();
	/**
	 * Maps salerId to saler name from the staff reply, with "" mapped to "不限" so that choosing it
	 * clears the saler filter.
	 */
	private Map<String, String> mSelectSaler = new HashMap<String, String>();

	/**
	 * Positions confirmed at the last Finish, re-applied to the grids when the panel reopens.
	 */
	private ArrayList<Integer> selectStage = new ArrayList<Integer>();
	private ArrayList<Integer> selectStatus = new ArrayList<Integer>();
	private ArrayList<Integer> selectSalers = new ArrayList<Integer>();

	private View releaseLine;
	private View changeLine;
	private View adjustLine;
	private View lostCusLine;
	/**
	 * Selected tab: 0 release, 1 change, 2 adjust, 3 lostCus. Tab 3 uses requestLostCus and its
	 * own adapter mode; the others use request.
	 */
	private int flag = 0;
	/**
	 * 0 while a customer-list reply is expected, 1 while the staff list for the saler grid is
	 * expected.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_mgcustomer;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		totalNum = (TextView) findViewById(R.id.totalNum);

		// Starting query for tab 0: intent -1 stands for no intent filter and stages 2 and 3 are
		// tab 0's full stage set, the same defaults the release click sets.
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
		finish = (TextView) findViewById(R.id.finish);
		filter = (ScrollView) findViewById(R.id.filter);

		release.setOnClickListener(this);
		change.setOnClickListener(this);
		adjust.setOnClickListener(this);
		lostCus.setOnClickListener(this);

		initListView();
		findViewById(R.id.ll_choose).setOnClickListener(this);
		finish.setOnClickListener(this);

		initGridView();
	}

	/**
	 * Only finds the grids and creates their label lists; the labels and adapters are filled later
	 * by initChoose and the staff reply.
	 */
	private void initGridView() {
		gvStatus = (CustomGridView) findViewById(R.id.gvStatus);
		gvStages = (CustomGridView) findViewById(R.id.gvStages);
		gvSaler = (CustomGridView) findViewById(R.id.gvSaler);
		statusData = new ArrayList<String>();
		stageData = new ArrayList<String>();
		salerData = new ArrayList<String>();

	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter makes setData build a fresh one from page 1 instead of
				// appending.
				adapter = null;
				isFresh = true;
				tag = 0;
				isShowLoading = false;
				pageNo = 1;
				if (flag == 3) {
					requestLostCus();
				} else {
					request();
				}

			}

			@Override
			public void onLoadMoring() {
				tag = 0;
				isShowLoading = false;
				if (flag == 3) {
					requestLostCus();
				} else {
					request();
				}
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one against the data list, so the row at position 1
				// maps to data index 0.
				if (!isFresh && adapter != null) {
					String name = adapter.getData().get(position - 1).getCustName();
					String custid = adapter.getData().get(position - 1).getCustId();

					Intent intent = new Intent(MgCustomerActivity.this, MgCustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", name);
					bundle.putString("custId", custid);
					bundle.putString("oldOrNew", "");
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
		tag = 0;
		adapter = null;
		pageNo = 1;
		isShowLoading = true;
		if (flag == 3) {
			requestLostCus();
		} else {
			request();
		}
		dialogCancel();
	}

	/*
	 * 题目部分
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_title.setText("部门客户");
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MgCustomerActivity.this.finish();
			}
		});
		iv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MgCustomerActivity.this,
						MgSearchActivity.class);
				intent.putExtra("tag", "0");
				startActivity(intent);

			}
		});
	}

	/**
	 * Used only by the lostCus tab; sends saler and intent filters but no custTypes or custName.
	 */
	private void requestLostCus() {
		String url = host + getString(R.string.mg_url_mgcustomer_lost);

		if (adapter != null) {
			// Next page is derived from rows already loaded, assuming 10 per page: with 20 rows,
			// pageNo becomes 20 / 10 + 1 = 3.
			pageNo = (adapter.getCount() / 10) + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("salerId", salerId);
			jsonObject.put("intenttypes", intenttypes);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.i("selectStatus=====", intenttypes.toString() + "IdID===" + salerId);
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void request() {
		// Query for tabs 0 to 2; custName is sent as-is and is never assigned in the code shown.
		String url = host + getString(R.string.mg_url_mgcustomer);

		if (adapter != null) {
			pageNo = (adapter.getCount() / 10) + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custTypes", custTypes);
			jsonObject.put("intenttypes", intenttypes);
			jsonObject.put("salerId", salerId);
			jsonObject.put("custName", custName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.i("selectStatus=====", intenttypes.toString() + "IdID===" + salerId);
		post(url, jsonObject, isShowLoading);

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgCustomerdata=====", json);
		// tag 0 means a customer page; any other value means the staff list requested by
		// initChoose.
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				totalNum.setText("共" + bean.getTotal() + "个");
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// "不限" goes first so grid position 0 is the no-saler choice and the remaining
				// positions line up with the salers in reply order.
				salerData.add("不限");
				mSelectSaler.put("", "不限");
				for (int i = 0; i < bean.getResult().size(); i++) {
					salerData.add(bean.getResult().get(i).getSalerName());
					mSelectSaler.put(bean.getResult().get(i).getSalerId(), bean.getResult().get(i).getSalerName());
				}
				adapterStaff = new MgStaffAdapter(salerData, MgCustomerActivity.this);
				gvSaler.setAdapter(adapterStaff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setData(Leader bean) {
		// A null adapter means a fresh load: the list is rebuilt in the tab's adapter mode, 2 for
		// lostCus and 0 otherwise, and hidden when validate reports the result.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			if (flag == 3) {
				adapter = new MgCustomerAdapter(bean.getResult(), this, 2);// 流期
			} else {
				adapter = new MgCustomerAdapter(bean.getResult(), this, 0);
			}

			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}

		// A full page of 10 or more rows suggests more may exist, so load-more stays on; a short
		// or null page turns it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clears the refresh state so row taps work again and the refresh indicator stops.
		isFresh = false;
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_choose:
			// Toggles the filter panel; initChoose runs on every toggle, so the grids are rebuilt
			// and the staff list is requested again even when the panel closes.
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tip.setVisibility(View.GONE);
			initChoose();
			break;
		case R.id.finish:
			filter.setVisibility(View.GONE);
			// Finish turns pending taps into query codes, then reloads the list from page 1 with
			// the new filters.
			initStageData();
			initStatusData();
			initSalersData();
			System.out.println("statusIntent===" + selectStatus + "stageCust===" + selectStage + "custTypes=="
					+ custTypes + "intenttypes==" + intenttypes);
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			if (flag == 3) {
				requestLostCus();
			} else {
				request();
			}

			break;
		case R.id.release:
			// Each tab click clears every filter, highlights its tab, restores that tab's default
			// intent and stage codes and clears salerId, then reloads from page 1. clearStage has
			// to run before the defaults are added, or old codes would stay in the lists.
			flag = 0;
			filter.setVisibility(View.GONE);
			clearStage();
			releaseChangeColor();

			intenttypes.add(-1);
			custTypes.add(2);
			custTypes.add(3);

			salerId = "";
			tag = 0;
			adapter = null;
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
			salerId = "";
			tag = 0;
			adapter = null;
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
			salerId = "";
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			request();

			break;
		case R.id.lostCus:

			// The lostCus tab gets no stage codes, as its request does not send custTypes.
			flag = 3;
			filter.setVisibility(View.GONE);
			clearStage();
			lostCusChangeColor();
			intenttypes.add(-1);
			salerId = "";
			tag = 0;
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			requestLostCus();
			break;
		default:
			break;
		}
	}

	private void initSalersData() {
		// Finds the id whose name matches the saler picked in the grid. A pick of "不限", or no pick
		// at all, leaves salerId "" (no saler filter).
		if (mSelectSaler != null && mSelectSaler.size() > 0) {
			for (Entry<String, String> entry : mSelectSaler.entrySet()) {
				if (salerName != null && salerName.size() > 0) {
					if (salerName.get(0).equals("不限")) {
						salerId = "";
					} else if (salerName.get(0).equals(entry.getValue())) {
						salerId = entry.getKey();
					}
				} else {
					salerId = "";
				}
			}
		}
		System.out.println("ididid===" + salerId);
	}

	/**
	 * Empties all selections, saler data and query code lists; callers must add new defaults
	 * afterwards.
	 */
	private void clearStage() {
		selectStage.clear();
		selectStatus.clear();
		mSelectStage.clear();
		mSelectStatus.clear();
		mSelectSaler.clear();
		salerData.clear();
		salerName.clear();
		selectSalers.clear();
		intenttypes.clear();
		custTypes.clear();
	}

	// 将所选意向位置换算为各页签对应的意向类型
	private void initStatusData() {

		selectStatus.clear();
		if (mSelectStatus != null && mSelectStatus.size() > 0) {
			for (Entry<Integer, Boolean> entry : mSelectStatus.entrySet()) {
				if (entry.getValue().equals(true)) {
					int posi = entry.getKey();
					selectStatus.add(posi);
				}
			}

			if (selectStatus.isEmpty()) {
				selectStatus.add(0);
			}
			intenttypes.clear();
			for (int i = 0; i < selectStatus.size(); i++) {
				// Position 0 collapses the selection to "不限" and sends -1. Other positions are
				// shifted per tab: tab 0 adds 5 (position 2 gives 7), tabs 1 and 3 add 9 (position
				// 1 gives 10), tab 2 subtracts 1 (position 3 gives 2).
				if (selectStatus.get(i).equals(0)) {
					selectStatus.clear();
					selectStatus.add(0);
					intenttypes.add(-1);
				} else {
					if (flag == 0) {
						intenttypes.add(selectStatus.get(i) + 5);
					} else if (flag == 1 || flag == 3) {
						intenttypes.add(selectStatus.get(i) + 9);
					} else if (flag == 2) {
						intenttypes.add(selectStatus.get(i) - 1);
					}
				}
			}
		}

	}

	/**
	 * Same gathering as initStatusData, but for stage positions into custTypes; tab 3 has no
	 * branch, so custTypes stays empty there.
	 */
	private void initStageData() {
		selectStage.clear();
		if (mSelectStage != null && mSelectStage.size() > 0) {
			for (Entry<Integer, Boolean> entry : mSelectStage.entrySet()) {
				if (entry.getValue().equals(true)) {
					int posi = entry.getKey();
					selectStage.add(posi);
				}
			}

			if (selectStage.isEmpty()) {
				selectStage.add(0);
			}
			custTypes.clear();
			for (int i = 0; i < selectStage.size(); i++) {
				if (selectStage.get(i).equals(0)) {
					selectStage.clear();
					selectStage.add(0);
					// "不限" expands to the tab's full stage set, the same sets the tab clicks use.
					if (flag == 0) {
						custTypes.add(2);
						custTypes.add(3);
					} else if (flag == 1) {
						custTypes.add(4);
						custTypes.add(5);
						custTypes.add(6);
						custTypes.add(7);
					} else if (flag == 2) {
						custTypes.add(1);
					}

				} else {
					// Tab 0 adds 1 (positions 1 and 2 give 2 and 3), tab 1 adds 3 (positions 1 to
					// 4 give 4 to 7), tab 2 uses the position itself.
					if (flag == 0) {
						custTypes.add(selectStage.get(i) + 1);
					} else if (flag == 1) {
						custTypes.add(selectStage.get(i) + 3);
					} else if (flag == 2) {
						custTypes.add(selectStage.get(i));
					}
				}
			}
		}
	}

	private void initChoose() {
		// tag is set before the staff post so onSuccess routes that reply to the saler grid.
		tag = 1;
		statusData.clear();
		stageData.clear();
		salerData.clear();
		String url = host + getString(R.string.mg_url_staff);
		post(url, false);
		// Label order must match the position-to-code offsets in initStatusData and initStageData;
		// reordering labels changes which codes are sent.
		if (flag == 0) {
			statusData.add("不限");
			statusData.add("初步沟通");
			statusData.add("确定意向");
			statusData.add("方案报价");
			statusData.add("签单成交");
			stageData.add("不限");
			stageData.add("保护跟进");
			stageData.add("意向保护");
			findViewById(R.id.ll_stage).setVisibility(View.VISIBLE);
		} else if (flag == 1) {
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
		} else if (flag == 2) {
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
		} else if (flag == 3) {
			statusData.add("不限");
			statusData.add("近期无计划");
			statusData.add("近期跟进");
			statusData.add("方案报价");
			statusData.add("二次成交");
			findViewById(R.id.ll_stage).setVisibility(View.GONE);
		}
		// Moves focus onto the status grid when the panel is rebuilt.
		gvStatus.setFocusable(true);
		gvStatus.setFocusableInTouchMode(true);
		gvStatus.requestFocus();

		statusAdapter = new MyCusStageAdapter(statusData, MgCustomerActivity.this);
		gvStatus.setAdapter(statusAdapter);
		stageAdapter = new MyCusStageAdapter(stageData, MgCustomerActivity.this);
		gvStages.setAdapter(stageAdapter);
		int i;
		// Re-applies the previously confirmed selections so the reopened panel shows them; taps
		// left unconfirmed are dropped with them.
		mSelectStage.clear();
		mSelectStatus.clear();
		for (i = 0; i < selectStage.size(); i++) {
			stageAdapter.isSelected.put(selectStage.get(i), true);
			mSelectStage.put(selectStage.get(i), true);
		}
		for (i = 0; i < selectStatus.size(); i++) {
			statusAdapter.isSelected.put(selectStatus.get(i), true);
			mSelectStatus.put(selectStatus.get(i), true);
		}

		statusClick();
		stagesClick();
		salerClick();
	}

	/**
	 * Single-choice saler grid: each tap replaces the stored name and position, and the name is
	 * only resolved to an id when Finish is pressed.
	 */
	private void salerClick() {
		salerName.clear();
		selectSalers.clear();
		gvSaler.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the staff adapter, which exists only after the staff reply has
				// arrived.
				String salername = adapterStaff.getData().get(position);
				salerName.clear();
				salerName.add(salername);
				selectSalers.clear();
				selectSalers.add(position);

				adapterStaff.setSeclection(position);
				adapterStaff.notifyDataSetChanged();


				System.out.println("selectSalers===="
						+ String.valueOf(selectSalers) + "salerName=="
						+ String.valueOf(salerName));
			}
		});
	}

	/**
	 * Multi-choice stage grid where "不限" excludes the others. Tapping a ticked item just unticks
	 * it. Ticking position 0 resets the grid through initAll and leaves only 0 in mSelectStage.
	 * Ticking another position calls initFirst and marks 0 false.
	 */
	private void stagesClick() {
		gvStages.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (stageAdapter.isSelected.get(position)) {
					stageAdapter.isSelected.put(position, false);
					mSelectStage.put(position, false);
				} else {
					stageAdapter.isSelected.put(position, true);
					mSelectStage.put(position, true);
					if (position == 0) {
						stageAdapter.isSelected.put(0, true);
						stageAdapter.initAll();
						mSelectStage.clear();
						mSelectStage.put(0, true);
					} else {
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
	 * Same rules as stagesClick, applied to the intent status grid and mSelectStatus.
	 */
	private void statusClick() {
		gvStatus.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (statusAdapter.isSelected.get(position)) {
					statusAdapter.isSelected.put(position, false);
					mSelectStatus.put(position, false);
				} else {
					statusAdapter.isSelected.put(position, true);
					mSelectStatus.put(position, true);
					if (position == 0) {
						statusAdapter.isSelected.put(0, true);
						statusAdapter.initAll();
						mSelectStatus.clear();
						mSelectStatus.put(0, true);
					} else {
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

	/*
	 * 顶部页签颜色
	 */
	private void adjustChangeColor() {
		// Each color method paints the chosen tab's text and underline in area_color, and the
		// other three tabs' text in area_pick_text with their underlines in color_comm_line.
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_color));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/**
	 * Highlights the change tab.
	 */
	private void changeColor() {
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		change.setTextColor(getResources().getColor(R.color.area_color));
		changeLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/**
	 * Highlights the release tab.
	 */
	private void releaseChangeColor() {
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(getResources().getColor(R.color.area_pick_text));
		lostCusLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_color));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/**
	 * Highlights the lostCus tab.
	 */
	private void lostCusChangeColor() {
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		lostCus.setTextColor(getResources().getColor(R.color.area_color));
		lostCusLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

}
