/*
 * Builds a home screen out of a ListView, a bottom tab bar with a pop-up add panel, and a "me"
 * page showing account details. The ListView carries three header views and seven text rows that
 * open further screens. Values read through SharedPreferencesHelper in getContentView feed the me
 * page and the phone-binding check in onResume. request posts the home-page URL, and onSuccess
 * fills the header figures and the task-progress image through setData. The tag field switches
 * onSuccess to the logout path once the exit button has posted the exit URL.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.BoundPhoneNumber;
import ce.salesmanage.activity.ChangePswActivity;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.adapter.StaffHomePageAdapter;
import ce.salesmanage.application.ServiceApplication;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.fragment.RankingIndexFragment;
import ce.salesmanage.manager.layoutmanager.BottomLayoutManager;
import ce.salesmanage.manager.layoutmanager.MainAddpLayoutManager;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.ActivityUtils;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StringUtils;
import ce.salesmanage.view.CustomLinearLayout;

import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*********************************分公司登录-首页页面********************************/
public class DirectorActivity extends BaseHomeActivity implements View.OnClickListener {
	private RelativeLayout zj_title;// 上面的title
	private TextView zj_todayAcctAmount;// 今日业绩
	private TextView zj_monthAcctmount;// 本月业绩
	private TextView zj_currentMonthGoal;// 本月任务
	private TextView zj_dueProductNo;// 今日预披露项目
	private TextView zj_arearCustNo;// 未归集欠款
	private TextView zj_soonReleaseNo;// 即将发放客户
	private TextView zj_productCustNo;// 即将开盘客户
	private TextView zj_noAssignCust;
	private FrameLayout fl_hide;// 遮挡fragment
	private LinearLayout ll_add;
	private BottomLayoutManager bottomManager;
	/**
	 * Stays 0 while replies are home-page data; the exit button sets it to 1, so the following
	 * onSuccess clears the saved-password flag and returns to login instead of parsing.
	 */
	private int tag = 0;// 退出标记
	private ImageView mRankingImport;
	private RadioButton radio_home;
	private RadioButton radio_add;
	private RadioButton radio_me;
	private TextView mTv_task_percent;// 任务及完成率
	private ImageView progress;
	/**
	 * One request code serves both ways of opening BoundPhoneNumber (from onResume when unbound
	 * and from the phone row), so onActivityResult handles them alike.
	 */
	public static int mRequestCode = 100;
	private StaffHomePageAdapter adapter;
	private ListView listview;
	private String account;// 账号
	private String username;
	private String sex;
	private TextView phone;// 绑定手机号
	/**
	 * Holds "0" while no phone is bound; onResume keeps opening the binding screen until
	 * onActivityResult receives a non-empty number and sets it to "1".
	 */
	private String binding;
	/**
	 * Pixel height of pop1_height, reread on every scroll callback and used as the distance over
	 * which the title bar fades in.
	 */
	private int headerHeight;
	/**
	 * Tag under which onClick adds the ranking fragment; onKeyDown and hideRankingFragment look it
	 * up again by this value.
	 */
	private String RankingFragmentTAG = "rankingindex";

	@Override
	protected int getContentView() {
		ServiceApplication.getInstance().addActivity(this);
		BottomLayoutManager.setNULLManager();
		MainAddpLayoutManager.setNULLManager();
		// These four values are only stored here and read later: account, username and sex by
		// initContent, binding by onResume and onActivityResult.
		account = SharedPreferencesHelper.getToken(getApplicationContext(), "account");
		username = SharedPreferencesHelper.getToken(getApplicationContext(), "username");
		sex = SharedPreferencesHelper.getToken(getApplicationContext(), "sex");
		binding = SharedPreferencesHelper.getToken(getApplicationContext(), "binding");// =="0"未绑定
		return R.layout.activity_director;
	}

	/**
	 * addHeader must run first because it assigns listview and mRankingImport, which
	 * setListViewData and setLisener use; initDataView must precede initBottom, which passes
	 * fl_hide to the bottom manager.
	 */
	@Override
	protected void initView(View rootView) {
		// 添加listview头部
		addHeader();
		// 初始化控件
		initDataView();
		// 设置listview适配器并处理点击事件
		setListViewData();
		// 初始化底部菜单
		initBottom();
		// 初始化我的布局
		initMineView();
	}

