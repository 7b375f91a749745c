/*
 * Shows one customer's details to a director, together with the actions the server allows on that
 * customer. The intent extras supply the customer name, id and type label; request posts the id,
 * and onSuccess fills the header tip, builds a tab strip and a ViewPager whose page set depends on
 * the response flag, and wires the two action buttons according to the response's operate code.
 * The tag field separates the detail response (0) from the reply to a release request (1), which
 * closes the screen. A receiver registered in onResume listens for "zjexit" from the assign
 * screen, sends "zjsearchexit" and finishes.
 */
package ce.salesmanage.activity.director;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.adapter.ZjCustInfoAdapter;
import ce.salesmanage.adapter.ZjCustomerInfoAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjClientInfoActivity extends BaseHomeActivity {

	private MyViewPager mViewPager;
	private String custName;// 客户名称
	private String custId; // 客户ID
	private NScrollView scrollView;
	private ImageView back;
	private ImageView ivOne;
	private TextView tvOne;
	private TextView tvTwo;
	private ImageView ivTwo;
	private String oldOrNew;
	private LinearLayout ll_release;
	private LinearLayout ll_fenpei;
	/**
	 * Set to 1 only by the release button, so onSuccess closes the screen on the release reply.
	 */
	private int tag = 0;
	/**
	 * One-element lists handed to the release request and to the assign screen; the id is stored
	 * wrapped in single quotes, e.g. 42 becomes '42'.
	 */
	private ArrayList<String> custIds = new ArrayList<String>();
	private ArrayList<String> oldOrNewList = new ArrayList<String>();
	
	@Override
	protected int getContentView() {
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");
		return R.layout.activity_cus_info;
	}

	@Override
	protected void initView(View view) {
		initTop();
		// The quoted id and the type label sit at the same index, so the assign screen tallies
		// this one customer's type.
		custIds.add("'"+ custId +"'");
		oldOrNewList.add(oldOrNew);
		findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
		findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);
		
		back = (ImageView) findViewById(R.id.back_back);
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		ivOne = (ImageView) findViewById(R.id.ivOne);
		ivTwo = (ImageView) findViewById(R.id.ivTwo);
		ll_release = (LinearLayout) findViewById(R.id.ll_release);
		ll_fenpei = (LinearLayout) findViewById(R.id.ll_fenpei);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                finish();
			}
		});
	}

	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header is given 20% of the inherited windowHeight, e.g. 400 px in a 2000 px window;
		// the cast drops any fraction.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(windowHeight*0.2));
		ll_head.setLayoutParams(params);
		
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		tip = (TextView) findViewById(R.id.tip);
		
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
        findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentCalendar = new Intent(ZjClientInfoActivity.this,MgCreateScheduleActivity.class);
				intentCalendar.putExtra("custName", custName);
				intentCalendar.putExtra("custId", custId);
				intentCalendar.putExtra("mTag", "2");
				startActivity(intentCalendar);
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_detail_display);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url,jsonObject,false);   
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	@Override
	protected void onSuccess(String json) {
		Logger.i("Zjcustomer=====", json);
		// tag 0 means this is the detail response and fills the screen; tag 1 means the release
		// request succeeded and the screen closes without parsing.
		if(tag == 0){
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(tag == 1){
			finish();
		}
			
		
	}

	private void setData(HomePageStaff bean) {
		tip.setText(bean.getTip());
		chooseLineNum(bean);
		
		// The operate code picks the buttons: "0" hides the first button and makes the second open
		// the record writer, "1" offers a department change plus the record writer, "2" offers
		// release plus assign; any other code leaves both buttons as the layout defines them
		// without click handlers.
		if(bean.getOperate().equals("0")){
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(ZjClientInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);
				}
			});
		}else if(bean.getOperate().equals("1")){
			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更部门");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			ll_release.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZjClientInfoActivity.this, ZjClientChangeDeptActivity.class);
					intent.putExtra("custId", custId);
					startActivity(intent);
				}
			});
			
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(ZjClientInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					startActivity(intent_write);
				}
			});
			
		}else if(bean.getOperate().equals("2")){
			ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
			tvOne.setText("释放");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
			tvTwo.setText("分配");
			ll_release.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Setting tag before the request is what makes onSuccess finish the screen
					// instead of reading the reply as customer details.
					tag = 1;
					requestRelease();
				}
			});
			
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZjClientInfoActivity.this, ZjClientDivideActivity.class);
					Bundle bundle = new Bundle();
					// Passes the one-element lists so ZjClientDivideActivity tallies this
					// customer's type and posts this id as the customer to assign.
					bundle.putSerializable("custIds", custIds);
					bundle.putSerializable("newOrOld", oldOrNewList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
		}
		
	}
	
	/**
	 * 释放
	 */
	
	protected void requestRelease() {
		String url = host + getString(R.string.zj_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", custIds);
			} catch (JSONException e) {
			e.printStackTrace();
		}
		
		post(url, jsonObject, false);
	}

	// 将顶部选项栏与ViewPager相联系，并按客户类型设置页数
	private void chooseLineNum(HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		// Tab taps move the pager and page changes move the tab highlight, so the two stay in step
		// whichever one the user touches.
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			
			@Override
			public void onClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					scrollView.setSelected(position);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
		});
		// Flag 0 gives three tabs from getNewList with ZjCustInfoAdapter; any other flag gives
		// five tabs from getOldList with ZjCustomerInfoAdapter. The offscreen limit equals the tab
		// count, so neighbouring pages stay loaded instead of being rebuilt on each swipe.
		if(bean.getFlag() == 0){
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			ZjCustInfoAdapter pageAdapter = new ZjCustInfoAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(3);
		}else{
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);
			ZjCustomerInfoAdapter pageAdapter = new ZjCustomerInfoAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);
		}
		
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	/**
	 * Titles for the five-tab layout used when the flag is non-zero; a title's position in the
	 * list is the tab position passed to the pager.
	 */
	public List<String> getOldList() {
		List<String> list = new ArrayList<String>();
		list.add("产品");
		list.add("联系人");
		list.add("记录");
		list.add("合同");
		list.add("详情");
		return list;
	}
	
	/**
	 * Titles for the three-tab layout used when the flag is 0, in tab order.
	 */
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The receiver is registered on each onResume, so it is active whenever this screen is
	    // visible or returns to the front.
	    IntentFilter filter = new IntentFilter();
        filter.addAction("zjexit");
        registerReceiver(broadcastReceiver, filter);
	}
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself before acting, then relays "zjsearchexit" for
            // screens further back and closes this one.
            unregisterReceiver(this);
            Intent intent1 = new Intent();
           intent1.setAction("zjsearchexit");
            sendBroadcast(intent1);
            finish();
        }
    };
}
