/*
 * Runs the staff home screen: it loads cached profile values, posts to the staff homepage endpoint
 * and fills summary figures and a progress image from the parsed reply. A ListView with three
 * header views holds the menu entries, and scrolling through the first header fades the title
 * bar's background in. One click handler serves the header tiles, the add panel, the ranking and
 * scan icons and the "me" panel. The tag field decides what a successful reply means: after the
 * exit button sets it to 1, the next success logs the user out. Back closes the add panel first,
 * then a visible ranking fragment, and otherwise needs a second press within two seconds to quit.
 */
package ce.salesmanage.activity.staff;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import ce.salesmanage.activity.ScanCardActivity;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.adapter.StaffHomePageAdapter;
import ce.salesmanage.application.ServiceApplication;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.fragment.RankingIndexFragment;
import ce.salesmanage.manager.layoutmanager.BottomLayoutManager;
import ce.salesmanage.manager.layoutmanager.MainAddpLayoutManager;
import ce.salesmanage.net.Global;
import ce.salesmanage.net.checknet.NetWorkHelper;
import ce.salesmanage.utils.ActivityUtils;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StringUtils;
import ce.salesmanage.view.CustomLinearLayout;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页
 */
public class HomePageActivity extends BaseHomeActivity implements View.OnClickListener {

    /**
     * 0 makes onSuccess treat the reply as homepage data; the exit button sets it to 1 so the
     * logout reply sends the user to the login screen instead.
     */
    private int            tag = 0;
    private RadioButton    radio_me;
    private TextView       phone;
    /**
     * Request code shared by both places that open BoundPhoneNumber (the ll_phone row and
     * onResume); onActivityResult only reads "tel" when the code matches.
     */
    public static int      mRequestCode       = 100;
    private ListView       lv;
    private StaffHomePageAdapter adapter;
    private BottomLayoutManager bottomManager;
    private LinearLayout   ll_mohu;
    private LinearLayout   ll_add;
    private RelativeLayout title;
    private FrameLayout    fl_hide;
    private ImageView      progress;
    private TextView       promotionShortfall, currentMonthGoal, todayDeductAmount,
            currentMonthDeductAmount, dueProductNo, arearCustNo, soonReleaseNo, productCustNo,
            promotion;
    /**
     * Pixel height over which the title fades; the scroll listener reloads it from the pop1_height
     * dimension on each scroll event.
     */
    private int            headerHeight;
    private ImageView      mRankingImport, mScanCardImport;
    /**
     * Tag under which the ranking fragment is added, found, removed and hidden; all four uses must
     * agree or the back key and hideRankingFragment will not find it.
     */
    private String         RankingFragmentTAG = "rankingindex";

    protected static final int REQUEST        = 0;
    /**
     * These profile strings are read in getContentView; initContent and onResume call equals on
     * sex, jobGrade and binding.
     */
    private String             account;
    private String             username;
    private String             jobGrade;
    private String             sex;
    private String             binding;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Loads the profile values and calls setNULLManager on both layout managers before initBottom
     * gets them through getInatance; the values have to be in place before initContent and
     * onResume read them.
     */
    @Override
    protected int getContentView() {
        ServiceApplication.getInstance().addActivity(this);
        BottomLayoutManager.setNULLManager();
        MainAddpLayoutManager.setNULLManager();
        account = SharedPreferencesHelper.getToken(this.getApplicationContext(), "account");
        username = SharedPreferencesHelper.getToken(this.getApplicationContext(), "username");
        jobGrade = SharedPreferencesHelper.getToken(this.getApplicationContext(), "jobGrade");
        sex = SharedPreferencesHelper.getToken(this.getApplicationContext(), "sex");
        binding = SharedPreferencesHelper.getToken(getApplicationContext(), "binding");

        return R.layout.activity_homepage;
    }

