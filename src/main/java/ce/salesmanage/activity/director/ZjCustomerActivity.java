/*
 * Shows a paged customer list under four tabs chosen by flag (0 to 3), with pull-to-refresh,
 * load-more and a filter panel. Tab taps and filter confirmation rebuild the intenttypes and
 * custTypes code lists plus deptId and salerId, reset paging and post again. Tab 3 posts through
 * subCustRequest and the others through request. Both kinds of response arrive in onSuccess, which
 * reads tag: 1 means the department and staff list asked for by initChoose, 0 means a page of
 * customers passed to setData. A null adapter marks the next response as page 1.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.MyCusStageAdapter;
import ce.salesmanage.adapter.ZjCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.DeptEmpBean;
import ce.salesmanage.bean.DeptStaff;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.JsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjCustomerActivity extends BaseHomeActivity implements android.view.View.OnClickListener {

	/**
	 * Page to ask for next. It is reset to 1 whenever adapter is nulled, and otherwise recomputed
	 * from the adapter's row count in request and subCustRequest.
	 */
	private int pageNo = 1;
	private boolean isShowLoading = true;
	/**
	 * True from a pull-to-refresh until the next customer page is parsed in onSuccess; list item
	 * taps are ignored while it is set.
	 */
	private boolean isFresh = false;
	private int pagesize = 10;
	private RefreshListView listview;
	private ZjCustomerAdapter adapter;
	private TextView finish;
	private String deptId = "";
	private String salerId = "";
	/**
	 * Filter codes sent with each request. They start at the release-tab defaults and are rebuilt
	 * by tab switches and by confirming the filter.
	 */
	private ArrayList<Integer> intenttypes=new ArrayList<Integer>();
	private ArrayList<Integer> custTypes=new ArrayList<Integer>();
	private CustomGridView gvStatus ;
	private CustomGridView gvStages ;
	private CustomGridView gvDept;
	private CustomGridView gvSaler;
	private MyCusStageAdapter statusAdapter;
	private MyCusStageAdapter stageAdapter;
	private MgStaffAdapter adapterdept;
	private MgStaffAdapter adapterStaff;
	private ScrollView filter;
	private TextView totalNum;
	private List<String> statusData;
	private List<String> stageData;
	/**
	 * Live grid toggles keyed by position, where true means selected. They become selectStage and
	 * selectStatus only when the filter is confirmed, so closing the panel without confirming
	 * leaves the sent codes unchanged.
	 */
	private Map<Integer, Boolean> mSelectStage=new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> mSelectStatus=new HashMap<Integer, Boolean>();
	private Map<String, String> mSelectDept=new HashMap<String, String>();
	private ArrayList<Integer> selectStage=new ArrayList<Integer>();
	private ArrayList<Integer> selectStatus=new ArrayList<Integer>();
	/**
	 * Each of these holds at most one position, because the grid click handlers clear the list
	 * before adding.
	 */
	private ArrayList<Integer> selectDepts=new ArrayList<Integer>();
	private ArrayList<Integer> selectSalers=new ArrayList<Integer>();
	private ArrayList<String> deptName=new ArrayList<String>();
	private ArrayList<String> salerName=new ArrayList<String>();
	private String custName;
	private List<String> listdept;
	private LinearLayout ll_staff;
	/**
	 * Index of the last department tapped other than "不限"; staff taps look up salerId inside this
	 * department's deptEmp array.
	 */
	private int deptPosition;
	/**
	 * Current tab, 0 to 3, set in onClick. It picks the label lists, the code offsets and, for 3,
	 * subCustRequest and adapter mode 1.
	 */
	private int flag = 0;
	private List<String> deptData;
	/**
	 * Set to 1 by initChoose while the department list request is outstanding; onSuccess uses it
	 * to route that response and sets it back to 0.
	 */
	private int tag = 0;
	
	private View releaseLine;
	private View changeLine;
	private View adjustLine;
	private View subcustLine;
	private TextView release;
	private TextView change;
	private TextView adjust;
	private TextView subcust;

	
	@Override
	protected int getContentView() {
		return R.layout.activity_zjcustomer;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		totalNum = (TextView) findViewById(R.id.totalNum_zj);
		// These defaults match tab 0 and equal what stage position 0 produces for flag 0 in
		// initStageData.
		intenttypes.add(-1);
		custTypes.add(2);
		custTypes.add(3);
		releaseLine = findViewById(R.id.releaseLine_zj);
		changeLine = findViewById(R.id.changeLine_zj);
		adjustLine = findViewById(R.id.adjustLine_zj);
		subcustLine = findViewById(R.id.subcustLine_zj);
		release = (TextView) findViewById(R.id.release_zj);
		change = (TextView) findViewById(R.id.change_zj);
		adjust = (TextView) findViewById(R.id.adjust_zj);
		subcust = (TextView) findViewById(R.id.subcust_zj);
		finish = (TextView) findViewById(R.id.finish_zj);
		filter = (ScrollView) findViewById(R.id.filter_zj);
		release.setOnClickListener(this);
		change.setOnClickListener(this);
		adjust.setOnClickListener(this);
		subcust.setOnClickListener(this);
		initListView();
		findViewById(R.id.ll_choose_zj).setOnClickListener(this);
		finish.setOnClickListener(this);
		initGridView();
		
		
	}

	private void initGridView() {
		gvStatus = (CustomGridView) findViewById(R.id.gvStatus_zj);
		gvStages = (CustomGridView) findViewById(R.id.gvStages_zj);
		gvDept = (CustomGridView) findViewById(R.id.gvdept_zj);
		gvSaler = (CustomGridView) findViewById(R.id.gvSaler_zj);
		ll_staff = (LinearLayout) findViewById(R.id.ll_dept_staff);
		statusData = new ArrayList<String>();
		stageData = new ArrayList<String>();
		deptData = new ArrayList<String>();
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview_zj);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh drops the adapter so setData builds a new one and page 1 is sent.
				// Load-more keeps the adapter so the page is derived from the rows already shown.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				if(flag == 3){
					subCustRequest();
				}else{
					request();
				}
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				if(flag == 3){
					subCustRequest();
				}else{
				request();}
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are one ahead of the adapter data, so position 1 maps to row 0. Taps
				// are ignored while a refresh is replacing the list.
				if (!isFresh && adapter != null) {
					String name = adapter.getData().get(
							position - 1).getCustName();
					String custid = adapter.getData().get(
							position - 1).getCustId();
					Intent intent = new Intent(ZjCustomerActivity.this,ZjCustomerInfoActivity.class);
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
		// Coming back to this screen reloads the current tab from page 1; tag 0 makes onSuccess
		// read the reply as a customer page.
		tag = 0;
		adapter = null;
		pageNo =1;
		isShowLoading = true;
		if(flag == 3){
			subCustRequest();
		}else{
		request();}
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView)findViewById(R.id.iv_search);
		tv_title.setText("我司客户");
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZjCustomerActivity.this,ZjSearchActivity.class);
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_mgcustomer);
		if (adapter != null) {
			// Derives the page from the rows loaded, assuming full pages of 10 to match pagesize:
			// 20 rows give page 3, and 25 rows also give 3 through integer division.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("custTypes", custTypes);
			jsonObject.put("intenttypes", intenttypes);
			jsonObject.put("deptId", deptId);
			// custName is not assigned in this class, so it stays null, and JSONObject.put with a
			// null value leaves the key out.
			jsonObject.put("custName", custName);
			jsonObject.put("salerId", salerId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.i("selectStatus=====", intenttypes.toString()+"IdID==="+deptId);
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(final String json) {
		Logger.i("mgCustomerdata=====", json);
		// Department and staff response. The json string is captured, and the click handlers below
		// re-parse it on every tap.
		if(tag != 0){
			tag = 0;
			listdept = new ArrayList<String>();
			List<DeptStaff> list = JsonUtils.strJSON2List(json);
			for(int i=0;i<list.size();i++){
				String str = list.get(i).getDeptName();
				listdept.add(str);
			}
		adapterdept = new MgStaffAdapter(listdept,this);
		// Previous department highlights are applied here, before deptName and selectDepts are
		// cleared on the following lines.
		for(int i=0;i<selectDepts.size();i++){
			adapterdept.setSeclection(selectDepts.get(i));
		}
		gvDept.setAdapter(adapterdept);
		deptName.clear();
		selectDepts.clear();
		gvDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				String deptname = adapterdept.getData().get(position);
				deptName.clear();
				deptName.add(deptname);
				selectDepts.clear();
				selectDepts.add(position);
				adapterdept.setSeclection(position);
				adapterdept.notifyDataSetChanged();
				ll_staff.setVisibility(View.VISIBLE);
				List<DeptStaff> list = JsonUtils.strJSON2List(json);
				// "不限" is detected by name. It hides the staff row and empties both ids, so the
				// next request sends empty deptId and salerId.
				if(list.get(position).getDeptName().equals("不限")){
					ll_staff.setVisibility(View.GONE);
					adapter = null;
					pageNo = 1;
					salerId = "";
					deptId = "";
				}else{
				deptPosition = position;
				// deptId is taken from the result array by the grid position; this works because
				// listdept was built in the same order as that array.
				deptId = JsonUtils.strJSON2List(json).get(deptPosition).getDeptId();
				salerId = "";
				try {
					JSONObject jsonobject = new JSONObject(json);
					JSONArray jsonarray  = jsonobject.getJSONArray("result");
					// Reads this department's deptEmp array and parses it with fastjson into
					// DeptEmpBean rows for the staff grid.
					String str = jsonarray.getJSONObject(position).getString("deptEmp");
					List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str, DeptEmpBean.class);
					List<String> salerNames = new ArrayList<String>();
					for(int i=0;i<data.size();i++){
						salerNames.add(data.get(i).getSalerName());
					}
					adapterStaff = new MgStaffAdapter(salerNames,ZjCustomerActivity.this);
					for(int i=0;i<selectSalers.size();i++){
						adapterStaff.setSeclection(selectSalers.get(i));
					}
					gvSaler.setAdapter(adapterStaff);
					adapterStaff.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The first staff entry is highlighted after the grid is built, while salerId
				// stays "" until a staff member is actually tapped.
				adapterStaff.setSeclection(0);
				}
			}
		});
		
		// Saler selection is cleared every time the department list reloads.
		salerName.clear();
		selectSalers.clear();
		gvSaler.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				String salername = adapterStaff.getData().get(position);
				salerName.clear();
				salerName.add(salername);
				selectSalers.clear();
				selectSalers.add(position);
				adapterStaff.setSeclection(position);
				adapterStaff.notifyDataSetChanged();
				try {
					JSONObject jsonobject = new JSONObject(json);
					JSONArray jsonarray  = jsonobject.getJSONArray("result");
					String str = jsonarray.getJSONObject(deptPosition).getString("deptEmp");
					List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str, DeptEmpBean.class);
					// salerId comes from the same index within the department saved in deptPosition.
					// Staff clicks therefore depend on a department click having happened first.
					salerId = data.get(position).getSalerId();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Like the department taps, a staff tap only changes state; the list reloads when
				// the filter is confirmed through finish.
				adapter = null;
				pageNo = 1;
			}
		});
			
		// Replaces the listener set in initView. deptId and salerId were already set by grid taps,
		// so only stage and status selections are converted here.
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 filter.setVisibility(View.GONE);
				initStageData();
				initStatusData();
				tag = 0;
				adapter = null;
				pageNo = 1;
				isShowLoading = true;
				if(flag == 3){
					subCustRequest();
				}else{
				request();}
			}
		});
		}else{
		try {
			// Customer page. A parse failure is swallowed, leaving the list, the total and isFresh
			// as they were.
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// Shows the total as "共N个", for example "共37个" when getTotal returns 37.
			totalNum.setText("共"+bean.getTotal()+"个");
			isFresh = false;
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	private void setData(Leader bean) {
		// A null adapter means a first page: list visibility is decided and a new adapter is
		// built; later pages are appended.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.VISIBLE);
			}
			if(flag == 3){
				// Adapter mode 1 is used for tab 3 and mode 0 for the other tabs.
				adapter = new ZjCustomerAdapter(bean.getResult(), ZjCustomerActivity.this,1);
			}else{
		    adapter = new ZjCustomerAdapter(bean.getResult(), ZjCustomerActivity.this,0);}
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A full page enables load-more. With 10 rows more can be loaded; with 7 rows or a null
		// result it is treated as the last page.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the filter panel. Every tap, including one that hides it, re-posts for the
		// department list and rebuilds the grid labels through initChoose.
		case R.id.ll_choose_zj:
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			tip.setVisibility(View.GONE);
			initChoose();
			break;
		case R.id.release_zj:
				// Each tab case wipes every selection and code with clearStage, then re-adds that
				// tab's defaults, which equal what stage position 0 yields in initStageData;
				// change both together.
				flag = 0;
				filter.setVisibility(View.GONE);
				clearStage();
				releaseChangeColor();
				intenttypes.add(-1);
				custTypes.add(2);
				custTypes.add(3);
				deptId = "";
				salerId = "";
				tag = 0;
				adapter = null;
				pageNo =1;
				isShowLoading = true;
				 request();
			break;
		case R.id.change_zj:
			flag = 1;
			filter.setVisibility(View.GONE);
			clearStage();
			changeColor();
			intenttypes.add(-1);
			custTypes.add(4);
			custTypes.add(5);
			custTypes.add(6);
			custTypes.add(7);
			deptId = "";
			salerId = "";
			tag = 0;
			adapter = null;
			pageNo =1;
			isShowLoading = true;
			 request();
			break;
		case R.id.adjust_zj:
			flag = 2;
			filter.setVisibility(View.GONE);
			clearStage();
			adjustChangeColor();
			intenttypes.add(-1);
			custTypes.add(1);
			deptId = "";
			salerId = "";
			tag = 0;
			adapter = null;
			pageNo =1;
			isShowLoading = true;
			 request();
			break;
			
		case R.id.subcust_zj:
			flag = 3;
			filter.setVisibility(View.GONE);
			clearStage();
			subCustChangeColor();
			// Tab 3 adds only the intent default, because subCustRequest sends no custTypes.
			intenttypes.add(-1);

			deptId = "";
			salerId = "";
			tag = 0;
			adapter = null;
			pageNo =1;
			isShowLoading = true;
			subCustRequest();

			break;
		default:
			break;
		}
	}

	/**
	 * Maps deptName[0] to a key of mSelectDept whose value matches it. "不限", or no name chosen,
	 * gives "". If nothing matches, deptId keeps its previous value.
	 */
	private void initSalersData() {
		if(mSelectDept!=null && mSelectDept.size()>0){
			for (Map.Entry<String, String> entry : mSelectDept.entrySet()) {
				if(deptName!=null && deptName.size()>0){
					if(deptName.get(0).equals("不限")){
						deptId = "";
					}else if(deptName.get(0).equals(entry.getValue())){
						deptId = entry.getKey();
					}
				}else{
					deptId = "";
				}
			}
		}
		System.out.println("ididid==="+deptId);
	}

	/**
	 * deptId and salerId are not reset here; each tab case in onClick resets them itself.
	 */
	private void clearStage() {
		selectStage.clear();
		selectStatus.clear();
		mSelectStage.clear();
		mSelectStatus.clear();
		mSelectDept.clear();
		deptData.clear();
		 deptName.clear();
		 selectSalers.clear();
		 selectDepts.clear();
		 intenttypes.clear();
		 custTypes.clear();
		 salerName.clear();
	}

	private void initStatusData() {
		// Collects the positions marked true. Entries toggled off stay in the map as false and are
		// skipped.
		selectStatus.clear();
		if(mSelectStatus!=null && mSelectStatus.size()>0){
			for (Map.Entry<Integer, Boolean> entry : mSelectStatus.entrySet()) {
				if(entry.getValue().equals(true)){
					int posi = entry.getKey();
					selectStatus.add(posi);
			}
		}
			
			// intenttypes is rebuilt only when some status was toggled; otherwise the tab default
			// set in onClick stays.
			intenttypes.clear();
			for(int i=0;i<selectStatus.size();i++){
				// Position 0 collapses selectStatus to [0] and adds -1. Its size then becomes 1,
				// which ends the loop.
				if(selectStatus.get(i).equals(0)){
					selectStatus.clear();
					selectStatus.add(0);
					intenttypes.add(-1);
				}else{
					// Offsets turn grid positions into codes. For flag 0, positions 1 to 4 give 6
					// to 9. For flags 1 and 3, position 1 gives 10. For flag 2, positions 1 to 6
					// give 0 to 5.
					if(flag == 0){
						intenttypes.add(selectStatus.get(i)+5);
					}else if(flag == 1){
						intenttypes.add(selectStatus.get(i)+9);
					}else if(flag == 2){
						intenttypes.add(selectStatus.get(i)-1);
					}else if(flag == 3){
						intenttypes.add(selectStatus.get(i)+9);
					}
				}
			}
	}
	}

	private void initStageData() {
		selectStage.clear();
		if(mSelectStage!=null && mSelectStage.size()>0){
			for (Map.Entry<Integer, Boolean> entry : mSelectStage.entrySet()) {
				if(entry.getValue().equals(true)){
					int posi = entry.getKey();
					selectStage.add(posi);
			}
		}
			// custTypes is rebuilt only when some stage was toggled. For flag 3 no branch adds a
			// code, which subCustRequest does not need.
			custTypes.clear();
			for(int i=0;i<selectStage.size();i++){
				if(selectStage.get(i).equals(0)){
					selectStage.clear();
					selectStage.add(0);
					// Stage position 0 re-adds the tab's full default set, the same codes the
					// onClick tab cases add.
					if(flag == 0){
						custTypes.add(2);
						custTypes.add(3);
					}else if(flag == 1){
						custTypes.add(4);
						custTypes.add(5);
						custTypes.add(6);
						custTypes.add(7);
					}else if(flag == 2){
						custTypes.add(1);
					}
				}else{
					// For flag 0, position 1 gives 2 and position 2 gives 3, so picking both
					// equals the "不限" set. For flag 1, positions 1 to 4 give 4 to 7. For flag 2,
					// position 1 gives 1.
					if(flag == 0){
						custTypes.add(selectStage.get(i)+1);
					}else if(flag == 1){
						custTypes.add(selectStage.get(i)+3);
					}else if(flag == 2){
						custTypes.add(selectStage.get(i));
					}
		}
	}
	}
	}

	private void initChoose() {
		// tag is set before posting so the reply is routed to the department branch of onSuccess.
		tag = 1;
		statusData.clear();
		stageData.clear();
		deptData.clear();
		String url = host + getString(R.string.zj_url_dept_staff);
		post(url, false);
		// Label order defines the codes computed in initStatusData and initStageData, so inserting
		// or reordering a label shifts the codes sent.
		if(flag == 0){
			statusData.add("不限");
		statusData.add("初步沟通");
		statusData.add("确定意向");
		statusData.add("方案报价");
		statusData.add("签单成交");
		stageData.add("不限");
		stageData.add("保护跟进");
		stageData.add("意向保护");
		findViewById(R.id.ll_stage).setVisibility(View.VISIBLE);
		}else if(flag == 1){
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
		}else if(flag == 2){
			statusData.add("不限");
			statusData.add("未联系");
			statusData.add("占线");
			statusData.add("未找到决策人");
			statusData.add("意向不明确");
			statusData.add("稍后联系");
			statusData.add("有意向");
			stageData.add("不限");
			stageData.add("收藏夹");
			// The stage row is hidden for flags 2 and 3 and shown for flags 0 and 1.
			findViewById(R.id.ll_stage).setVisibility(View.GONE);
		}else if(flag == 3){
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
		statusAdapter = new MyCusStageAdapter(statusData,this);
		gvStatus.setAdapter(statusAdapter);
		stageAdapter = new MyCusStageAdapter(stageData, this);
		gvStages.setAdapter(stageAdapter);
		// Restores highlights from the last confirmed selection, not from unconfirmed toggles in
		// mSelectStage or mSelectStatus.
		for(int i=0;i<selectStage.size();i++){
			stageAdapter.isSelected.put(selectStage.get(i), true);
		}
		for(int i=0;i<selectStatus.size();i++){
			statusAdapter.isSelected.put(selectStatus.get(i), true);
		}
		statusClick();
		stagesClick();
		
	}

	private void stagesClick() {
		gvStages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a selected cell only clears it. Selecting position 0 makes it exclusive,
				// and selecting any other position unmarks position 0.
				if (stageAdapter.isSelected.get(position)) {
					stageAdapter.isSelected.put(position, false);
					mSelectStage.put(position, false);
				} else {
					stageAdapter.isSelected.put(position, true);
					mSelectStage.put(position, true);
					if(position == 0){
						stageAdapter.isSelected.put(0, true);
						stageAdapter.initAll();
						// The map is reset to just position 0, so the other positions drop out of
						// the next initStageData.
						mSelectStage.clear();
						mSelectStage.put(0, true);
					}else {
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
	private void statusClick() {
							gvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// Same toggle rules as stagesClick, applied to the status grid
									// and mSelectStatus.
									if (statusAdapter.isSelected.get(position)) {
										statusAdapter.isSelected.put(position, false);
										mSelectStatus.put(position, false);
									} else {
										statusAdapter.isSelected.put(position, true);
										mSelectStatus.put(position, true);
										if(position == 0){
											statusAdapter.isSelected.put(0, true);
											statusAdapter.initAll();
											mSelectStatus.clear();
											mSelectStatus.put(0, true);
										}else {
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
	 * Each of the four color methods marks one tab's text and underline with area_color and greys
	 * the other three.
	 */
	private void adjustChangeColor() {
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		subcust.setTextColor(getResources().getColor(R.color.area_pick_text));
		subcustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_color));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}
	
	private void changeColor() {
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		subcust.setTextColor(getResources().getColor(R.color.area_pick_text));
		subcustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		change.setTextColor(getResources().getColor(R.color.area_color));
		changeLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}
	
	private void releaseChangeColor() {
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(
				R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(
				R.color.color_comm_line));
		subcust.setTextColor(getResources().getColor(R.color.area_pick_text));
		subcustLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_color));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	private void subCustChangeColor(){
		change.setTextColor(getResources().getColor(R.color.area_pick_text));
		changeLine.setBackgroundColor(getResources().getColor(
				R.color.color_comm_line));
		adjust.setTextColor(getResources().getColor(R.color.area_pick_text));
		adjustLine.setBackgroundColor(getResources().getColor(
				R.color.color_comm_line));
		release.setTextColor(getResources().getColor(R.color.area_pick_text));
		releaseLine.setBackgroundColor(getResources().getColor(R.color.color_comm_line));
		subcust.setTextColor(getResources().getColor(R.color.area_color));
		subcustLine.setBackgroundColor(getResources().getColor(R.color.area_color));
	}

	/*请求下属已流失客户*/
	private void subCustRequest() {
		// Paging works as in request: with 30 rows already loaded, page 4 is asked for.
		String url = host + getString(R.string.zj_sublostcust);
		if (adapter != null) {
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends only paging, salerId, deptId and intenttypes; custTypes and custName are not
			// part of this request.
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("salerId", salerId);
			jsonObject.put("deptId", deptId);
			jsonObject.put("intenttypes", intenttypes);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.i("selectStatus=====", intenttypes.toString()+"IdID==="+salerId);
		post(url, jsonObject, isShowLoading);
	}
}
