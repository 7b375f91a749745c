/*
 * Shows one customer's details to a manager and offers the actions the server allows for that
 * customer. The screen's values come from the launching intent. It posts the customer id to the
 * detail endpoint, and the reply fills the tip text, a tab strip and a paged view whose size
 * depends on the reply's flag. The reply's operate code decides what the two action buttons show
 * and where they lead. The tag field tells onSuccess which request a reply belongs to: 0 is the
 * detail load, and 1 is a release, whose reply closes the screen. While registered, a receiver for
 * "mgexit" closes the screen and sends "mgsearchexit" on to others.
 */
package ce.salesmanage.activity.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.adapter.CustomerInfoAdapter;
import ce.salesmanage.adapter.MgCustInfoAdapter;
import ce.salesmanage.adapter.ShowAdapter;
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

public class MgCustomerInfoActivity extends BaseHomeActivity implements OnClickListener {

	/**
	 * Filled from the intent extras in getContentView; oldOrNew and locate are plain string codes,
	 * and locate "1" makes chooseLineNum open on the record tab.
	 */
	private String custName, custId, oldOrNew, locate;
	private MyViewPager mViewPager;
	/**
	 * Set to 1 only by the release button, so after that every reply is treated as the release
	 * result and closes the screen.
	 */
	private int tag = 0;
	private LinearLayout ll_release, ll_fenpei;
	private TextView tvOne, tvTwo;
	private ImageView ivOne, ivTwo;
	private NScrollView scrollView;
	/**
	 * Each list holds the single current customer; they are shaped as the release request and the
	 * divide screen expect a batch.
	 */
	private ArrayList<String> custIds = new ArrayList<String>();
	private ArrayList<String> oldOrNewList = new ArrayList<String>();