	private void initMineView() {
		initTopHeight();
		initContent();
	}

	private void initContent() {
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);// 头像上的名字
		TextView tv_name = (TextView) findViewById(R.id.tv_name);// 登录名
		TextView tv_account = (TextView) findViewById(R.id.tv_account);// 账号
		TextView tv_cache = (TextView) findViewById(R.id.tv_cache);// 缓存
		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);// 性别
		TextView tv_version = (TextView) findViewById(R.id.tv_version);// 版本号

		// 设置性别头像
		if (sex.equals("0")) {
			// sex "0" picks this avatar and "1" the next one; any other value leaves iv_sex with
			// the layout's default background.
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_jl);
		} else if (sex.equals("1")) {
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_nv);
		}
		tv_account.setText(account);
		tv_user_name.setText(username);
		tv_name.setText(username);
		tv_version.setText(getVersion() + "版");
		// 监听
		findViewById(R.id.ll_change_pw).setOnClickListener(this);
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		findViewById(R.id.tv_exit).setOnClickListener(this);
		findViewById(R.id.ll_phone).setOnClickListener(this);

	}

	// 获取当前版本号
	public String getVersion() {
		// Stays null if the package lookup throws, and is returned as it is.
		String version = null;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 动态计算上面的高度
	 */
	private void initTopHeight() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// The head height is 28% of windowHeight, truncated to int; for a 1920 px window that is
		// (int) 537.6 = 537 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.28));
		rl_head.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化底部菜单 总监和经理的底部管理一样 标记是1
	 */
	private void initBottom() {
		// bottomManager is kept in a field because onRestart, onKeyDown and onActivityResult
		// switch its checked tab later.
		bottomManager = BottomLayoutManager.getInatance((LinearLayout) findViewById(R.id.bottom), this).setClickListener("1").setHideViewAndScrollView(fl_hide, findViewById(R.id.scrollview), findViewById(R.id.add));
		// Each of the add panel's three images gets this activity as its click listener, so their
		// taps arrive in onClick.
		MainAddpLayoutManager addMr = MainAddpLayoutManager.getInatance((CustomLinearLayout) findViewById(R.id.add), this);
		addMr.setImg1Img(R.drawable.btn_manager_xjl_homepage);
		addMr.setImg2Img(R.drawable.btn_manager_tjrc_homepage);
		addMr.setImg3Img(R.drawable.btn_manager_xrw_new);
		addMr.setOnImg1ClickListener(this);
		addMr.setonImg2ClickListener(this);
		addMr.setOnImg3ClickListener(this);
		radio_me = (RadioButton) findViewById(R.id.radio_me);
	}

	@Override
	protected void onRestart() {
		// 重新判断选中首页
		super.onRestart();
		// Each return from the stopped state reselects the home tab and fetches the home data
		// again.
		bottomManager.setHomeCheckable(true);
		// 调用cancel 清空之前添加的dialog,这样切换图标的时候就可以关闭dialog，否则始终显示请求dialog

		dialogCancel();
		request();
	}

	/**
	 * 设置listview适配器并处理点击事件
	 */
	private void setListViewData() {
		// 处理listview
		List<String> listString = new ArrayList<String>();
		// The click handler matches rows by these exact strings, so renaming one here needs the
		// same change in onItemClick.
		listString.add("我的日程");
		listString.add("我司客户");
		listString.add("意向客户");
		listString.add("公海客户");
		listString.add("工作统计");
		listString.add("员工异动");
		listString.add("客户归属地查询");
		// listView必须添加适配器，要不然不显示item
		adapter = new StaffHomePageAdapter(listString, this, windowHeight, 2);
		listview.setAdapter(adapter);
		// 处理listview滑动事件
		scrollListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// After addHeaderView the list's adapter wraps the headers, so positions count the
				// three header views too. For a header position getItem returns the header's data,
				// which addHeaderView(View) leaves null, and the null check ignores the tap.
				String content = (String) ((Adapter) parent.getAdapter()).getItem(position);
				if (content == null) {
					return;
				}
				if (content.equals("我的日程")) {
					Intent intent = new Intent(DirectorActivity.this, ZjScheduleActivity.class);
					startActivity(intent);
				} else if (content.equals("我司客户")) {
					Intent intent = new Intent(DirectorActivity.this, ZjCustomerActivity.class);
					startActivity(intent);
				} else if (content.equals("意向客户")) {
					Intent intent = new Intent(DirectorActivity.this, ZjIntentCustomerActivity.class);
					startActivity(intent);
				} else if (content.equals("公海客户")) {
					Intent intent = new Intent(DirectorActivity.this, ZjSeaPickActivity.class);
					startActivity(intent);
				} else if (content.equals("工作统计")) {
					Intent intent = new Intent(DirectorActivity.this, ZjJobAccountActivity.class);
					startActivity(intent);
				} else if (content.equals("员工异动")) {
					Intent intent_ygtj = new Intent(DirectorActivity.this, ZjEmpTurnoverActivity.class);
					startActivity(intent_ygtj);
				} else if (content.equals("客户归属地查询")) {
					Intent intent_search = new Intent(DirectorActivity.this, ZjHomeSearchActivity.class);
					intent_search.putExtra("flag", "2");
					startActivity(intent_search);
				}
			}
		});
	}

	/**
	 * listview滑动时处理事件
	 */
	private void scrollListView() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// state有三种状态,SCROLL_STATE_IDLE，空闲状态(当手指离开滚动就会进入该状态)，SCROLL_STATE_TOUCH_SCROLL(手指触摸的滚动)，SCROLL_STATE_FLING(滑翔的状态)
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// totalItemCount 并不一定是当前屏幕显示的条目
			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisibleItem屏幕显示的第一个条目的索引值
				if (firstVisibleItem == 0) {
					// 获取第一个条目，通过相邻条目的top的值计算条目的滚动值
					View firstView = listview.getChildAt(0);
					if (firstView != null) {
						// Only while the first header is the top item: its top is zero or
						// negative, so scrolledY is how far the list has scrolled past it.
						int scrolledY = -firstView.getTop();// y值和top是相反的值
						headerHeight = getResources().getDimensionPixelOffset(R.dimen.pop1_height);
						// Outside the range 0 to headerHeight the title bar gets the solid back
						// colour.
						if (scrolledY > headerHeight || scrolledY < 0) {
							// 此时应该就是滚出了了屏幕
							zj_title.setBackgroundColor(getResources().getColor(R.color.back));
						} else {
							// Inside that range the alpha grows linearly: with headerHeight 200 px
							// and scrolledY 50, ratio is 0.25 and alpha is (int) (255 × 0.25) =
							// 63.
							float ratio = (float) scrolledY / headerHeight;
							zj_title.getBackground().setAlpha((int) (255 * ratio));// 透明度可以这么设置
							zj_title.invalidate();
						}
					}
				} else if (firstVisibleItem > 0) {
					// Once any later item is first, the header is off screen and the bar keeps the
					// solid colour.
					zj_title.setBackgroundColor(getResources().getColor(R.color.back));
				}
			}
		});
	}

	private void initDataView() {
		phone = (TextView) findViewById(R.id.textView_phone);
		zj_title = (RelativeLayout) findViewById(R.id.title);
		progress = (ImageView) findViewById(R.id.progress_zj);
		fl_hide = (FrameLayout) findViewById(R.id.fl_hide);
		ll_add = (LinearLayout) findViewById(R.id.add);
		zj_todayAcctAmount = (TextView) findViewById(R.id.todayAcctAmount_zj);
		mTv_task_percent = (TextView) findViewById(R.id.task_percent);
		zj_monthAcctmount = (TextView) findViewById(R.id.monthAcctmount_zj);
		zj_currentMonthGoal = (TextView) findViewById(R.id.currentMonthGoal_zj);
		zj_dueProductNo = (TextView) findViewById(R.id.dueProductNo);
		zj_arearCustNo = (TextView) findViewById(R.id.arearCustNo);
		zj_soonReleaseNo = (TextView) findViewById(R.id.soonReleaseNo);
		zj_productCustNo = (TextView) findViewById(R.id.productCustNo);
		zj_noAssignCust = (TextView) findViewById(R.id.noAssignCust);
		zj_noAssignCust.setText("待分配");
	}

	private void addHeader() {
		listview = (ListView) findViewById(R.id.zjlistview);
		mRankingImport = (ImageView) findViewById(R.id.id_ranking_import_mainpage);
		// The header is sized to header_height, the sticky bar to 11% of windowHeight (211 px for
		// a 1920 px window), and the divider keeps its own params. They are added in that order,
		// so the text rows start at list position 3.
		View headView = View.inflate(this, R.layout.homepage_zj_header, null);
		AbsListView.LayoutParams headLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.header_height));
		headView.setLayoutParams(headLayoutParams);
		listview.addHeaderView(headView);
		// 添加一个吸顶组件
		View sticky = View.inflate(this, R.layout.sticky_action, null);
		AbsListView.LayoutParams action = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.11));
		sticky.setLayoutParams(action);
		listview.addHeaderView(sticky);
		// 添加一个分隔布局
		View divide = View.inflate(this, R.layout.head_divide, null);
		listview.addHeaderView(divide);

		// 点击事件
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DirectorActivity.this, Account_zj_Activity.class);
				startActivity(intent);
			}
		});
		setLisener();
		// Setting a listener, even an empty one, makes the divider clickable, so taps on it are
		// consumed and do nothing.
		divide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void setLisener() {
		findViewById(R.id.rl_soonReleaseNo).setOnClickListener(this);// 本月发放客户
		findViewById(R.id.rl_arearCustNo).setOnClickListener(this);// 本月欠款客户
		findViewById(R.id.rl_dueProductNo).setOnClickListener(this);// 今日预披露项目
		findViewById(R.id.rl_productCustNo).setOnClickListener(this);// 即将开盘项目客户
		mRankingImport.setOnClickListener(this);
	}

	/**
	 * 请求工作台数据
	 */
	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_homepage);
		// exit also calls post; onSuccess tells the two replies apart only through tag.
		post(url, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Mghomepagedata=====", json);
		// While tag is 0 the JSON is parsed into HomePageStaff. Any exception from parsing or from
		// setData is caught and printed, and the figures already set stay on screen.
		if (tag == 0) {
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 清空保存的密码
			SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isSavePass", false);
			// After logout the saved-password flag is stored as false, then LoginActivity starts
			// with FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
			Intent intent = new Intent();
			intent.setClass(DirectorActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 加载首页数据
	 */
	private void setData(HomePageStaff bean) {
		// The bean's getters supply strings that go straight into the views; the month goal is
		// shown with a W suffix appended.
		zj_dueProductNo.setText(bean.getDueProductCustCount()); // 临期提醒
		zj_arearCustNo.setText(bean.getArearCustCount()); // 欠款提醒
		zj_soonReleaseNo.setText(bean.getNoAssignCustCount()); // 待分配客户
		zj_productCustNo.setText(bean.getInProductionCustCount());
		zj_todayAcctAmount.setText(bean.getTodayAcctAmount()); // 今日业绩
		zj_monthAcctmount.setText(bean.getMonthAcctAmount()); // 本月业绩
		zj_currentMonthGoal.setText(bean.getCurrentMonthGoal() + "W"); // 本月任务

		// 进度条
		if (TextUtils.isEmpty(bean.getCurrentMonthGoal())) {
			// 本月任务 为空代表没有设置本月任务
			mTv_task_percent.setText("100%");
		} else {
			// A goal that parses to zero (any value below 1, since the float is cast to int) gives
			// 0% when the month amount also truncates to zero, and 100% otherwise.
			if ((int) (Float.parseFloat(bean.getCurrentMonthGoal())) == 0) {// 本月任务设置为0
																			// 无限制 本月业绩大于0
																			// 任务完成100%
																			// 否则0
				if ((int) (Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))) == 0) {
					mTv_task_percent.setText("0%");
				} else {
					mTv_task_percent.setText("100%");
				}
			} else {
				// The amount has its commas stripped, and the goal is multiplied by 10000 to match
				// the amount's scale. Amount "12,000" with goal "2" gives 12000 / 20000 = 0.6; the
				// pattern keeps two decimals and at least one integer digit, so this shows
				// "60.00%".
				float task_finish = Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", "")) / (Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", "")) * 10000);
				DecimalFormat df = new DecimalFormat("######0.00");
				String finish_task = df.format(task_finish * 100);
				mTv_task_percent.setText(finish_task + "%");

			}
		}

		// The progress image repeats the zero-goal rule used for the text above.
		if ((int) (Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", ""))) == 0) {
			// 本月任务为 0 无限制 本月业绩大于0 完成任务100% 否则0
			if ((int) (Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))) == 0) {
				progress.setBackgroundResource(R.drawable.progress_0);
			} else {
				progress.setBackgroundResource(R.drawable.progress_100);
			}
		} else {
			// Same percentage as the text, truncated: (amount / goal) / 100 equals amount / (goal
			// × 10000) × 100. Amount 15000 with goal 3 gives (int) 5000 / 100 = 50, and the
			// integer division drops any fraction.
			int progress_task = (int) (Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", "")) / Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", ""))) / 100;
			// The buckets map to the nearest multiple of five: 0–2 give progress_0, 3–7 give
			// progress_5, on up to 93–99 giving progress_95, and exactly 100 gives progress_100.
			// Negative values land in progress_0; values above 100 match no branch, so the image
			// keeps its previous background.
			if (progress_task < 3) {
				progress.setBackgroundResource(R.drawable.progress_0);
			} else if (progress_task >= 3 && progress_task < 8) {
				progress.setBackgroundResource(R.drawable.progress_5);
			} else if (progress_task >= 8 && progress_task < 13) {
				progress.setBackgroundResource(R.drawable.progress_10);
			} else if (progress_task >= 13 && progress_task < 18) {
				progress.setBackgroundResource(R.drawable.progress_15);
			} else if (progress_task >= 18 && progress_task < 23) {
				progress.setBackgroundResource(R.drawable.progress_20);
			} else if (progress_task >= 23 && progress_task < 28) {
				progress.setBackgroundResource(R.drawable.progress_25);
			} else if (progress_task >= 28 && progress_task < 33) {
				progress.setBackgroundResource(R.drawable.progress_30);
			} else if (progress_task >= 33 && progress_task < 38) {
				progress.setBackgroundResource(R.drawable.progress_35);
			} else if (progress_task >= 38 && progress_task < 43) {
				progress.setBackgroundResource(R.drawable.progress_40);
			} else if (progress_task >= 43 && progress_task < 48) {
				progress.setBackgroundResource(R.drawable.progress_45);
			} else if (progress_task >= 48 && progress_task < 53) {
				progress.setBackgroundResource(R.drawable.progress_50);
			} else if (progress_task >= 53 && progress_task < 58) {
				progress.setBackgroundResource(R.drawable.progress_55);
			} else if (progress_task >= 58 && progress_task < 63) {
				progress.setBackgroundResource(R.drawable.progress_60);
			} else if (progress_task >= 63 && progress_task < 68) {
				progress.setBackgroundResource(R.drawable.progress_65);
			} else if (progress_task >= 68 && progress_task < 73) {
				progress.setBackgroundResource(R.drawable.progress_70);
			} else if (progress_task >= 73 && progress_task < 78) {
				progress.setBackgroundResource(R.drawable.progress_75);
			} else if (progress_task >= 78 && progress_task < 83) {
				progress.setBackgroundResource(R.drawable.progress_80);
			} else if (progress_task >= 83 && progress_task < 88) {
				progress.setBackgroundResource(R.drawable.progress_85);
			} else if (progress_task >= 88 && progress_task < 93) {
				progress.setBackgroundResource(R.drawable.progress_90);
			} else if (progress_task >= 93 && progress_task <= 99) {
				progress.setBackgroundResource(R.drawable.progress_95);
			} else if (progress_task == 100) {
				progress.setBackgroundResource(R.drawable.progress_100);
			}
		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		// Every view that registered this activity as its listener lands here, dispatched by view
		// id.
		switch (v.getId()) {
		case R.id.imageView1:// 写跟进
			Intent intent_write = new Intent(DirectorActivity.this, RecordActivity.class);
			intent_write.putExtra("custName", "");
			intent_write.putExtra("custId", "");
			intent_write.putExtra("tag", "2");
			intent_write.putExtra("tagFrom", "0");
			startActivity(intent_write);
			break;
		case R.id.imageView2:// 新建日程
			ActivityUtils.openActivity(DirectorActivity.this, MgCreateScheduleActivity.class, Global.mTag, "2");
			break;
		case R.id.imageView3:// 新建任务
			Intent intent_task = new Intent(DirectorActivity.this, ZjAssignTask.class);
			startActivity(intent_task);
			break;
		case R.id.id_ranking_import_mainpage:// 排行榜
			RankingIndexFragment rif = new RankingIndexFragment("2");
			// The ranking fragment replaces id_staff_content under RankingFragmentTAG and goes on
			// the back stack; onKeyDown later removes it by that tag.
			getSupportFragmentManager().beginTransaction().replace(R.id.id_staff_content, rif, RankingFragmentTAG).addToBackStack("rankingindex").commit();
			break;
		case R.id.ll_change_pw:// 修改密码
			Intent intent_change = new Intent(DirectorActivity.this, ChangePswActivity.class);
			startActivity(intent_change);
			break;
		case R.id.ll_phone:// 绑定手机号
			Intent intent_phone = new Intent(this, BoundPhoneNumber.class);
			// Uses the same request code as onResume, so the result goes through the same branch
			// of onActivityResult.
			startActivityForResult(intent_phone, mRequestCode);
			break;
		case R.id.ll_clear_cache:// 清除缓存
			Toast.makeText(DirectorActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_exit:// 退出
			// tag must be set before exit posts, so onSuccess reads the reply as a logout.
			tag = 1;
			exit();
			break;
		case R.id.rl_soonReleaseNo:// 即将发放客户
			Intent intentDistri = new Intent(DirectorActivity.this, ZjClientDistriActivity.class);
			startActivity(intentDistri);
			break;
		case R.id.rl_dueProductNo:// 今日预披露项目
			Intent intentDuePro = new Intent(DirectorActivity.this, ZjDueProductActivity.class);
			startActivity(intentDuePro);
			break;
		case R.id.rl_productCustNo:// 即将开盘项目客户
			Intent intentProduct = new Intent(DirectorActivity.this, ZjProductingActivity.class);
			intentProduct.putExtra("tag", "1");
			startActivity(intentProduct);
			break;
		case R.id.rl_arearCustNo:// 本月欠款客户
			Intent intentArrears = new Intent(DirectorActivity.this, ZjArrearsActivity.class);
			intentArrears.putExtra("tag", "2");
			startActivity(intentArrears);
			break;
		}
	}

	// 退出
	private void exit() {
		String url = host + getString(R.string.url_exit);
		post(url, false);
	}

	/**
	 * It starts at 0, so the first back press is always more than 2000 ms after it and only shows
	 * the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled in priority order: an open add panel is closed and home reselected,
			// else a visible ranking fragment is removed, else the double-press exit check runs.
			// All three branches consume the key.
			if (ll_add.isShown()) {
				ll_add.setVisibility(View.GONE);
				bottomManager.setHomeCheckable(true);
				return true;
			} else if (getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG) != null && getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG).isVisible()) {
				getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)).commit();
				return true;
			} else {
				exitApp();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出app
	 */
	private void exitApp() {
		// A press more than 2000 ms after the last recorded one shows the toast and restarts the
		// window. A press at t followed by one at t+1500 exits; one at t+2500 only shows the toast
		// again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(DirectorActivity.this, "再按一次退出销管", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			ServiceApplication.getInstance().exit();
		}

	}

	/** 隐藏排行榜碎片 */
	public void hideRankingFragment() {
		// Hiding keeps the fragment attached, so onKeyDown still finds it by tag. isVisible is
		// then false, and back falls through to the exit check.
		RankingIndexFragment frag = (RankingIndexFragment) getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG);
		getSupportFragmentManager().beginTransaction().hide(frag).commit();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from BoundPhoneNumber. onActivityResult runs
		// before this on that return, so a non-empty number switches binding to "1" in time to
		// stop the screen reopening.
		super.onResume();
		// 关于绑定手机号在页面显示
		if (binding.equals("0")) {
			// 如果是未绑定，直接跳到绑定页面
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), BoundPhoneNumber.class);
			startActivityForResult(intent, mRequestCode);
		} else {
			// 显示已经绑定的手机号
			phone.setText(Global.phone);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// With a null result nothing changes. An empty tel clears the shown number and selects the
		// me tab. Otherwise the number is stored in Global.phone, which onResume displays, and the
		// home tab is selected.
		if (requestCode == mRequestCode && result != null) {
			String tel = result.getStringExtra("tel");
			if (StringUtils.isEmpty(tel)) {
				phone.setText("");
				bottomManager.setMeCheckable(true);
			} else {
				Global.phone = tel;
				binding = "1";
				bottomManager.setHomeCheckable(true);
			}
		}
	}
}
