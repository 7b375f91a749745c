/*
 * Shows ranking tabs in a paged view, with the tab set chosen by the flag extra: four tabs
 * (personal, department, branch, area) for "1", three for "2" and two for "3". initTopTitle builds
 * the tab titles and fragments, initContent wires the title strip and the pager to each other, and
 * initGridView adds a date filter of four periods. Picking a period hands its index to each
 * date-aware fragment and makes it reload; the activity itself posts nothing. initView runs these
 * in that order because the later two read the lists and fragments the first creates.
 */
package ce.salesmanage.activity.staff;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.fragment.rankings.AreaRankingsFragment;
import ce.salesmanage.fragment.rankings.CompanyRankingsFragment;
import ce.salesmanage.fragment.rankings.DepartmentRankingsFragment;
import ce.salesmanage.fragment.rankings.PersonalRankingsFragment;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 *
 */
public class RankingsActivity extends BaseHomeActivity implements View.OnClickListener {

    /**
     * Both defaults are replaced in getContentView by the intent extras. getStringExtra gives null
     * when an extra is missing, and flag is then compared with equals, so the launcher must supply
     * it.
     */
    private String flag = "1";//标志位，区分全国、区域、分司排行
    private String tag = "0";

    private List<String> list;
    private ArrayList<Fragment> listFragments;
    private MyViewPager mViewPager;
    private NScrollView scrollView;
    private PersonalRankingsFragment personalFragment;
    private DepartmentRankingsFragment departmentFragment;
    private CompanyRankingsFragment companyFragment;

    //filter
    private ScrollView filter;
    private GridView datePick;
    private List<String> dataList;
    private MgStaffAdapter adapter;
    private TextView choose;
    /**
     * Index of the last chosen period, 0 to 3 in the order of dataList; it is reused to restore
     * the grid selection when the filter is reopened.
     */
    private int pos = 0;

    @Override
    protected int getContentView() {
        flag = getIntent().getStringExtra("flag");
        tag = getIntent().getStringExtra("tag");
        return R.layout.activity_rankings;
    }

    @Override
    protected void initView(View view) {
        initTopTitle();
        initContent();
        initGridView();
    }

    private void initGridView() {
        filter = (ScrollView) findViewById(R.id.filter);
        datePick = (GridView) findViewById(R.id.datePick);
        choose = (TextView) findViewById(R.id.choose);

        dataList = new ArrayList<>();
        dataList.add("今日");
        dataList.add("昨日");
        dataList.add("本月");
        dataList.add("上月");

        adapter = new MgStaffAdapter(dataList, this);
        datePick.setAdapter(adapter);
        choose.setText("今日");

        datePick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped cell, and notifyDataSetChanged redraws the grid so the
                // highlight shows.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();

                choose.setText(adapter.getData().get(position));

                pos = position;
                filter.setVisibility(View.GONE);

                // The index, 0 for the first entry of dataList through 3 for the last, is passed
                // to each ranking fragment before it reloads.
                personalFragment.setPos(position);
                personalFragment.request();

                departmentFragment.setPos(position);
                departmentFragment.request();

                // The branch fragment is only in the pager for flags "1" and "2", so it is only
                // reloaded then; the area fragment is never given the period.
                if (flag.equals("1") || flag.equals("2")) {
                    companyFragment.setPos(position);
                    companyFragment.request();
                }
            }
        });

        findViewById(R.id.ll_choose).setOnClickListener(this);
    }

    private void initContent() {
        //排行榜内容
        mViewPager = (MyViewPager) findViewById(R.id.rankingsViewPager);
        scrollView = (NScrollView) findViewById(R.id.rankingsTitle);
        scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
            @Override
            public void onClick(int position) {
                mViewPager.setCurrentItem(position);
                filter.setVisibility(View.GONE); //关闭filter
                if (flag.equals("1")) {
                    // Under flag "1", the area tab at index 3 hides ll_top and the other tabs show
                    // it. This happens only on title taps, since onPageSelected below only moves
                    // the title highlight.
                    if (position == 3) {
                        findViewById(R.id.ll_top).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
                    }
                }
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

        // One column per tab title, so the strip and the pager share positions: title i selects
        // page i.
        scrollView.setNumColumns(list.size());
        ShowAdapter adapter = new ShowAdapter(this, list);
        scrollView.setAdapter(adapter);
        MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragments);
        mViewPager.setAdapter(pageAdapter);

        if (flag.equals("3")) {
            // With two pages, a limit of one already keeps both alive; with three or four pages, a
            // limit of two keeps every page within two of the current one.
            mViewPager.setOffscreenPageLimit(1);
        } else {
            mViewPager.setOffscreenPageLimit(2);
        }
    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        list = new ArrayList<>();
        listFragments = new ArrayList<>();

        personalFragment = new PersonalRankingsFragment(flag, tag);
        departmentFragment = new DepartmentRankingsFragment(flag, tag);
        companyFragment = new CompanyRankingsFragment(flag, tag);
        AreaRankingsFragment areaFragment = new AreaRankingsFragment();

        if (flag.equals("1")) {
            tv_title.setText("全国排行榜");

            // Each branch clears and then fills both lists in the same order, keeping title i
            // matched to fragment i; a flag other than "1", "2" or "3" leaves both lists empty.
            list.clear();
            list.add("个人排名");
            list.add("部门排名");
            list.add("分司排名");
            list.add("区域排名");

            listFragments.clear();
            listFragments.add(personalFragment);
            listFragments.add(departmentFragment);
            listFragments.add(companyFragment);
            listFragments.add(areaFragment);
        } else if (flag.equals("2")) {
            tv_title.setText("区域内排行榜");

            list.clear();
            list.add("个人排名");
            list.add("部门排名");
            list.add("分司排名");

            listFragments.clear();
            listFragments.add(personalFragment);
            listFragments.add(departmentFragment);
            listFragments.add(companyFragment);
        } else if (flag.equals("3")) {
            tv_title.setText("分司内排行榜");

            list.clear();
            list.add("个人排名");
            list.add("部门排名");

            listFragments.clear();
            listFragments.add(personalFragment);
            listFragments.add(departmentFragment);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingsActivity.this.finish();
            }
        });
    }

    /**
     * Data loading is left to the fragments, which each call their own request; this override and
     * the two callbacks below are empty.
     */
    @Override
    protected void request() {
    }

    @Override
    protected void onSuccess(String json) {

    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // Toggles the filter panel and re-applies the last committed period, pos, as the
                // grid selection.
                filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                adapter.setSeclection(pos);
                break;
        }
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's fragment list by reference, so page i is listFragments.get(i) and
         * the count is the list's size.
         */
        private ArrayList<Fragment> listFragments;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> al) {
            super(fm);
            listFragments = al;
        }

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, so existing pages keep their positions when
            // notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }
    }
}
