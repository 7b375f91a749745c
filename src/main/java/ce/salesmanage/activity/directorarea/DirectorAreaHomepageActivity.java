/*
 * Shows the area director's home screen: a sales summary at the top, a bottom bar, and a personal
 * panel with account details and links. User fields are read from shared preferences in
 * getContentView, and the init methods then find and wire the views. One callback, onSuccess,
 * serves two posts, and the tag field picks the branch: 0 turns the homepage figures into text and
 * a progress image, while 1 clears the saved-password flag and returns to login. Phone binding is
 * checked in onResume and settled in onActivityResult, which runs before the next onResume.
 */
package ce.salesmanage.activity.directorarea;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.BoundPhoneNumber;
import ce.salesmanage.activity.ChangePswActivity;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.application.ServiceApplication;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.fragment.RankingIndexFragment;
import ce.salesmanage.manager.layoutmanager.BottomLayoutManager;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StringUtils;

import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;

public class DirectorAreaHomepageActivity extends BaseHomeActivity implements View.OnClickListener {
	
	private BottomLayoutManager bottomManager;
	private RadioButton  radio_me;
	private TextView phone;
	
	/**
	 * Values copied from preferences; binding is changed to "1" in onActivityResult once a phone
	 * number comes back, so onResume stops reopening the binding screen.
	 */
	private String account,username,sex,binding;

    /**
     * Tag that onClick gives the ranking fragment; onKeyDown and hideRankingFragment look the
     * fragment up by this same string.
     */
    private String RankingFragmentTAG = "rankingindex"; //排行Fragment标识
    /**
     * Request code used by both launches of BoundPhoneNumber; onActivityResult only reacts to
     * results carrying this code.
     */
    public static int mRequestCode = 100;
    /**
     * Starts at 0, so onSuccess treats responses as homepage data; onClick sets it to 1 just
     * before exit() so the next successful response logs out.
     */
    private int tag = 0; //1为退出请求
    
    private ImageView progress;
    private TextView monthAcctmount,currentMonthGoal,task_percent;
    private FrameLayout ll_content;
    
    private TextView todayAcctAmount;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * show the toast.
     */
    private long exitTime = 0;
	
