/*
 * Shows one customer's detail screen and the actions allowed on it, driven by two server calls
 * that share this activity's callbacks. getContentView reads the customer from the launching
 * intent, initView and initTop wire the header and buttons, and request fetches the details. The
 * tag field tells onSuccess which reply arrived: 0 builds the tabbed pages and action buttons from
 * the detail bean, 1 (set just before the release request) closes the screen. The operate value in
 * the detail reply decides what the two action buttons do, and the flag value decides whether
 * three or five tabs are shown.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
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

public class ZjJobCustomerInfoActivity extends BaseHomeActivity {
    private NScrollView scrollView;
    private MyViewPager mViewPager;

    private ImageView ivOne, ivTwo;
    private TextView tvOne, tvTwo;


    /**
     * custName, custId and oldOrNew come from the launching intent extras and are used by the
     * header, the request and every button handler.
     */
    private String custName, custId, oldOrNew, index;

    private ImageView back;

    private LinearLayout ll_release, ll_fenpei;

    /**
     * 0 means the next successful reply is the detail response, 1 means it is the release
     * response; nothing here sets it back to 0.
     */
    private int tag = 0;

    /**
     * Single-element lists holding this customer, shaped for the release request and the divide
     * screen, which take several customers at once.
     */
    private ArrayList<String> custIds = new ArrayList<>();
    private ArrayList<String> oldOrNewList = new ArrayList<>();

    @Override
    protected int getContentView() {
        // Extras are read here rather than in initView because initTop, called from initView,
        // already needs custName; getExtras must not be null, so this screen has to be started
        // with a bundle.
        Bundle bundle = getIntent().getExtras();
        custName = bundle.getString("custName");
        custId = bundle.getString("custId");
        oldOrNew = bundle.getString("oldOrNew");
        index = bundle.getString("index");

        return R.layout.activity_cus_info;
    }

    @Override
    protected void initView(View view) {
        initTop();

        // The id is wrapped in single quotes before being stored, e.g. custId 123 becomes '123';
        // the quoted form is what the release request and the divide screen receive.
        custIds.add("'" + custId + "'");
        oldOrNewList.add(oldOrNew);

        findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
        findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);

        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        ivOne = (ImageView) findViewById(R.id.ivOne);
        ivTwo = (ImageView) findViewById(R.id.ivTwo);

        back = (ImageView) findViewById(R.id.back_back);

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
        // The header takes a fifth of windowHeight, e.g. a window height of 1920 gives a 384-pixel
        // header.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (windowHeight * 0.2));
        ll_head.setLayoutParams(params);
        TextView tv_company = (TextView) findViewById(R.id.tv_company);
        tv_company.setText(custName);
        // tip is not declared in this class, so it is an inherited field; setData fills it from
        // the detail reply.
        tip = (TextView) findViewById(R.id.tip);
        scrollView = (NScrollView) findViewById(R.id.cus_info_sv);

        findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCalendar = new Intent(ZjJobCustomerInfoActivity.this, MgCreateScheduleActivity.class);
                intentCalendar.putExtra("custName", custName);
                intentCalendar.putExtra("custId", custId);
                // mTag "2" is passed unchanged to the schedule screen together with the customer's
                // name and id.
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
        // Sent with tag still 0, so its reply is handled as the detail response.
        post(url, jsonObject, false);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("Mgcustomer=====", json);

        // tag 0: detail response, tag 1: release response
        if (tag == 0) {
            try {

                HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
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
        // onRestart runs when the user comes back from one of the screens started here, so
        // dialogCancel runs on each return rather than on first start.
        dialogCancel();
    }

    private void setData(HomePageStaff bean) {
        // Called only for the detail reply; the tabs are built first, then the buttons are
        // configured by operate.
        tip.setText(bean.getTip());

        chooseLineNum(bean);

        // A null operate throws here; onSuccess catches it and only prints it, leaving the buttons
        // unwired. Values other than "0", "1" and "2" also leave both buttons with no click
        // handler.
        if (bean.getOperate().equals("0")) {

            // With operate "0" the first button is hidden and only the second, relabelled as a
            // visit record, stays active.
            ll_release.setVisibility(View.GONE);

            ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
            tvTwo.setText("回访");

            ll_fenpei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent_write = new Intent(ZjJobCustomerInfoActivity.this, RecordActivity.class);
                    intent_write.putExtra("custName", custName);
                    intent_write.putExtra("custId", custId);
                    // Here tag "2" is sent together with oldOrNew, whereas the operate "1" branch
                    // sends tag "1" and no oldOrNew.
                    intent_write.putExtra("tag", "2");
                    intent_write.putExtra("tagFrom", "1");
                    intent_write.putExtra("oldOrNew", oldOrNew);
                    startActivity(intent_write);
                }
            });

        } else if (bean.getOperate().equals("1")) {

            ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
            tvOne.setText("变更部门");

            ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
            tvTwo.setText("回访");

            ll_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZjJobCustomerInfoActivity.this, ZjJobCostomerChangeDeptActivity.class);
                    intent.putExtra("custId", custId);
                    // flag is passed as an int, unlike the string tags given to the record screen.
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            });

            ll_fenpei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent_write = new Intent(ZjJobCustomerInfoActivity.this, RecordActivity.class);
                    intent_write.putExtra("custName", custName);
                    intent_write.putExtra("custId", custId);
                    intent_write.putExtra("tag", "1");
                    intent_write.putExtra("tagFrom", "1");
                    startActivity(intent_write);
                }
            });

        } else if (bean.getOperate().equals("2")) {

            ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
            tvOne.setText("释放");

            ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
            tvTwo.setText("分配");

            ll_release.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // tag must change before the request is posted so that its reply is routed to
                    // finish() instead of being parsed as detail data.
                    tag = 1;
                    requestRelease();
                }
            });

            ll_fenpei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZjJobCustomerInfoActivity.this, ZjClientDivideActivity.class);
                    Bundle bundle = new Bundle();
                    // The quoted-id list goes out under "custIds" and the oldOrNew list under the
                    // key "newOrOld"; the two lists line up by index.
                    bundle.putSerializable("custIds", custIds);
                    bundle.putSerializable("newOrOld", oldOrNewList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

    }


    protected void requestRelease() {
        String url = host + getString(R.string.zj_url_client_release);
        JSONObject jsonObject = new JSONObject();
        try {
            // Posts the single-element quoted-id list; a successful reply closes this screen,
            // while a failure leaves it open with tag still 1.
            jsonObject.put("custIds", custIds);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, false);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    /**
     * 点击对应条目 显示其内容
     */
    private void chooseLineNum(HomePageStaff bean) {
        // Tabs and pages are kept in sync both ways: tapping a tab selects the matching pager
        // page, and swiping to a page highlights the matching tab, so tab positions must match
        // page positions.
        mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
        scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
            @Override
            public void onClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                scrollView.setSelected(arg0);

            }
        });
        // flag 0 builds three tabs (getNewList) and ZjCustInfoAdapter; any other value builds five
        // tabs (getOldList) and ZjCustomerInfoAdapter. The offscreen limit equals the tab count,
        // so all pages stay loaded once created.
        if (bean.getFlag() == 0) {
            scrollView.setNumColumns(3);
            ShowAdapter adapter = new ShowAdapter(this, getNewList());
            scrollView.setAdapter(adapter);
            ZjCustInfoAdapter pageAdapter = new ZjCustInfoAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pageAdapter);
            mViewPager.setOffscreenPageLimit(3);
        } else {
            scrollView.setNumColumns(5);
            ShowAdapter adapter = new ShowAdapter(this, getOldList());
            scrollView.setAdapter(adapter);
            ZjCustomerInfoAdapter pageAdapter = new ZjCustomerInfoAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pageAdapter);
            mViewPager.setOffscreenPageLimit(5);
        }
    }

    /**
     * Returns a new list on each call; list order is the tab order, so index n is the label for
     * pager page n in the five-tab layout.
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
     * The three-tab variant is the five-tab list without the first and fourth entries, in the same
     * relative order.
     */
    public List<String> getNewList() {
        List<String> list = new ArrayList<String>();
        list.add("联系人");
        list.add("记录");
        list.add("详情");
        return list;
    }


}
