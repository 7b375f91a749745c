/*
 * Runs the sales manager's home screen: a menu list with summary headers, a bottom tab bar with an
 * add panel, and a "me" panel with account details and settings. getContentView reads the stored
 * account, name, sex and phone-binding flag, and initView then builds the screen. The order inside
 * initView matters: addHeader assigns lv and mRankingImport, and initDataView assigns title and
 * fl_hide, before later steps use them. request and exit both post through the inherited post
 * call, so both replies arrive in onSuccess, and the tag field alone decides whether a reply fills
 * the figures or completes a logout. The back key first closes the add panel, then a visible
 * ranking fragment, and only then counts toward a double-press exit.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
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
import ce.salesmanage.activity.staff.HomePageSearchActivity;
import ce.salesmanage.activity.staff.IntentCustomerActivity;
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

/**
 * 销售经理首页
 */
public class MgHomepageActivity extends BaseHomeActivity implements
		View.OnClickListener {
	/**
	 * Created in initBottom. onRestart, onKeyDown and onActivityResult use it to reselect the home
	 * or "me" tab.
	 */
	private BottomLayoutManager bottomManager;
	private StaffHomePageAdapter adapter;
	private TextView phone,dueProductNo,arearCustNo,soonReleaseNo,productCustNo,noAssignCust,
	todayAcctAmount,mTv_task_percent,monthAcctmount,currentMonthGoal;
	private ListView lv;
	private String account;
	private String username;
	private String sex;
	private String binding;// 是否绑定手机号 1是绑定,0未绑定
	/**
	 * The same request code is used for both launches of BoundPhoneNumber, from the phone row and
	 * from onResume, and onActivityResult only reads results that carry it.
	 */
	public static int mRequestCode = 100;
	/**
	 * Only the exit button sets this to 1, and nothing in this class sets it back to 0.
	 */
	private int tag = 0;// 0为获取首页数据，1为退出登录
	private ImageView progress;// 进度条
	/**
	 * Whether this panel is shown decides the first thing the back key does in onKeyDown.
	 */
	private LinearLayout ll_add;
	private RelativeLayout title;
	/**
	 * Recomputed from the pop1_height dimension on every scroll event, and used as the distance
	 * over which the title fades in.
	 */
	private int headerHeight;
	private FrameLayout fl_hide;
	private RadioButton radio_me; //底部导航的个人中心
	private ImageView mRankingImport;

	/**
	 * The one tag used to add, find, remove and hide the ranking fragment. onClick, onKeyDown and
	 * hideRankingFragment all depend on it.
	 */
	private String RankingFragmentTAG="rankingindex";

	@Override
	protected int getContentView() {
		// The stored values are read here, before the layout is set, because initContent and
		// onResume read them once the views exist.
		ServiceApplication.getInstance().addActivity(this);
		// Both managers are reset here, before initBottom later obtains them through getInatance.
		BottomLayoutManager.setNULLManager();
		MainAddpLayoutManager.setNULLManager();
		account = SharedPreferencesHelper.getToken(getApplicationContext(),"account");
		username = SharedPreferencesHelper.getToken(getApplicationContext(),"username");
		sex = SharedPreferencesHelper.getToken(getApplicationContext(),"sex");
		binding = SharedPreferencesHelper.getToken(getApplicationContext(),"binding");
		return R.layout.activity_mg_homepage;
	}

	@Override
	protected void initView(View view) {
		addHeader();
		initDataView();
		setListViewData();
		initBottom();
		initMineView();
		
	}
	private void initMineView() {
		initTopHeight();
		initContent();
	}
	
	private void initContent() {
		phone = (TextView) findViewById(R.id.textView_phone);

		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_account = (TextView) findViewById(R.id.tv_account);
		TextView view = (TextView) findViewById(R.id.tv_cache);

		TextView tv_version = (TextView) findViewById(R.id.tv_version);

		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
		
		
		// "0" and "1" choose between two avatar images. Any other value leaves the image view's
		// background as the layout defines it.
		if (sex .equals("0")) {
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_jl);
		} else if (sex.equals("1")){
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_nv);
		}
		tv_account.setText(account);

		tv_user_name.setText(username);
		tv_name.setText(username);
		tv_version.setText(getVersion() + "版");

		findViewById(R.id.ll_change_pw).setOnClickListener(this);
		findViewById(R.id.ll_clear_cache).setOnClickListener(this); 
		findViewById(R.id.tv_exit).setOnClickListener(this);
		findViewById(R.id.ll_phone).setOnClickListener(this);

	}
	private void initTopHeight() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// The head area takes 28% of the inherited windowHeight. For example, a 2000 px window
		// gives (int)(560.0) = 560 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.28));
		rl_head.setLayoutParams(layoutParams);
		
	}
	private void initBottom() {
		// The chain needs fl_hide, which initDataView sets earlier in initView.
		radio_me = (RadioButton) findViewById(R.id.radio_me);
		//创建底部管理器
		bottomManager = BottomLayoutManager
				.getInatance((LinearLayout) findViewById(R.id.bottom), this).setClickListener("1")
				.setHideViewAndScrollView(fl_hide,findViewById(R.id.scrollview),findViewById(R.id.add));

		//创建添加管理器
		MainAddpLayoutManager addManager = MainAddpLayoutManager.getInatance((CustomLinearLayout) findViewById(R.id.add), this);
		
		// This activity is the listener for all three images, so their clicks are handled by
		// onClick.
		addManager.setImg1Img(R.drawable.btn_manager_xjl_homepage);
		addManager.setImg2Img(R.drawable.btn_manager_tjrc_homepage);
		addManager.setImg3Img(R.drawable.btn_manager_xrw_new);
		addManager.setOnImg1ClickListener(this);
		addManager.setonImg2ClickListener(this);
		addManager.setOnImg3ClickListener(this);
	}

	@Override
	protected void onRestart() {
		// The homepage figures are requested again each time the activity comes back after being
		// stopped, and the home tab is selected again.
		super.onRestart();
		bottomManager.setHomeCheckable(true);
		request();
		dialogCancel();
	}
	
	/**
	 * 设置数据
	 */
	private void setListViewData() {
		List<String> list = new ArrayList<String>();
		list.add("我的日程");
		list.add("部门客户");
		list.add("意向客户");
		list.add("公海客户");
		list.add("工作统计");
		list.add("员工客户统计");
		list.add("客户归属地查询");
		// The list holds seven fixed labels. The click handler below matches these same strings,
		// so a label changed here must also be changed there.
		adapter = new StaffHomePageAdapter(list, this, windowHeight,1);
		lv.setAdapter(adapter);
		scrollListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With header views added, parent.getAdapter() is the ListView's wrapping adapter,
				// so the position counts the headers and is mapped back to the label list.
				String content = (String) parent.getAdapter().getItem(position);
				if (content.equals("我的日程")) {
					Intent intent = new Intent(MgHomepageActivity.this,
							MgMyScheduleActivity.class);
					startActivity(intent);
				} else if (content.equals("部门客户")) {
					Intent intent = new Intent(MgHomepageActivity.this,MgCustomerActivity.class);
					startActivity(intent);
				} else if (content.equals("意向客户")) {
					Intent intent = new Intent(MgHomepageActivity.this,IntentCustomerActivity.class);
					intent.putExtra("intentTag", "1");
					startActivity(intent);
				} else if (content.equals("公海客户")) {
					Intent intent = new Intent(MgHomepageActivity.this,MgSeaPickActivity.class);
					startActivity(intent);
				} else if (content.equals("工作统计")) {
					Intent intent = new Intent(MgHomepageActivity.this,MgJobAccountActivity.class);
					startActivity(intent);
				} else if (content.equals("员工客户统计")) {
					Intent intent = new Intent(MgHomepageActivity.this,MgStaffCountActivity.class);
					startActivity(intent);
				}else if (content.equals("客户归属地查询")) {
					Intent intent_search = new Intent(	MgHomepageActivity.this,HomePageSearchActivity.class);
					intent_search.putExtra("flag", "1");
					startActivity(intent_search);
				}

			}
		});
	}

	/**
	 * 监听滑动,修改标题栏透明度
	 */
	private void scrollListView() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// While the top row is still the first visible one, the title's opacity follows
				// how far it has scrolled. Once another row is first, the title is fully opaque.
				if (firstVisibleItem == 0) {
					View view = listview.getChildAt(0);
					if (view != null) {
						// getTop is zero or negative for a row scrolled upward, so negating it
						// gives the number of pixels scrolled past.
						int top = -listview.getChildAt(0).getTop();
						headerHeight = getResources().getDimensionPixelOffset(
								R.dimen.pop1_height);
						if (top <= headerHeight && top >= 0) {
							// For example, top 100 and headerHeight 200 give f = 0.5, so alpha is
							// (int)(127.5) = 127. Once setBackgroundColor has run, getBackground
							// returns that color drawable, and later fades act on it.
							float f = (float) top / headerHeight;
							title.getBackground().setAlpha((int) (255 * f));
							title.invalidate();
						} else {
							title.setBackgroundColor(getResources().getColor(
									R.color.back));
						}
					}
				} else if (firstVisibleItem > 0) {
					title.setBackgroundColor(MgHomepageActivity.this.getResources().getColor(R.color.back));
				}
			}

		});
	}
	
	/**
	 * 初始化
	 */
	private void initDataView() {
		title = (RelativeLayout) findViewById(R.id.title);
		progress = (ImageView) findViewById(R.id.progress);
		fl_hide = (FrameLayout) findViewById(R.id.fl_hide);
		todayAcctAmount = (TextView) findViewById(R.id.todayAcctAmount);
		mTv_task_percent = (TextView) findViewById(R.id.task_percent);
		monthAcctmount = (TextView) findViewById(R.id.monthAcctmount);
		currentMonthGoal = (TextView) findViewById(R.id.currentMonthGoal);
		ll_add=(LinearLayout)findViewById(R.id.add);
		dueProductNo=(TextView)findViewById(R.id.dueProductNo);
		arearCustNo =(TextView)findViewById(R.id.arearCustNo);
		soonReleaseNo =(TextView)findViewById(R.id.soonReleaseNo);
		productCustNo =(TextView)findViewById(R.id.productCustNo);
		noAssignCust=(TextView)findViewById(R.id.noAssignCust);
		noAssignCust.setText("待分配");
		
	}
	
	
	
	
  /**
   * 初始化头布局
   */
	private void addHeader() {
		// lv is assigned here and not in initDataView, because the headers must be attached before
		// setListViewData sets the adapter.
		lv = (ListView) findViewById(R.id.listview);
		mRankingImport=(ImageView)findViewById(R.id.id_ranking_import_mainpage);
		View header = View.inflate(this, R.layout.homepage_mg_header, null);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.header_height));
		header.setLayoutParams(layoutParams);
		// The headers are added in order: the summary header, then the sticky action row, then the
		// divider. List positions count these three before the menu items.
		lv.addHeaderView(header);
		
		View sticky_action=View.inflate(this,R.layout.sticky_action,null);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,(int)(windowHeight*0.11));
		sticky_action.setLayoutParams(params);
		lv.addHeaderView(sticky_action);
		
		View divider=View.inflate(this,R.layout.head_divide,null);
		lv.addHeaderView(divider);
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MgHomepageActivity.this,MgAccountDetailActivity.class);
				startActivity(intent);
				
			}
		});
		setLisener();
		// The empty listener makes the divider clickable, so taps on it stop there and do not act
		// as a list item click.
		divider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 *给四个item加点击事件 
	 */
	private void setLisener() {
		findViewById(R.id.rl_soonReleaseNo).setOnClickListener(this);
		findViewById(R.id.rl_arearCustNo).setOnClickListener(this);
		findViewById(R.id.rl_dueProductNo).setOnClickListener(this);
		findViewById(R.id.rl_productCustNo).setOnClickListener(this);
		mRankingImport.setOnClickListener(this);
	}

	@Override
	protected void request() {
		// host comes from the base class. The homepage reply is handled by onSuccess while tag is
		// still 0.
		String url = host + getString(R.string.mg_url_homepage);
		post(url, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Mghomepagedata=====",json);
		// A reply that fails to parse, or a value that setData cannot parse, is only printed.
		// Views not yet updated keep their earlier text.
		if (tag == 0) {
			try {
				HomePageStaff bean = GsonUtils.getBean(json,HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On logout the saved-password flag is cleared, and LoginActivity is opened with
			// CLEAR_TOP before this screen finishes.
			SharedPreferencesHelper.setUserInfo(getApplicationContext(),
					"isSavePass", false);
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}
	}
	/**
	 * 设置首页数据,更新进度条
	 */
	private void setData(HomePageStaff bean) {
		dueProductNo.setText(bean.getDueProductCustCount());  //到期产品客户
		arearCustNo.setText(bean.getArearCustCount());   	  //欠款客户
		soonReleaseNo.setText(bean.getNoAssignCustCount());  //待分配
		productCustNo.setText(bean.getInProductionCustCount());   //生产中客户
		todayAcctAmount.setText(bean.getTodayAcctAmount()); //今日签单
		monthAcctmount.setText(bean.getMonthAcctAmount());   //本月签单
		// The target is shown with a W suffix because it is held in units of ten thousand, as the
		// note below states.
		currentMonthGoal.setText(bean.getDeptTargetGoal() + "W");//本月目标
		// An empty target shows 100%. A target that truncates to 0 shows 0% when the month amount
		// also truncates to 0, and 100% otherwise.
		if(!TextUtils.isEmpty(bean.getDeptTargetGoal())){
        if((int)Float.parseFloat(bean.getDeptTargetGoal().replaceAll(",", ""))==0){
          if((int)Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))==0){
            mTv_task_percent.setText("0%");
          }else{
            mTv_task_percent.setText("100%");
          }
        }else{
        	// Commas are removed before parsing, so "1,250,000" becomes 1250000.
        	float month=Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""));
        	float dept=Float.parseFloat(bean.getDeptTargetGoal().replaceAll(",", ""));
        	
        	// 目标以万为单位
        	float num=month/(dept*10000);
        	DecimalFormat format =new DecimalFormat("######0.00");
        	String strPercent=format.format(num*100);
        	mTv_task_percent.setText(strPercent+"%");
        
        }
		}else{
			mTv_task_percent.setText("100%");
		}
		// This parse has no empty check. An empty target makes parseFloat throw, onSuccess catches
		// it, and the progress image stays as it was.
		if ((int)Float.parseFloat(bean.getDeptTargetGoal().replaceAll(",", ""))==0) {
			if ((int)Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))==0) {
				progress.setBackgroundResource(R.drawable.progress_0);
			} else {
				progress.setBackgroundResource(R.drawable.progress_100);
			}
		}else {
			// The quotient is cut to an int and then divided by 100 as an int. For example, month
			// 500000 and target 50 give 10000/100 = 100. Values from 0 to 99 fall into buckets 5
			// wide, and 100 or more selects the full image.
			int wm=(int)((Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",","")))/(Float.parseFloat(bean.getDeptTargetGoal().replaceAll(",", ""))))/100;
			// wm is the percentage shown above, cut to a whole number. Month 250000 and target 50
			// give 5000 / 100 = 50, which selects progress_50.
			if(wm<3){progress.setBackgroundResource(R.drawable.progress_0);}
			else if (3<=wm&&wm<8) {progress.setBackgroundResource(R.drawable.progress_5);}
			else if (8<=wm&&wm<13) {progress.setBackgroundResource(R.drawable.progress_10);}
			else if (13<=wm&&wm<18) {progress.setBackgroundResource(R.drawable.progress_15);}
			else if (18<=wm&&wm<23) {progress.setBackgroundResource(R.drawable.progress_20);}
			else if (23<=wm&&wm<28) {progress.setBackgroundResource(R.drawable.progress_25);}
			else if (28<=wm&&wm<33) {progress.setBackgroundResource(R.drawable.progress_30);}
			else if (33<=wm&&wm<38) {progress.setBackgroundResource(R.drawable.progress_35);}
			else if (38<=wm&&wm<43) {progress.setBackgroundResource(R.drawable.progress_40);}
			else if (43<=wm&&wm<48) {progress.setBackgroundResource(R.drawable.progress_45);}
			else if (48<=wm&&wm<53) {progress.setBackgroundResource(R.drawable.progress_50);}
			else if (53<=wm&&wm<58) {progress.setBackgroundResource(R.drawable.progress_55);}
			else if (58<=wm&&wm<63) {progress.setBackgroundResource(R.drawable.progress_60);}
			else if (63<=wm&&wm<68) {progress.setBackgroundResource(R.drawable.progress_65);}
			else if (68<=wm&&wm<73) {progress.setBackgroundResource(R.drawable.progress_70);}
			else if (73<=wm&&wm<78) {progress.setBackgroundResource(R.drawable.progress_75);}
			else if (78<=wm&&wm<83) {progress.setBackgroundResource(R.drawable.progress_80);}
			else if (83<=wm&&wm<88) {progress.setBackgroundResource(R.drawable.progress_85);}
			else if (88<=wm&&wm<93) {progress.setBackgroundResource(R.drawable.progress_90);}
			else if (93<=wm&&wm<=99) {progress.setBackgroundResource(R.drawable.progress_95);}
			else if (wm>=100) {progress.setBackgroundResource(R.drawable.progress_100);}
		}

	}

	/**
	 * A failed request leaves the screen as it is. A failed logout also keeps the user here, with
	 * tag still at 1.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.imageView1:
			Intent intent_write = new Intent(this,
					RecordActivity.class);
			// The record screen opens with an empty customer name and id.
			intent_write.putExtra("custName", "");
			intent_write.putExtra("custId", "");
			intent_write.putExtra("tag","1");
			intent_write.putExtra("tagFrom","0");
			startActivity(intent_write);
			break;
		 case R.id.imageView2:
			ActivityUtils.openActivity(this, MgCreateScheduleActivity.class,
					Global.mTag, "1");
			break;
		 case R.id.imageView3:
            startActivity(new Intent(this,MgAssignTask.class));
			break;
		case R.id.id_ranking_import_mainpage:
			// The ranking fragment replaces the content container and goes on the back stack under
			// the shared tag, so the back key can find it and remove it.
			RankingIndexFragment rif=new RankingIndexFragment("1");
		getSupportFragmentManager().beginTransaction().replace(R.id.id_staff_content,rif,RankingFragmentTAG)
				.addToBackStack("rankingindex").commit();
			break;
		case R.id.ll_change_pw:
			Intent intent_change = new Intent(this,
					ChangePswActivity.class);
			startActivity(intent_change);
			break;
		case R.id.ll_phone:
			Intent intent_phone = new Intent(this,BoundPhoneNumber.class);
			// The result comes back through onActivityResult under mRequestCode.
			startActivityForResult(intent_phone, mRequestCode);
			break;
		case R.id.ll_clear_cache:
			Toast.makeText(this, "暂无缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_exit:
			// tag has to be set before the request is sent, so that the reply goes to the logout
			// branch in onSuccess.
			tag = 1;
			exit();
			break;
		case R.id.rl_soonReleaseNo:
			Intent intentDistri = new Intent(this,
					MgClientDistriActivity.class);
			startActivity(intentDistri);
			break;
		case R.id.rl_dueProductNo:
			Intent intentDuePro = new Intent(this,
					MgDueProductActivity.class);
			startActivity(intentDuePro);
			break;
		case R.id.rl_productCustNo:
			Intent intentProduct = new Intent(this,
					MgProductingActivity.class);
			startActivity(intentProduct);
			break;
		case R.id.rl_arearCustNo:
			Intent intentArrears= new Intent(this,
					MgArrearsActivity.class);
			startActivity(intentArrears);
			break;	
		}
	}

	/**
	 * 请求退出登录
	 */
	private void exit() {
		String url = host + getString(R.string.url_exit);
		post(url, false);
	}
	
	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		// Returns the package's versionName, or null if the package lookup throws.
		String version = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager
					.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * Starts at 0, so the first back press always shows the reminder, because the current time is
	 * far more than 2000 ms past it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyResult = true;
		// The back key always returns true, so the default back handling never finishes the
		// activity. Other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(ll_add.isShown()){
				ll_add.setVisibility(View.GONE);
				bottomManager.setHomeCheckable(true);
				
			}else if(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)!=null&&
					getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG).isVisible()){
				getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)).commit();
			}else{
				exitApp();
			}
		}else{
		keyResult  =super.onKeyDown(keyCode, event);
		}
		return keyResult;

	}

	/**
	 * exit 应用
	 */
	private void exitApp(){
	// A second press within 2000 ms of the reminder calls the application-wide exit. A later press
	// only shows the reminder again and restarts the window.
	if (System.currentTimeMillis() - exitTime > 2000) {
		Toast.makeText(this, "再按一次退出销管", Toast.LENGTH_SHORT).show();
		exitTime = System.currentTimeMillis();
	} else {
		ServiceApplication.getInstance().exit();;
	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While binding is "0", every resume opens the binding screen again. Android delivers
		// onActivityResult before onResume, so a successful bind sets binding to "1" in time to
		// stop this.
		if (binding.equals("0")) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), BoundPhoneNumber.class);
			startActivityForResult(intent, mRequestCode);
		} else {
			// Shows the number held in Global.phone, which onActivityResult sets after a
			// successful bind.
			phone.setText(Global.phone);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A null result, for example when the binding screen closes without setting one, is
		// ignored.
		if (requestCode == mRequestCode && result != null) {
			String tel = result.getStringExtra("tel");
			// An empty number clears the phone text and selects the "me" tab. binding is left
			// unchanged, so the next onResume opens the binding screen again.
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

	/**
	 * The fragment is hidden, not removed, so it stays attached under the tag. onKeyDown then
	 * skips it because it is no longer visible.
	 */
	public void hideRankingFragment(){
		RankingIndexFragment frag=(RankingIndexFragment) getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG);
		getSupportFragmentManager().beginTransaction().hide(frag).commit();
	}
}
