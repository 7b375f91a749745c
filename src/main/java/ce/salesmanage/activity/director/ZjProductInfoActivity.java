/*
 * Shows one customer's details in swipeable tabs, with two action buttons whose meaning depends on
 * the server's operate code. The launching bundle supplies the customer name, the id and the
 * old-or-new marker. request posts the id, and setData applies the reply: it fills the tip, builds
 * the tabs through chooseLineNum and sets up the buttons. The tag field routes replies, with 0 for
 * a detail reply and 1 for a release reply, which closes the screen. A broadcast receiver
 * registered in onResume closes the screen when it gets the zjexit action and sends a second exit
 * broadcast on.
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
import ce.salesmanage.activity.manager.MgClientDivideActivity;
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

public class ZjProductInfoActivity extends BaseHomeActivity {
	private NScrollView scrollView;
	private ImageView back, ivOne, ivTwo;

	private String custName, custId, oldOrNew;
	private LinearLayout ll_release, ll_fenpei;
	private TextView tvOne, tvTwo;
	/**
	 * 0 until the release button is pressed; after that every reply, whatever its content, closes
	 * the screen.
	 */
	private int tag = 0;// 标识是请求数据还是释放客户
	private MyViewPager mViewPager;
	/**
	 * Both lists hold exactly one entry each, for this customer, and are passed as Serializable
	 * extras to MgClientDivideActivity or posted in requestRelease.
	 */
	private ArrayList<String> custIds = new ArrayList<String>();
	private ArrayList<String> oldOrNewList = new ArrayList<String>();

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();// 去掉创建日程弹框
	}

	@Override
	protected int getContentView() {
		// 获取参数对象
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");
		return R.layout.activity_cus_info;
	}

	@Override
	protected void initView(View view) {
		initTop();
		// The id is stored wrapped in single quotes, so a release or assignment uses 'id' rather
		// than the bare id.
		custIds.add("'" + custId + "'");
		oldOrNewList.add(oldOrNew);
		// Hides the staff action row and shows the one with the release and assign buttons that
		// setData configures.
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
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		tip = (TextView) findViewById(R.id.tip);
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
		// Opens schedule creation for this customer with mTag "2".
		findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCalendar = new Intent(ZjProductInfoActivity.this, MgCreateScheduleActivity.class);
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Detail requests pass false, so no loading dialog is shown.
		post(url, jsonObject, false);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Mgcustomer=====", json);
		// tag decides how the reply is read: as customer details when 0, or as the answer to
		// requestRelease when 1.
		if (tag == 0) {
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				// A parse failure, or an exception from setData, is only printed and leaves the
				// screen as it is.
				e.printStackTrace();
			}
		} else if (tag == 1) {
			finish();
		}

	}

	private void setData(final HomePageStaff bean) {
		tip.setText((bean.getTip()));
		// The tabs are built before the operate branch, so they appear whatever the operate value
		// is.
		chooseLineNum(bean);
		// Codes "0", "1" and "2" each wire the buttons differently; any other code leaves them
		// with their layout defaults and no click handlers.
		if (bean.getOperate().equals("0")) {// 可以写记录和发起拜访
			// Code "0" hides the first button, so only record writing is offered.
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(ZjProductInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					// Only this branch passes oldOrNew to RecordActivity; the code "1" branch
					// leaves it out.
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);
				}
			});
		} else if (bean.getOperate().equals("1")) {// 可以转接部门和写记录和发起拜访
			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更部门");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			// Code "1": the first button opens ZjDeptInfoActivity with the customer id, and the
			// second writes a record.
			ll_release.setOnClickListener(new View.OnClickListener() {// 点击转接部门
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ZjProductInfoActivity.this, ZjDeptInfoActivity.class);
							intent.putExtra("custId", custId);
							startActivity(intent);
						}
					});
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(ZjProductInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					startActivity(intent_write);
				}
			});
		} else if (bean.getOperate().equals("2")) {// 可以将客户释放和再分配给别的员工
			ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
			tvOne.setText("释放");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
			tvTwo.setText("分配");
			ll_release.setOnClickListener(new View.OnClickListener() {// 释放功能
				@Override
				public void onClick(View v) {
					// tag must be set before the request, so that onSuccess treats the reply as a
					// release and closes the screen.
					tag = 1;
					requestRelease();
				}
			});
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZjProductInfoActivity.this, MgClientDivideActivity.class);
					Bundle bundle = new Bundle();
					// The key is custIds for the quoted ids and newOrOld for the marker list.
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
		String url = host + getString(R.string.mg_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			// The whole quoted-id list goes in under custIds.
			jsonObject.put("custIds", custIds);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// No loading dialog; the screen closes only when onSuccess runs with tag 1.
		post(url, jsonObject, false);

	}

	/**
	 * 选择新老客户
	 */
	private void chooseLineNum(HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		// Tapping a tab header moves the pager, and the page change listener below moves the
		// header selection back, so the two stay in step either way.
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			@Override
			public void onClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		// 滑动页面联动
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
		// flag 0 gets the three-tab list from getNewList with ZjCustInfoAdapter, and any other
		// flag gets the five tabs from getOldList with ZjCustomerInfoAdapter.
		if (bean.getFlag() == 0) {
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			ZjCustInfoAdapter pageAdapter = new ZjCustInfoAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			// With an offscreen limit equal to the tab count, ViewPager keeps every page alive
			// instead of recreating pages on swipes.
			mViewPager.setOffscreenPageLimit(3);
		} else {
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);
			ZjCustomerInfoAdapter pageAdapter = new ZjCustomerInfoAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			// Five pages with limit 5, so all tab pages stay created.
			mViewPager.setOffscreenPageLimit(5);
		}
	}

	/**
	 * A failed request changes nothing, and tag keeps its value.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	/**
	 * Five tab titles, in order; they must line up with the pages of ZjCustomerInfoAdapter, since
	 * the header index drives setCurrentItem.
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
	 * Three tab titles used when flag is 0, matched by index with ZjCustInfoAdapter's pages.
	 */
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself first, so it is not registered any more when
			// onResume registers it again.
			unregisterReceiver(this);
			// 发送广播关闭搜索页面
			Intent intent1 = new Intent();
			// Passes the exit on with the zjsearchexit action before this screen closes.
			intent1.setAction("zjsearchexit");
			sendBroadcast(intent1);
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zjexit");
		// The receiver is registered again on every resume and listens for the zjexit action.
		registerReceiver(broadcastReceiver, filter);
	}
}