	@Override
	protected int getContentView() {
		
		// 添加Activity到堆栈
		ServiceApplication.getInstance().addActivity(this);
		
		BottomLayoutManager.setNULLManager();
		account =SharedPreferencesHelper.getToken(getApplicationContext(), "account");
		username = SharedPreferencesHelper.getToken(getApplicationContext(), "username");
		sex =SharedPreferencesHelper.getToken(getApplicationContext(), "sex");
		binding =SharedPreferencesHelper.getToken(getApplicationContext(), "binding");
		
		return R.layout.activity_director_area;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// "0" means no phone is bound: the binding screen opens for a result on each resume until
		// binding becomes "1".
		if(binding.equals("0")){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), BoundPhoneNumber.class);
			startActivityForResult(intent, mRequestCode);
		}else{
			phone.setText(Global.phone);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the homepage figures each time the activity comes back from being stopped.
		dialogCancel();
		request();
	}
	
	@Override
	protected void initView(View view) {
		
		// initTop must run first, because initBottom hands ll_content, found in initTop, to the
		// bottom manager.
		initTop();
		
		initBottom();
		
		initMineView();
		
	}
	
	private void initTop() {
		findViewById(R.id.id_xiaoguan).setVisibility(View.VISIBLE);
		findViewById(R.id.id_ranking_import_mainpage).setVisibility(View.VISIBLE);
		findViewById(R.id.id_ranking_import_mainpage).setOnClickListener(this);
		
		progress = (ImageView) findViewById(R.id.progress_zj);
		
		monthAcctmount = (TextView) findViewById(R.id.monthAcctmount_zj);
		currentMonthGoal = (TextView) findViewById(R.id.currentMonthGoal_zj);
		todayAcctAmount= (TextView) findViewById(R.id.todayAcctAmount_zj);
		task_percent =(TextView)findViewById(R.id.task_percent);
		ll_content = (FrameLayout) findViewById(R.id.ll_content);
		phone =(TextView) findViewById(R.id.textView_phone);
		findViewById(R.id.head).setOnClickListener(this);
		//客户搜索
		findViewById(R.id.rl_khgs).setOnClickListener(this);
	}
	
	
	private void initBottom() {
		bottomManager = BottomLayoutManager.getInatance((LinearLayout) findViewById(R.id.bottom), DirectorAreaHomepageActivity.this)
				.setAddcenterImage(R.drawable.btn_add_gray)
				.setClickListener("1")
				.setHideViewAndScrollView(ll_content,findViewById(R.id.scrollview), new View(this));
		// 获取按钮选择
		radio_me = (RadioButton) findViewById(R.id.radio_me);
	}
	private void initMineView() {
		
		initTopHeight();
		initContent();
		
	}
	private void initTopHeight() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// Header height is 28% of windowHeight, truncated to int: a 1920 px window gives 537 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(windowHeight * 0.28));
		rl_head.setLayoutParams(layoutParams);
		
	}
	
	private void initContent() {
		
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);//上方
		TextView tv_name = (TextView) findViewById(R.id.tv_name); //下方
		TextView tv_account = (TextView) findViewById(R.id.tv_account);
		TextView view = (TextView) findViewById(R.id.tv_cache);
		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		
		// Only "0" and "1" set an avatar; any other value keeps the layout's own background.
		if(sex.equals("0")){
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_jl);
		}else if(sex.equals("1")){
			iv_sex.setBackgroundResource(R.drawable.icon_touxiang_nv);
		}
		tv_account.setText(account);
		tv_user_name.setText(username);
		tv_name.setText(username);
		// getVersion returns null if the package lookup throws.
		tv_version.setText(getVersion()+"版");
		
		
		//改密码
		findViewById(R.id.ll_change_pw).setOnClickListener(this);
		//清除缓存
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		//退出
		findViewById(R.id.tv_exit).setOnClickListener(this);
		//绑定电话号码
		findViewById(R.id.ll_phone).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_director_homepage);
		post(url, true);
	}

	@Override
	protected void onSuccess(String json) {
		
		Logger.i("Directorhomepagedata=====", json);

		// Any exception from parsing or from setData is printed; views not yet reached keep their
		// earlier content.
		if(tag ==0){
			
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			
			//退出时清除账号密码数据
			SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isSavePass", false);
			
			Intent intent =new Intent();
			intent.setClass(this, LoginActivity.class);
			// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it are
			// closed instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Fills the summary views; the goal is in units of 10,000 (shown with a "W" suffix) and the
	 * month amount in plain units, and commas are stripped before each parse.
	 */
	private void setData(HomePageStaff bean) {
		
		currentMonthGoal.setText(bean.getCurrentMonthGoal()+ "W" );
		todayAcctAmount.setText(bean.getTodayAcctAmount());
		monthAcctmount.setText(bean.getMonthAcctAmount());
		
		// An empty goal string shows "100%".
		if (!TextUtils.isEmpty(bean.getCurrentMonthGoal())) {
			
			// The cast truncates, so a goal of "0.4" counts as 0 and takes the zero-goal branch.
			int currentGoa = (int) Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", ""));
			if (currentGoa == 0) { // 目标为0时：完成额为0显示0%，否则显示100%
				if ((int) Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", "")) == 0) {
					task_percent.setText("0%");
				} else {
					task_percent.setText("100%");
				}
			} else {
				// Goal "50" and amount "250,000" give 250000 / (50 * 10000) = 0.5, formatted as
				// "50.00%".
				float percent = Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))/
						(Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", ""))*10000);
				DecimalFormat format = new DecimalFormat("######0.00");
				
				String strPercent = format.format(percent * 100);
				task_percent.setText(strPercent+"%");
			}
		} else {
			task_percent.setText("100%");
		}
		
		if ((int) Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", "")) == 0) {
			if ((int) Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", "")) == 0) {
				progress.setBackgroundResource(R.drawable.progress_0);
			} else {
				progress.setBackgroundResource(R.drawable.progress_100);
			}
			
		} else {
			
			// Integer form of the same ratio: amount / goal / 100 equals amount / (goal * 10000) *
			// 100. Amount 129999 and goal 50 give 2599.98, cast to 2599, then 2599 / 100 = 25, so
			// progress_25 is shown.
			int percent = (int) (Float.parseFloat(bean.getMonthAcctAmount().replaceAll(",", ""))/
					Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", "")))/100;
			
			// Bands are five wide and centred on multiples of 5: 12 selects progress_10, 13
			// selects progress_15, and anything from 100 up selects progress_100.
			if (percent < 3) {
				progress.setBackgroundResource(R.drawable.progress_0);
			} else if (percent >= 3 && percent < 8) {
				progress.setBackgroundResource(R.drawable.progress_5);
			} else if (percent >= 8 && percent < 13) {
				progress.setBackgroundResource(R.drawable.progress_10);
			} else if (percent >= 13 && percent < 18) {
				progress.setBackgroundResource(R.drawable.progress_15);
			} else if (percent >= 18 && percent < 23) {
				progress.setBackgroundResource(R.drawable.progress_20);
			} else if (percent >= 23 && percent < 28) {
				progress.setBackgroundResource(R.drawable.progress_25);
			} else if (percent >= 28 && percent < 33) {
				progress.setBackgroundResource(R.drawable.progress_30);
			} else if (percent >= 33 && percent < 38) {
				progress.setBackgroundResource(R.drawable.progress_35);
			} else if (percent >= 38 && percent < 43) {
				progress.setBackgroundResource(R.drawable.progress_40);
			} else if (percent >= 43 && percent < 48) {
				progress.setBackgroundResource(R.drawable.progress_45);
			} else if (percent >= 48 && percent < 53) {
				progress.setBackgroundResource(R.drawable.progress_50);
			} else if (percent >= 53 && percent < 58) {
				progress.setBackgroundResource(R.drawable.progress_55);
			} else if (percent >= 58 && percent < 63) {
				progress.setBackgroundResource(R.drawable.progress_60);
			} else if (percent >= 63 && percent < 68) {
				progress.setBackgroundResource(R.drawable.progress_65);
			} else if (percent >= 68 && percent < 73) {
				progress.setBackgroundResource(R.drawable.progress_70);
			} else if (percent >= 73 && percent < 78) {
				progress.setBackgroundResource(R.drawable.progress_75);
			} else if (percent >= 78 && percent < 83) {
				progress.setBackgroundResource(R.drawable.progress_80);
			} else if (percent >= 83 && percent < 88) {
				progress.setBackgroundResource(R.drawable.progress_85);
			} else if (percent >= 88 && percent < 93) {
				progress.setBackgroundResource(R.drawable.progress_90);
			} else if (percent >= 93 && percent <= 99) {
				progress.setBackgroundResource(R.drawable.progress_95);
			} else if (percent >= 100) {
				progress.setBackgroundResource(R.drawable.progress_100);
			}
			
		}
		
	}

	/**
	 * Failures are ignored; the views keep what they showed.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
	}
	
	//获取软件版本号，
	public String getVersion() {
		// Holds versionName, or stays null if getPackageInfo throws.
		String version = null;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A null result leaves everything unchanged, so with binding still "0" the following
		// onResume opens the binding screen again.
		if(requestCode == mRequestCode && result!=null){
			String tel = result.getStringExtra("tel");
			// Both branches switch to the "me" tab by checking radio_me, hiding ll_content and
			// showing the scroll view; an empty tel also clears the phone text and leaves binding
			// as it was.
			if(StringUtils.isEmpty(tel)){
				radio_me.setChecked(true);
				ll_content.setVisibility(View.GONE);
				findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
				phone.setText("");
			}else{
				radio_me.setChecked(true);
				ll_content.setVisibility(View.GONE);
				findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
				System.out.println("----------------");
				// Stores the number and marks it bound; onResume then shows Global.phone instead
				// of relaunching.
				Global.phone = tel;
				binding ="1";
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ranking_import_mainpage:  //排行
			// The fragment goes into id_staff_content under RankingFragmentTAG and onto the back
			// stack, so it can be found again by tag.
			RankingIndexFragment rif = new RankingIndexFragment ("3");
			getSupportFragmentManager().beginTransaction().replace(R.id.id_staff_content, rif , RankingFragmentTAG).addToBackStack("rankingindex").commit();
			break;
		case R.id.head: //账户管理界面
			Intent intent_account  = new Intent(this,DirAccountActivity.class);
			startActivity(intent_account);
			break;
		case R.id.rl_khgs: //客户搜索
			Intent intent_search  = new Intent(this,DirCustomerLocateSearchActicity.class);
			startActivity(intent_search);
			break;
		case R.id.ll_change_pw: //改密码
			Intent intent_change = new Intent(this, ChangePswActivity.class);
			startActivity(intent_change);
			break;
		case R.id.ll_phone: //绑定手机
			Intent intent_phone = new Intent(this, BoundPhoneNumber.class);
			startActivityForResult(intent_phone, mRequestCode);
			break;
		case R.id.ll_clear_cache: //清除缓存
			Toast.makeText(this, "暂无缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_exit:  //退出
			// Set before exit() so that its response is handled as a logout in onSuccess.
			tag = 1;
			exit();
			break;
		default:
			break;
		}
	}
	
	private void exit() {
		String url = host + getString(R.string.url_exit);
		post(url, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as consumed; other keys go to the superclass.
        boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible ranking fragment is removed by back instead of starting the exit sequence;
			// once hidden through hideRankingFragment it no longer counts.
			if(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG) !=null &&
		    		getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG).isVisible()){
				getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)).commit();
            }else{
                exitApp();
			}
		} else {
            consumed = super.onKeyDown(keyCode, event);
		}
        return consumed;
	}
	
	private void exitApp() {
		// 判断2次点击事件时间
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出销管", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			ServiceApplication.getInstance().exit();
		}
	}

	/**
	 * Hides rather than removes the fragment, so findFragmentByTag still finds it afterwards.
	 */
	public void hideRankingFragment(){
		RankingIndexFragment frag = (RankingIndexFragment) getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG);
		getSupportFragmentManager().beginTransaction().hide(frag).commit();
	}
	
}
