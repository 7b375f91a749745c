/*
 * Shows one customer's detail screen: a header with the name, a tab strip bound to a pager of
 * customer sections, and popups for changing the customer's intent stage or taking actions such as
 * protect, release, scheduling and writing a record. The customer id, name and locate arrive as
 * intent extras. request posts the id for the detail, and onSuccess fills the tip, stage, tabs and
 * stage options. Every post here answers through the single onSuccess callback, so the flag field
 * records which request is in flight. An "exit" broadcast closes the screen and passes the exit on
 * as "searchexit".
 */
package ce.salesmanage.activity.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.adapter.CustomerInfoAdapter;
import ce.salesmanage.adapter.IntentTypeAdapter;
import ce.salesmanage.adapter.MgCustInfoAdapter;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomLinearLayout;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoActivity extends BaseHomeActivity implements View.OnClickListener{
	private TextView tip, zhuangtai,action;
	private LinearLayout ll_action,ll_intent_type;
	/**
	 * All stage options for the customer's operate code, built by initListView; dataList holds the
	 * same options minus the current stage and backs the stage popup.
	 */
	private List<String> list ;
	private List<String> dataList;
	private IntentTypeAdapter adapter;
	private ListView lv_intent;
	private View viewbg;
	private NScrollView scrollView;
	private MyViewPager mViewPager;
	private String custName,intentType;
	private String custId;
	private CustomLinearLayout ll_intent;
	private String locate;
	/**
	 * Tells onSuccess which request a reply answers: "0" for the detail load, "1" after protect,
	 * "2" after a stage change; it starts at "0" so the first reply is parsed as the detail.
	 */
	private String flag = "0";
	
	@Override
	protected int getContentView() {
		// The extras bundle is dereferenced directly, so the starting intent must carry extras;
		// custName, custId and locate kept here are used later by initView, every request and
		// chooseLineNum, where locate must be non-null.
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		locate = bundle.getString("locate");
		return R.layout.activity_cus_info;
	}
	
	@Override
	protected void initView(View view) {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header takes a fifth of windowHeight, for example 400 pixels when windowHeight is
		// 2000.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight*0.2));
		ll_head.setLayoutParams(params);
		
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		findViewById(R.id.iv_calendar).setOnClickListener(this);
		tip = (TextView) findViewById(R.id.tip);
		zhuangtai = (TextView) findViewById(R.id.zhuangtai);
		action = (TextView) findViewById(R.id.action); 
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		setListener();
		initActionView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	/**
	 * Builds the stage options for the operate code from the detail: "0" gives six options and
	 * resizes the stage popup to the pop_width by pop_height dimensions, "1" and "2" give four
	 * each, and any other code leaves the list empty. The item listener reads from the adapter
	 * field, so setData must assign it before a row can be tapped.
	 */
	private void initListView(String operate) {
		lv_intent = (ListView) findViewById(R.id.lv_intent);
		list = new ArrayList<String>();
		if(operate.equals("0")){
			list.add("未联系");
			list.add("占线");
			list.add("未找到决策人");
			list.add("稍后联系");
			list.add("意向不明确");
			list.add("有意向");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.pop_width), getResources().getDimensionPixelSize(R.dimen.pop_height));
			ll_intent_type.setLayoutParams(layoutParams);
		} else if(operate.equals("1")){
			list.add("初步沟通");
			list.add("确定意向");
			list.add("方案报价");
			list.add("签单成交");	
		} else if(operate.equals("2")){
			list.add("近期无计划");
			list.add("近期跟进");
			list.add("方案报价");
			list.add("二次成交");					
		}
		lv_intent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ll_intent_type.setVisibility(View.GONE);
				viewbg.setVisibility(View.GONE);
				// Picking "方案报价" opens SignInformation with mTag "0", "签单成交" or "二次成交" open it
				// with mTag "1", and any other stage sets flag to "2" and posts the change through
				// requestState.
				intentType = adapter.getData().get(position);
				if(intentType.equals("方案报价")){ // 跳转至签单页面
					Intent intent = new Intent(CustomerInfoActivity.this, SignInformation.class);
					intent.putExtra("mTag", "0");
					intent.putExtra("custId", custId);
					intent.putExtra("custName", custName);
					intent.putExtra("intentType", "方案报价");
					startActivity(intent);
				} else if (intentType.equals("签单成交")){
					Intent intent = new Intent(CustomerInfoActivity.this, SignInformation.class);
					intent.putExtra("mTag", "1");
					intent.putExtra("custId", custId);
					intent.putExtra("custName", custName);
					intent.putExtra("intentType", "签单成交");
					startActivity(intent);
				} else if (intentType.equals("二次成交")){
					Intent intent = new Intent(CustomerInfoActivity.this, SignInformation.class);
					intent.putExtra("mTag", "1");
					intent.putExtra("custId", custId);
					intent.putExtra("intentType", "二次成交");
					startActivity(intent);
				} else {
					flag = "2";
					requestState();
				}				
			}
		});
	}
	
	/**
	 * Posts custId and the stage just picked; intentType must be set first, and onSuccess treats
	 * the reply as a stage change because flag is "2".
	 */
	protected void requestState() {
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
	
	private void initActionView() {
		ll_action = (LinearLayout) findViewById(R.id.ll_action);
		ll_intent_type = (LinearLayout) findViewById(R.id.ll_intent_type);
		viewbg = findViewById(R.id.viewBg);
		viewbg.setOnClickListener(this);
	}
	
	private void setListener() {
		findViewById(R.id.back_back).setOnClickListener(this);
		findViewById(R.id.rl_action).setOnClickListener(this);
		findViewById(R.id.rl_zhuangtai).setOnClickListener(this);
		findViewById(R.id.rl_jilu).setOnClickListener(this);
		findViewById(R.id.protect).setOnClickListener(this);
		findViewById(R.id.release).setOnClickListener(this);
	}
	
	public List<String> getList() {
		List<String> list = new ArrayList<String>();
		list.add("产品");
		list.add("联系人");
		list.add("记录");
		list.add("合同");
		list.add("详情");
		return list;
	}
	
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}
	
	
	@Override
	protected void request() {
		// Posts custId to the detail URL; the reply is parsed in onSuccess while flag is "0".
		String url = host + getString(R.string.url_detail_display);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("custId======="+custId);
		post(url, jsonObject, false);
	}

	@Override
	protected void onSuccess(String json) {
		if(flag.equals("0")){
			Logger.i("bottomDisplay=====", json);			
			// Parse or fill errors are caught and printed, leaving the screen as it was.
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag.equals("1")){
			// Protect succeeded: the action label changes, the protect entry and its divider are
			// hidden, the action popup shrinks to the pop1 dimensions, and flag resets to "0"
			// before the detail reload so that reply is parsed as a detail again.
			action.setText("保护跟进");
			findViewById(R.id.protect).setVisibility(View.GONE);
			findViewById(R.id.line_action).setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.pop1_width), getResources().getDimensionPixelSize(R.dimen.pop1_height));
			ll_action.setLayoutParams(params);
			flag = "0";
			request();
		} else if (flag.equals("2")){
			Logger.i("状态改变=====", json);
			// Stage change succeeded: the shown stage becomes the picked one and the popup is
			// rebuilt from list without it, e.g. picking "占线" from the six operate "0" options
			// leaves five rows, which now include the previous stage.
			zhuangtai.setText(intentType);
			dataList.clear();
			for(String data : list){
				if(!data.equals(intentType)){
					dataList.add(data);
				}
			}
			IntentTypeAdapter adapter = new IntentTypeAdapter(dataList, this);
			lv_intent.setAdapter(adapter);
		}
	}

	private void setData(HomePageStaff bean) {
		// Fills the header, builds the tabs, then the stage options; initListView must run before
		// the filtering below, which reads list and lv_intent.
		tip.setText(bean.getTip());
		zhuangtai.setText(bean.getIntentType());
		chooseLineNum(bean);
		initListView(bean.getOperate());
		// Operate "2" hides the more-actions entry and indents the stage area 50 pixels; "1" hides
		// protect just as the protect reply does; "0" labels the action "收藏夹".
		if(bean.getOperate().equals("2")){
			findViewById(R.id.rl_action).setVisibility(View.GONE);
			ll_intent = (CustomLinearLayout) findViewById(R.id.ll_intent);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
			        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(50, 0, 0, 0);
			ll_intent.setLayoutParams(lp);
		} else if (bean.getOperate().equals("1")){
			findViewById(R.id.protect).setVisibility(View.GONE);
			findViewById(R.id.line_action).setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.pop1_width), getResources().getDimensionPixelSize(R.dimen.pop1_height));
			ll_action.setLayoutParams(params);
			action.setText("保护跟进");
		} else if(bean.getOperate().equals("0")){
			action.setText("收藏夹");
		}
		// The popup shows every option except the current stage; if the current stage is not among
		// the options, all of them are shown.
		dataList = new ArrayList<String>();
		for(String data : list){
			if(!data.equals(bean.getIntentType())){
				dataList.add(data);
			}
		}
		adapter = new IntentTypeAdapter(dataList, this);
		lv_intent.setAdapter(adapter);
	}
	
	/**
	 * Links the tab strip and pager both ways, so tapping a tab moves the pager and swiping
	 * highlights the tab. Detail flag 0 marks a new customer and gets three tabs, any other value
	 * gets five, and the offscreen limit equals the tab count so every page stays loaded.
	 */
	private void chooseLineNum(HomePageStaff bean) {
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			@Override
			public void onClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				scrollView.setSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}			

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		if(bean.getFlag() == 0){ // 新客
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			MgCustInfoAdapter pageAdapter = new MgCustInfoAdapter(getSupportFragmentManager(), 0);
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(3);
			// locate "1" opens on the "记录" tab, which is index 1 in the three-tab list and index 2
			// in the five-tab list.
			if(locate.equals("1")){
				mViewPager.setCurrentItem(1);
				scrollView.setSelected(1);
			}
		} else {
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getList());
			scrollView.setAdapter(adapter);
			CustomerInfoAdapter pageAdapter = new CustomerInfoAdapter(getSupportFragmentManager(), 0);
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);
			if(locate.equals("1")){
				mViewPager.setCurrentItem(2);
				scrollView.setSelected(2);
			}
		}
	}
	
	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		// The dimmed background viewBg is shown with either popup and closes both when tapped;
		// release and write record close the popups before opening their screens.
		switch (v.getId()) {
		case R.id.release: // 释放
			ll_action.setVisibility(View.GONE);
			viewbg.setVisibility(View.GONE);
			Intent intent = new Intent(CustomerInfoActivity.this,
					ReleaseResultsActivity.class);
			intent.putExtra("custId", custId);
			startActivity(intent);
			break;
		case R.id.back_back:
			finish();
			break;
		case R.id.iv_calendar:
			Intent intentCalendar = new Intent(CustomerInfoActivity.this, MgCreateScheduleActivity.class);
			intentCalendar.putExtra("custName", custName);
			intentCalendar.putExtra("custId", custId);
			intentCalendar.putExtra("mTag", "0"); // 创建的日程从当前客户页面跳转
			startActivity(intentCalendar);
			break;
		case R.id.viewBg:
			ll_action.setVisibility(View.GONE);
			ll_intent_type.setVisibility(View.GONE);
			viewbg.setVisibility(View.GONE);
			break;	
		case R.id.protect: // 保护跟进
			ll_action.setVisibility(View.GONE);
			viewbg.setVisibility(View.GONE);
			flag = "1";
			requestNet();
			break;
		case R.id.rl_action: // 点击更多	
			ll_intent_type.setVisibility(View.GONE);
			// Toggles the action popup and closes the stage popup; the background is flipped from
			// its own current visibility, separately from the popup.
			ll_action.setVisibility(ll_action.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			viewbg.setVisibility(viewbg.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
			break;
		case R.id.rl_zhuangtai: // 点击状态
			ll_action.setVisibility(View.GONE);
			ll_intent_type.setVisibility(ll_intent_type.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			viewbg.setVisibility(viewbg.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
			break;
		case R.id.rl_jilu: // 点击写记录				
			ll_action.setVisibility(View.GONE);
			ll_intent_type.setVisibility(View.GONE);
			viewbg.setVisibility(View.GONE);
			Intent intent_write = new Intent(this, RecordActivity.class);
			intent_write.putExtra("custName", custName);
			intent_write.putExtra("custId", custId);
			intent_write.putExtra("tag", "0");
			intent_write.putExtra("tagFrom", "1");
			intent_write.putExtra("oldOrNew", "");
			startActivity(intent_write);
			break;		
		default:
			break;
		}
		
	}	

	/**
	 * Posts custId to the protect URL; flag must already be "1" so onSuccess applies the protect
	 * result.
	 */
	private void requestNet() {
		String url = host + getString(R.string.url_protect);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			unregisterReceiver(this);
			Intent intent = new Intent();
			intent.setAction("searchexit");
			sendBroadcast(intent);
			finish();
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		// Registers again on every resume, and unregisters when the broadcast arrives or at destroy.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Already unregistered by onReceive.
		}
		super.onDestroy();
	}

}