    /**
     * Coming back from another screen re-checks the home tab, posts the homepage request again so
     * the figures are fresh, and calls dialogCancel.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        bottomManager.setHomeCheckable(true);
        request();
        dialogCancel();
    }

    @Override
    protected void request() {
        // host comes from the base class; the reply arrives in onSuccess, or in onFailure where it
        // is only logged.
        String url = host + getString(R.string.url_homepage_staff);
        post(url, true);
    }

    @Override
    protected void onSuccess(String json) {
        // The same callback serves both the homepage request and the exit request, so tag tells
        // them apart.
        if (tag == 0) {
            Logger.i("homepagedata=====", json);
            try {
                // Exceptions from parsing and from setData are caught and printed here; if a
                // number in setData fails to parse, the texts set before it stay and the progress
                // image keeps its old background.
                HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
                setData(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Logout path: stores false under isSavePass, starts LoginActivity with
            // FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
            SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isSavePass", false);
            Intent intent = new Intent();
            intent.setClass(HomePageActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the reply strings as they are (the goal gets a "W" suffix), then chooses one of the
     * progress_N images from how much of the monthly goal has been met.
     */
    protected void setData(HomePageStaff bean) {
        promotionShortfall.setText(bean.getPromotionShortfall());
        currentMonthGoal.setText(bean.getCurrentMonthGoal() + "W");
        todayDeductAmount.setText(bean.getTodayDeductAmount());
        currentMonthDeductAmount.setText(bean.getCurrentMonthDeductAmount());
        dueProductNo.setText(bean.getDueProductNo());
        arearCustNo.setText(bean.getArearCustNo());
        soonReleaseNo.setText(bean.getSoonReleaseNo());
        productCustNo.setText(bean.getProductCustNo());
        // Commas are removed because the amounts may carry thousands separators. A goal that
        // truncates to 0 (such as "0.5") skips the division: the bar is empty if the deducted
        // amount also truncates to 0, and full otherwise.
        if ((int) Float.parseFloat(bean.getCurrentMonthGoal().replaceAll(",", "")) == 0) {
            if ((int) Float.parseFloat(bean.getCurrentMonthDeductAmount().replaceAll(",", "")) == 0) {
                progress.setBackgroundResource(R.drawable.progress_0);
            } else {
                progress.setBackgroundResource(R.drawable.progress_100);
            }
        } else {
            // Percent is deducted / goal × 100, truncated toward zero; for example "1,500" against
            // "2,000" gives 0.75 × 100 = 75, which falls in the 73–77 band and picks progress_75.
            int percent = (int) (Float.parseFloat(bean.getCurrentMonthDeductAmount()
                    .replaceAll(",", ""))
                    / Float
                            .parseFloat(bean.getCurrentMonthGoal().replaceAll(",", ""))
                    * 100);
            // Each image covers a band of five whole percents centred on its label (progress_40
            // covers 38–42). Anything below 3, negatives included, shows empty; 93–99 shows
            // progress_95; 100 and over shows full.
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
            } else if (percent >= 93 && percent < 100) {
                progress.setBackgroundResource(R.drawable.progress_95);
            } else if (percent >= 100) {
                progress.setBackgroundResource(R.drawable.progress_100);
            }
        }
    }

    /**
     * Order matters: addHeader looks up lv and the two icons that setListViewData and setListener
     * use, and initDataView fills fl_hide and promotion before initBottom and initContent read
     * them.
     */
    @Override
    protected void initView(View view) {
        addHeader();
        initDataView();
        setListViewData();
        initBottom();
        initAddView();
        initMineView();
    }

    private void initMineView() {
        initTopHeight();
        initContent();
    }

    /**
     * Fills the "me" panel from the cached profile. Only sex values "0" and "1" change the avatar;
     * any other value leaves the layout's default.
     */
    private void initContent() {
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_account = (TextView) findViewById(R.id.tv_account);
        TextView tv_cache = (TextView) findViewById(R.id.tv_cache);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
        if (sex.equals("0")) {
            iv_sex.setBackgroundResource(R.drawable.icon_touxiang_jl);
        } else if (sex.equals("1")) {
            iv_sex.setBackgroundResource(R.drawable.icon_touxiang_nv);
        }
        // For this one job grade the promotion label is given different text; every other grade
        // keeps the layout text.
        if (jobGrade.equals("资深客户顾问")) {
            promotion.setText("保级业绩差额");
        }
        tv_account.setText(account);
        tv_user_name.setText(username + "(" + jobGrade + ")");
        tv_name.setText(username);
        tv_version.setText(getVersion() + "版");
        // These rows send their clicks to onClick, where the change-password, cache, exit and
        // phone cases handle them.
        findViewById(R.id.ll_change_pw).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
    }

    /**
     * The "me" header is 28% of the window height, e.g. a 1920 px window gives (int) 537.6 = 537
     * px.
     */
    private void initTopHeight() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.28));
        rl_head.setLayoutParams(layoutParams);
    }

    /**
     * The labels are also dispatch keys: onItemClick compares the clicked text with these same
     * strings, so any change to a label has to be made in both places.
     */
    private void setListViewData() {
        List<String> list = new ArrayList<String>();
        list.add("我的日程");
        list.add("我的客户");
        list.add("意向客户");
        list.add("公海客户");
        list.add("工作统计");
        list.add("常用客户联系人");
        list.add("客户归属地查询");

        adapter = new StaffHomePageAdapter(list, this, windowHeight,0);
        lv.setAdapter(adapter);
        scrollListView();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is used because a ListView with headers wraps the adapter
                // and counts the three headers in position; the wrapper returns null for header
                // positions, which the null check skips.
                String content = (String) parent.getAdapter().getItem(position);
                if (content == null) {
                    return;
                }
                if (content.equals("我的日程")) {
                    Intent intent = new Intent(HomePageActivity.this, MyScheduleActivity.class);
                    startActivity(intent);
                } else if (content.equals("公海客户")) {
                    Intent intent_ghke = new Intent(HomePageActivity.this, SeaPickActivity.class);
                    startActivity(intent_ghke);
                }
                else if (content.equals("我的客户")) {
                    Intent intent_my = new Intent(HomePageActivity.this, MyCustomerActivity.class);
                    startActivity(intent_my);
                }
                else if (content.equals("意向客户")) {
                    Intent intent = new Intent(HomePageActivity.this,IntentCustomerActivity.class);
                    // IntentCustomerActivity gets "intentTag" "0", and the search screen further
                    // down gets "flag" "0".
                    intent.putExtra("intentTag", "0");
                    startActivity(intent);
                }else if (content.equals("工作统计")) {
                    Intent intent = new Intent(HomePageActivity.this,JobAccountActivity.class);
                    startActivity(intent);
                }else if (content.equals("常用客户联系人")) {
                    Intent intent_cylxr = new Intent(HomePageActivity.this,MyContactsActivity.class);
                    startActivity(intent_cylxr);
                }else if (content.equals("客户归属地查询")) {
                    Intent intent_search = new Intent(HomePageActivity.this,HomePageSearchActivity.class);
                    intent_search.putExtra("flag", "0");
                    startActivity(intent_search);
                }
            }
        });
    }

    private void scrollListView() { // ListView滑动渐变監聽器
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Fades only while the first row is on screen: top is how many pixels that row has
                // scrolled above the list's top edge.
                if (firstVisibleItem == 0) {
                    View view = listview.getChildAt(0);
                    if (view != null) {
                        int top = -view.getTop();
                        headerHeight = getResources().getDimensionPixelOffset(R.dimen.pop1_height);
                        if (top <= headerHeight && top >= 0) {
                            // Alpha grows linearly with scroll, e.g. a 200 px headerHeight and top
                            // 50 give 50/200 = 0.25 and alpha (int)(255 × 0.25) = 63.
                            float f = (float) top / (float) headerHeight;
                            title.getBackground().setAlpha((int) (255 * f));
                            title.invalidate();
                        } else {
                            // Past the fade range, or once later rows are first, the title gets
                            // the solid back color.
                            title.setBackgroundColor(getResources().getColor(R.color.back));
                        }
                    }
                } else if (firstVisibleItem > 0) {
                    title.setBackgroundColor(getResources().getColor(R.color.back));
                }
            }
        });
    }

    /**
     * Adds three headers in order: the summary header (header_height dimension), the action strip
     * (11% of window height) and a divider, so list items begin at position 3.
     */
    private void addHeader() {
        lv = (ListView) findViewById(R.id.listview);
        mRankingImport = (ImageView) findViewById(R.id.id_ranking_import_mainpage);
        mScanCardImport = (ImageView) findViewById(R.id.id_scancard_import_mainpage);
        View header = View.inflate(this, R.layout.homepage_header, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.header_height));
        header.setLayoutParams(layoutParams);
        lv.addHeaderView(header);
        View sticky_action = View.inflate(HomePageActivity.this, R.layout.sticky_action, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.11));
        sticky_action.setLayoutParams(params);
        lv.addHeaderView(sticky_action);
        View divider = View.inflate(this, R.layout.head_divide, null);
        lv.addHeaderView(divider);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AccountDetailActivity.class);
                startActivity(intent);
            }
        });
        // Called here because mRankingImport and mScanCardImport were just looked up above.
        setListener();
        divider.setOnClickListener(new View.OnClickListener() {
            // The divider gets a handler that does nothing, which makes it clickable.
            @Override
            public void onClick(View v) { //head_divid的点击事件
            }
        });
    }

    private void initAddView() {
    }

    /**
     * The bottom bar manager is given fl_hide, the scroll view and the add panel; the add panel's
     * three images get icons, and their clicks go to this activity's onClick.
     */
    private void initBottom() {
        bottomManager = BottomLayoutManager
                .getInatance((LinearLayout) findViewById(R.id.bottom), this).setClickListener("0")
                .setHideViewAndScrollView(fl_hide, findViewById(R.id.scrollview),
                        findViewById(R.id.add));
        MainAddpLayoutManager addMr = MainAddpLayoutManager.getInatance(
                (CustomLinearLayout) findViewById(R.id.add), this);
        addMr.setImg1Img(R.drawable.btn_xjl_homepage);
        addMr.setImg2Img(R.drawable.btn_xjl_home_addcalendar);
        addMr.setImg3Img(R.drawable.btn_tjkh_homepage);
        addMr.setOnImg1ClickListener(this);
        addMr.setonImg2ClickListener(this);
        addMr.setOnImg3ClickListener(this);
        radio_me = (RadioButton) findViewById(R.id.radio_me);
        phone = (TextView) findViewById(R.id.textView_phone);
    }

    private void initDataView() {
        ll_mohu = (LinearLayout) findViewById(R.id.ll_mohu);
        ll_add = (LinearLayout) findViewById(R.id.add);
        title = (RelativeLayout) findViewById(R.id.title);
        fl_hide = (FrameLayout) findViewById(R.id.fl_hide);
        progress = (ImageView) findViewById(R.id.progress);
        promotionShortfall = (TextView) findViewById(R.id.promotionShortfall);
        promotion = (TextView) findViewById(R.id.promotion);
        currentMonthGoal = (TextView) findViewById(R.id.currentMonthGoal);
        todayDeductAmount = (TextView) findViewById(R.id.todayDeductAmount);
        currentMonthDeductAmount = (TextView) findViewById(R.id.currentMonthDeductAmount);
        dueProductNo = (TextView) findViewById(R.id.dueProductNo);
        arearCustNo = (TextView) findViewById(R.id.arearCustNo);
        soonReleaseNo = (TextView) findViewById(R.id.soonReleaseNo);
        productCustNo = (TextView) findViewById(R.id.productCustNo);
    }

    private void setListener() {
        findViewById(R.id.rl_soonReleaseNo).setOnClickListener(this);
        findViewById(R.id.rl_arearCustNo).setOnClickListener(this);
        findViewById(R.id.rl_dueProductNo).setOnClickListener(this);
        findViewById(R.id.rl_productCustNo).setOnClickListener(this);
        mRankingImport.setOnClickListener(this);
        mScanCardImport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:  //写记录
                // Opens the record screen with no customer chosen: empty name, id and oldOrNew,
                // with tag and tagFrom "0".
                Intent intent_write = new Intent(HomePageActivity.this, RecordActivity.class);
                intent_write.putExtra("custName", "");
                intent_write.putExtra("custId", "");
                intent_write.putExtra("tag", "0");
                intent_write.putExtra("tagFrom", "0");
                intent_write.putExtra("oldOrNew", "");
                startActivity(intent_write);
                break;
            case R.id.imageView2:  //加日历
                // imageView2 and ll_addCalendar both open the same schedule screen with
                // Global.mTag set to "0".
                ActivityUtils.openActivity(this, MgCreateScheduleActivity.class, Global.mTag, "0");
                break;
            case R.id.ll_addCalendar:  //加日历
                ActivityUtils.openActivity(this, MgCreateScheduleActivity.class, Global.mTag, "0");
                break;
            case R.id.imageView3:  //添加客户
                Intent intent_add = new Intent(HomePageActivity.this, AddCustomerActivity.class);
                intent_add.putExtra("from", "0");
                intent_add.putExtra("companyName", "");
                startActivity(intent_add);
                break;
            case R.id.id_ranking_import_mainpage://排行榜（个人）点击事件
                // Both network checks have to pass; otherwise only a toast is shown.
                if (NetWorkHelper.isNetworkAvailable(this)
                        && NetWorkHelper.checkNetState(HomePageActivity.this)) {
                    RankingIndexFragment rif = new RankingIndexFragment("0");
                    // Replaces the content of id_staff_content with the ranking fragment and puts
                    // it on the back stack, so onKeyDown and hideRankingFragment can find it by
                    // tag.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.id_staff_content, rif, RankingFragmentTAG)
                            .addToBackStack("rankingindex").commit();
                } else {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.id_scancard_import_mainpage://扫名片
                if (NetWorkHelper.isNetworkAvailable(this)
                        && NetWorkHelper.checkNetState(HomePageActivity.this)) {
                    startActivity(new Intent(getApplicationContext(),ScanCardActivity.class));
                } else {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_change_pw:
                Intent intent_change = new Intent(HomePageActivity.this, ChangePswActivity.class);
                startActivity(intent_change);
                break;
            case R.id.ll_phone:
                Intent intent_phone = new Intent(HomePageActivity.this, BoundPhoneNumber.class);
                // Started for a result so onActivityResult can take in the bound number.
                startActivityForResult(intent_phone, mRequestCode);
                break;
            case R.id.ll_clear_cache:
                Toast.makeText(HomePageActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_exit:
                // tag has to be set before exit() posts, so that the reply takes the logout branch
                // in onSuccess.
                tag = 1;
                exit();
                break;
            case R.id.rl_soonReleaseNo:
                Intent intent = new Intent(this, ReleaseActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_dueProductNo:
                Intent intent_due = new Intent(this, DueProductActivity.class);
                startActivity(intent_due);
                break;
            case R.id.rl_productCustNo:
                Intent intent_product = new Intent(this, ProductActivity.class);
                startActivity(intent_product);
                break;
            case R.id.rl_arearCustNo:
                Intent intent_debt = new Intent(this, DebtActivity.class);
                startActivity(intent_debt);
                break;
        }
    }

    private void exit() {
        // If this request fails, onFailure only logs it, tag stays 1 and the user stays on this
        // screen.
        String url = host + getString(R.string.url_exit);
        post(url, false);
    }

    private void applyBlur() {
        // Waits for ll_mohu's next pre-draw so it has a size and drawn content. The listener
        // removes itself so it runs once, and returning false cancels that draw pass.
        ll_mohu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ll_mohu.getViewTreeObserver().removeOnPreDrawListener(this);
                ll_mohu.buildDrawingCache();
                Bitmap bmp = ll_mohu.getDrawingCache();
                blur(bmp, ll_add);
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void blur(Bitmap bmp, View view) {
        float radius = 20;
        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bmp, 0, 0, null);

        // The blur runs in place, with input and output on the same allocation, then is copied
        // back to the overlay; ScriptIntrinsicBlur takes radii above 0 and up to 25, and 20 is
        // within that.
        RenderScript rs = RenderScript.create(this);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        rs.destroy();
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        Logger.i("fail=====", error + "++++++" + msg);
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws.
     */
    public String getVersion() {
        String version = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return version;
    }

    /**
     * Back is always consumed here. The add panel is closed first, then a visible ranking fragment
     * is removed, and only then does the exit prompt run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_add.isShown()) {
                ll_add.setVisibility(View.GONE);
                bottomManager.setHomeCheckable(true);
            }else if(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)!=null&&getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG).isVisible()){
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG)).commit();
            } 
            else {
                exitApp();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    private void exitApp(){
        // Two presses within 2000 ms quit. A toast at time t followed by a press at t+1500 exits,
        // while a press at t+2500 shows the toast again and resets exitTime.
        if ((System.currentTimeMillis()- exitTime) > 2000){
            Toast.makeText(HomePageActivity.this, "再按一次退出销管", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
         } else {
             ServiceApplication.getInstance().exit();
         }
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        // While binding is "0", every resume opens BoundPhoneNumber again. onActivityResult runs
        // before onResume, so a returned number sets binding to "1" before this check.
        if (binding.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(HomePageActivity.this.getApplicationContext(), BoundPhoneNumber.class);
            startActivityForResult(intent, mRequestCode);
        } else {
            phone.setText(Global.phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A null result leaves binding as it was. An empty tel clears the phone text and checks
        // the "me" tab; a non-empty one is stored in Global.phone and the home tab is re-checked.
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
    /**
     * Hides the ranking fragment and keeps it in the manager, unlike the back key, which removes
     * it.
     */
    public void  hideRankingFragment (){
        RankingIndexFragment frag=(RankingIndexFragment) getSupportFragmentManager().findFragmentByTag(RankingFragmentTAG);
        getSupportFragmentManager().beginTransaction().hide(frag).commit();
    }
}