	@Override
	protected int getContentView() {
		// Reads the extras into fields used later by initView, request and the click handlers.
		Bundle bundle = this.getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");
		locate = bundle.getString("locate");
		return R.layout.activity_cus_info;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View baseView) {
		initTop();
		// The id is wrapped in single quotes, so custId 42 is stored as "'42'"; this quoted form
		// is what the release request and the divide screen receive.
		custIds.add("'" + custId + "'");
		oldOrNewList.add(oldOrNew);
		// 初始化界面UI
		findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
		findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);
		tvOne = (TextView)findViewById(R.id.tvOne);
		tvTwo = (TextView)findViewById(R.id.tvTwo);
		ivOne = (ImageView)findViewById(R.id.ivOne);
		ivTwo = (ImageView)findViewById(R.id.ivTwo);
		ll_release = (LinearLayout) findViewById(R.id.ll_release);
		ll_fenpei = (LinearLayout) findViewById(R.id.ll_fenpei);
	}

	/*****************************************************************************************************
	 * init Top
	 ****************************************************************************************************/
	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header takes a fifth of the window height, so a 1920 px tall window gives a 384 px
		// header.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		// tip is not declared in this class; it is assigned here and its text is set by setData
		// once the detail reply arrives.
		tip = (TextView) findViewById(R.id.tip);
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
		
		findViewById(R.id.iv_calendar).setOnClickListener(this);
		findViewById(R.id.back_back).setOnClickListener(this);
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
		post(url, jsonObject, false);
	}

	/**
	 * 这里是网络请求成功的监听 result就是服务器返回的数据
	 */
	@Override
	protected void onSuccess(String result) {
		Logger.i("Mgcustomer=====", result);
		// Tag 0 means this is the detail reply; tag 1 means the release succeeded, so the screen
		// closes.
		if (tag == 0) {
			try {
				// A reply that fails to parse is only printed, and the screen stays with its
				// layout defaults.
				HomePageStaff bean = GsonUtils.getBean(result, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (tag == 1) {
			finish();
		}
	}

	/**
	 * 拿到数据对UI进行设置
	 */
	private void setData(final HomePageStaff bean) {
		tip.setText(bean.getTip());
		chooseLineNum(bean);
		if (bean.getOperate().equals("0")) {
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			ll_fenpei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent_write = new Intent(MgCustomerInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);
				}
			});
		}
		else if (bean.getOperate().equals("1")) {
			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更商务");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			ll_release.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MgCustomerInfoActivity.this, MgChangeStaffActivity.class);
					intent.putExtra("custId", custId);
					startActivity(intent);
				}
			});
			ll_fenpei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent_write = new Intent(MgCustomerInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					startActivity(intent_write);
				}
			});
		}
		else if (bean.getOperate().equals("2")) {
			ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
			tvOne.setText("释放");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
			tvTwo.setText("分配");
			ll_release.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tag must change before the request goes out so that its reply is routed
					// to finish() instead of being parsed as detail data.
					tag = 1;
					requestRelease();
				}
			});
			ll_fenpei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MgCustomerInfoActivity.this, MgClientDivideActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("custIds", custIds);
					bundle.putSerializable("newOrOld", oldOrNewList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 客户池释放
	 */
	protected void requestRelease() {
		String url = host + getString(R.string.mg_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the one-element quoted id list built in initView.
			jsonObject.put("custIds", custIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	/**
	 * Links the tab strip and the pager both ways, so tapping a tab turns the page and swiping a
	 * page highlights the tab, then picks the tab set from the reply's flag.
	 */
	private void chooseLineNum(HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			public void onClick(int index) {
				mViewPager.setCurrentItem(index);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				scrollView.setSelected(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Flag 0 gets the three-tab set from getNewList; any other flag gets the five tabs from
		// getOldList. With locate "1" the record tab is chosen, which is index 1 of the three tabs
		// and index 2 of the five.
		if (bean.getFlag() == 0) {
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);

			MgCustInfoAdapter pageAdapter = new MgCustInfoAdapter(getSupportFragmentManager(), 1);
			mViewPager.setAdapter(pageAdapter);
			// The offscreen limit matches the tab count, so every page stays loaded while the user
			// swipes.
			mViewPager.setOffscreenPageLimit(3);

			if (locate.equals("1")) {
				mViewPager.setCurrentItem(1);
				scrollView.setSelected(1);
			}
		}else {
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);

			CustomerInfoAdapter pageAdapter = new CustomerInfoAdapter(getSupportFragmentManager(), 1);
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);

			if (locate.equals("1")) {
				mViewPager.setCurrentItem(2);
				scrollView.setSelected(2);
			}
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	/**
	 * Tab titles for the five-page layout; chooseLineNum relies on "记录" being at index 2.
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
	 * Tab titles for the three-page layout; chooseLineNum relies on "记录" being at index 1.
	 */
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_back:
			finish();
			break;
		case R.id.iv_calendar:
			Intent intentCalendar = new Intent(this, MgCreateScheduleActivity.class);
			intentCalendar.putExtra("custName", custName);
			intentCalendar.putExtra("custId", custId);
			// mTag "1" is passed with the customer so the schedule screen knows it was opened from
			// here.
			intentCalendar.putExtra("mTag", "1");
			startActivity(intentCalendar);
			break;
		}
	}
	
	/**
	 * Tracks whether the receiver is registered; Android throws when a receiver that is not
	 * registered is unregistered, so both the receiver and onDestroy check and clear this flag.
	 */
	private boolean receiverRegistered = false;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself first and clears the flag so onDestroy does not
			// unregister it a second time, then passes the exit on as "mgsearchexit" before
			// closing.
			unregisterReceiver(this);
			receiverRegistered = false;
			Intent intent1 = new Intent();
			intent1.setAction("mgsearchexit");
			sendBroadcast(intent1);
			finish();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("mgexit");
		// This registers only when no registration is held; it stays registered while paused and is
		// released at destroy.
		if (!receiverRegistered) {
			registerReceiver(broadcastReceiver,filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}
}
