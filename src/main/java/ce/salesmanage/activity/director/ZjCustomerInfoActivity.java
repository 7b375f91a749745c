/*
 * Shows one customer's details for a director: a header with the company name and status tip, a
 * tab strip linked to a pager of three or five pages, and a bottom bar whose two buttons depend on
 * an operate code from the server. The customer name, ID and new/existing tag come from the
 * launching intent. request posts the ID, and onSuccess fills the page while tag is 0. Setting tag
 * to 1 before a release request makes the next success close the page. A receiver registered on
 * resume waits for zjexit, sent when a department change finishes, and closes this page as well.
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

/**
 * 经理信息页展示
 *************************************************************
 */

public class ZjCustomerInfoActivity extends BaseHomeActivity {
	private String custName;// 公司名称
	private String custId;// 客户ID
	private String oldOrNew;// 已有or新客户

	// 选择页头
	private NScrollView scrollView;
	// viewpager
	private MyViewPager mViewPager;
	/**
	 * 0 for the detail load and 1 after release is tapped; onSuccess branches on it.
	 */
	private int tag = 0;
	// 第一次进入游标item
	private TextView tvOne;
	private ImageView ivOne;
	private ImageView back;
	private LinearLayout ll_release;
	// 第二次进入游标item
	private TextView tvTwo;
	private ImageView ivTwo;
	// 要操作的客户ID集合，暂时String放一个ID
	private ArrayList<String> custIds = new ArrayList<String>();
	// 新客户or已有客户标签
	private ArrayList<String> oldOrNewList = new ArrayList<String>();
	// 新客户按钮
	private LinearLayout ll_fenpei;

	@Override
	protected int getContentView() {
		// 获取公司名、ID、已有or新客户标签
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");
		return R.layout.activity_cus_info;
	}

	@Override
	protected void initView(View view) {
		// 初始化头
		initTop();
		// 将ID添加到集合，作为工具方法传入的参数
		// 放入String进行分配
		custIds.add("\'" + custId + "\'");
		// One-element list holding the new/existing tag, handed to the distribute page as
		// "newOrOld" next to custIds.
		oldOrNewList.add(oldOrNew);
		// 隐藏底部员工沟通
		findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
		// 显示底部经理第二种情况
		findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);
		// 第一次进入具体条目
		tvOne = (TextView) findViewById(R.id.tvOne);
		// 第二次进入具体条目
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		ivOne = (ImageView) findViewById(R.id.ivOne);
		ivTwo = (ImageView) findViewById(R.id.ivTwo);
		// 返回按钮
		back = (ImageView) findViewById(R.id.back_back);
		ll_release=(LinearLayout) findViewById(R.id.ll_release);
		ll_fenpei=(LinearLayout) findViewById(R.id.ll_fenpei);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});

	}

	/** 标题栏 **/
	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header is 20% of the window height, for example a 1920 px window gives (int) 384.0 =
		// 384 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		// 公司名
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		// 标签
		tip = (TextView) findViewById(R.id.tip);

		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);

		// 给小日历赋予监听
		findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens schedule creation prefilled with this customer's name and ID.
				Intent intentCalendar = new Intent(
						ZjCustomerInfoActivity.this,
						MgCreateScheduleActivity.class);
				// 给客户名赋值
				intentCalendar.putExtra("custName", custName);
				// 给custId赋值
				intentCalendar.putExtra("custId", custId);
				// mTag标记时间--2从详细页点击进入
				intentCalendar.putExtra("mTag", "2");
				startActivity(intentCalendar);
			}
		});
	}

	/** 请求网络 **/
	@Override
	protected void request() {
		// Only custId is sent; onSuccess parses the reply as HomePageStaff.
		String url = host + getString(R.string.url_detail_display);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);

	}

	/** 请求成功 **/
	@Override
	protected void onSuccess(String json) {
		Logger.i("Mgcustomer=====", json);
		// Any exception from parsing or from setData is only printed, leaving whatever was already
		// filled in place.
		if (tag == 0) {
			try {
				HomePageStaff bean = GsonUtils.getBean(json,
						HomePageStaff.class);
				setData(bean);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (tag == 1) {
			finish();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Calls the inherited dialogCancel each time the page comes back into view after being
		// stopped, for example on return from the record or schedule page.
		dialogCancel();
	}

	/**
	 * The operate code sets up the bottom bar. "0" hides the first button and turns the second
	 * into a visit record with tag "2". "1" gives change department plus a record with tag "1".
	 * "2" gives release plus distribute. Any other code leaves both buttons as the layout draws
	 * them, with no listeners set here.
	 */
	private void setData(HomePageStaff bean) {
		// 公司状态条
		tip.setText(bean.getTip());
		// 进入
		chooseLineNum(bean);
		// 底部操作标签
		if (bean.getOperate().equals("0")) {
			// 隐藏第一个操作
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			
			// 回访
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(
							ZjCustomerInfoActivity.this,
							RecordActivity.class);
					// 给客户名赋值
					intent_write.putExtra("custName", custName);
					// 给custId赋值
					intent_write.putExtra("custId", custId);
					// 标识
					intent_write.putExtra("tag", "2");
					// 经理标识
					intent_write.putExtra("tagFrom", "1");
					// 给已有、新客户标签赋值
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);

				}
			});

		} else if (bean.getOperate().equals("1")) {

			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更部门");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			// 变更部门
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the department change succeeds, that page broadcasts zjexit, which the
					// receiver below uses to close this page.
					Intent intent=new Intent(ZjCustomerInfoActivity.this,ZjCustomerDeptInfoActivity.class);
					intent.putExtra("custId", custId);
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
			});
			// 小结-->去小结详细页
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(
							ZjCustomerInfoActivity.this,
							RecordActivity.class);
					// 给客户名赋值
					intent_write.putExtra("custName", custName);
					// 给custId赋值
					intent_write.putExtra("custId", custId);
					// 标识
					intent_write.putExtra("tag", "1");
					// 经理标识
					intent_write.putExtra("tagFrom", "1");
					startActivity(intent_write);

				}
			});

		} else if (bean.getOperate().equals("2")) {

			// 底部第一种行为:释放
			ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
			tvOne.setText("释放");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
			tvTwo.setText("分配");
			// 释放
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// tag must be 1 before the request, so its success finishes the page instead
					// of rendering the reply again.
					tag = 1;
					requestRelease();
				}
			});
			// 分配
			ll_fenpei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The distribute page receives the quoted ID list and the tag list as
					// serializable extras.
					Intent intent=new Intent(ZjCustomerInfoActivity.this,ZjClientDivideActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("custIds", custIds);
					//两种分配方式
					bundle.putSerializable("newOrOld", oldOrNewList);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

		}
	}

	// 释放，网络请求
	protected void requestRelease() {
		String url = host + getString(R.string.zj_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			// custIds holds the single ID that initView wrapped in single quotes, so ID 1001 is
			// sent as '1001'.
			jsonObject.put("custIds", custIds);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);

	}

	private void chooseLineNum(HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		// The tab strip and the pager are linked both ways: tapping a tab selects the page with
		// the same index, and swiping selects the matching tab.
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
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 判断是否是新客户
		if (bean.getFlag() == 0) {
			// Flag 0 means a new customer: three tabs from getNewList, paired with the three-page
			// adapter.
			scrollView.setNumColumns(3);

			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			// 声明viewpage
			ZjCustInfoAdapter pageAdapter = new ZjCustInfoAdapter(
					getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			// With the limit at least as large as the page count, each page stays alive once
			// created rather than being rebuilt on swipes.
			mViewPager.setOffscreenPageLimit(3);
			/************* 是新客户 ********************/

		} else {
			// Any non-zero flag is treated as an existing customer, with five tabs and the
			// five-page adapter.
			scrollView.setNumColumns(5);

			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);

			ZjCustomerInfoAdapter pageAdapter = new ZjCustomerInfoAdapter(
					getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);
			/************* 是老客户 ********************/

		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	// 5个功能列表点击联动viewpage页面
	public List<String> getOldList() {
		// The tab order must match the page order of ZjCustomerInfoAdapter, because a tab's index
		// is used directly as the page index.
		List<String> list = new ArrayList<String>();
		/** 老客户 **/
		list.add("产品");// 0
		list.add("联系人");// 1
		list.add("记录");// 2
		list.add("合同");// 3
		list.add("详情");// 4
		return list;
	}

	// 3个功能列表点击联动viewpage页面
	public List<String> getNewList() {
		// The same index rule applies here against ZjCustInfoAdapter's three pages.
		List<String> list = new ArrayList<String>();
		/** 新客户 **/
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}

	// 收到zjexit广播后转发zjsearchexit并关闭页面
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself first, then forwards zjsearchexit so other listening
			// pages can close before this one finishes.
			unregisterReceiver(this);
			Intent intent1 = new Intent();
			intent1.setAction("zjsearchexit");
			sendBroadcast(intent1);
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The page listens for zjexit from the first resume onward; the receiver removes itself
		// when it fires.
		IntentFilter filter = new IntentFilter();
		filter.addAction("zjexit");
		registerReceiver(broadcastReceiver, filter);
	}

}
