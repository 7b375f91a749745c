/*
 * Shows the in-branch ranking screen with a personal ranking page, a department ranking page and a
 * filter panel for choosing a date range and a branch. request() sends the current subId, and its
 * reply supplies the default branch name for the filter label. Opening the filter sets tag to 1
 * and fetches the branch list; onSuccess uses tag to tell the two kinds of reply apart. Grid
 * choices are kept in pos and subId and only reach both ranking fragments when the finish button
 * is pressed.
 */
package ce.salesmanage.activity.directorarea;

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
import ce.salesmanage.adapter.DirAccDetailChooseAdapter;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.fragment.dircompanyrankings.DirDepartmentRankingsFragment;
import ce.salesmanage.fragment.dircompanyrankings.DirPersonalRankingFragment;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航栏——分司内排行榜Activity
 * 
 */
public class DirCompanyRankingsActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private MyViewPager mViewPager;
	private NScrollView scrollView;
	private List<String> list;
	private DirPersonalRankingFragment personalRankingFragment;
	private DirDepartmentRankingsFragment departmentRankingsFragment;
	private GridView datePick;
	private MgStaffAdapter adapterDate;
	/**
	 * Index of the last tapped date in dataList, 0 to 3 (今日, 昨日, 本月, 上月). It starts at 0 to match
	 * the "今日" label set in initDataGridView.
	 */
	private int pos = 0;
	/**
	 * Index of the highlighted branch in the branch grid. On the first branch-list load it is
	 * taken from the name match against subName, and later loads reuse it, so reopening the filter
	 * keeps the last tapped branch.
	 */
	private int posCompany = 0;
	private List<String> dataList;
	private TextView choose;
	private ScrollView filter;
	private CustomGridView companyPick;
	private DirAccDetailChooseAdapter adapterCompany;
	/**
	 * Branch id that request() sends as "type" and that is passed to the fragments. It stays empty
	 * until a branch is tapped, so the first request goes out with an empty type.
	 */
	private String subId = "";
	/**
	 * Decides how onSuccess reads the next reply: 1 after the filter opener has requested the
	 * branch list, 0 before that and after the finish button.
	 */
	private int tag = 0;
	private TextView chooseCompany;
	private String chooseName;
	private ArrayList<Fragment> listFragments;
	/**
	 * True until the first branch-list reply, so the default branch is matched by name only once.
	 */
	private boolean isFirst = true;
	private String subName;

	@Override
	protected int getContentView() {

		return R.layout.activity_rankings;
	}

	@Override
	protected void initView(View view) {
		// initContent's tab listener hides the filter field that initDataGridView assigns. This
		// works because that listener only runs on a later tap, after initGridView has finished.
		initTopTitle();
		initContent();
		initGridView();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		findViewById(R.id.ll_pick_hide).setVisibility(View.VISIBLE);

		tv_title.setText("分司内排行榜");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = new ArrayList<String>();
		list.add("个人排名");
		list.add("部门排名");

		personalRankingFragment = new DirPersonalRankingFragment();
		departmentRankingsFragment = new DirDepartmentRankingsFragment();

		listFragments = new ArrayList<Fragment>();
		listFragments.add(personalRankingFragment);
		listFragments.add(departmentRankingsFragment);
	}

	
	private void initContent() {

		mViewPager = (MyViewPager) findViewById(R.id.rankingsViewPager);
		scrollView = (NScrollView) findViewById(R.id.rankingsTitle);
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			@Override
			public void onClick(int pos) {
				mViewPager.setCurrentItem(pos);
				filter.setVisibility(View.GONE);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				scrollView.setSelected(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		scrollView.setNumColumns(list.size());
		ShowAdapter adapter = new ShowAdapter(this, list);
		scrollView.setAdapter(adapter);

		MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), listFragments);
		mViewPager.setAdapter(pageAdapter);
	}

	private void initGridView() {
		initDataGridView();
		initCompanyGridView() ;
	}

	private void initDataGridView() {
		filter = (ScrollView) findViewById(R.id.filter);
		datePick = (GridView) findViewById(R.id.datePick);
		choose = (TextView) findViewById(R.id.choose);
		chooseCompany = (TextView) findViewById(R.id.chooseCompany);
		chooseCompany.setVisibility(View.VISIBLE);

		dataList = new ArrayList<String>();
		dataList.add("今日");
		dataList.add("昨日");
		dataList.add("本月");
		dataList.add("上月");

		adapterDate = new MgStaffAdapter(dataList, this);
		datePick.setAdapter(adapterDate);
		choose.setText("今日");

		datePick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				adapterDate.setSeclection(position);
				adapterDate.notifyDataSetChanged();
				choose.setText(adapterDate.getData().get(position));
				// This only records the choice. For example, tapping "上月" makes pos 3 and shows
				// "上月" in the label, but the rankings keep the old range until finish is pressed.
				pos = position;
			}
		});
		findViewById(R.id.ll_choose).setOnClickListener(this);
		findViewById(R.id.dir_finish).setOnClickListener(this);
	}

	private void initCompanyGridView() {
		companyPick = (CustomGridView) findViewById(R.id.companyPick);
		companyPick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapterCompany.setSeclection(position);
				adapterCompany.notifyDataSetChanged();
				posCompany = position;
				// companyPick only has items to tap once onSuccess has given it adapterCompany, so
				// these reads come from the loaded branch list.
				subId = adapterCompany.getData().get(position).getSubId();
				chooseName = adapterCompany.getData().get(position).getSubName();
				chooseCompany.setText(chooseName);
			}
		});
	}
	@Override
	protected void request() {
		String path = host
				+ getResources().getString(R.string.url_director_rankings_personal);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dataFilter", "1");
			jsonObject.put("type", subId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(path, jsonObject, false);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("companyChooseList=====", json);
		// A tag of 1 means this is the branch list fetched by requestNet; any other reply is read
		// as the answer to request(), which carries the default branch name.
		if (tag == 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapterCompany = new DirAccDetailChooseAdapter(bean.getResult(),
						this, 0);
				companyPick.setAdapter(adapterCompany);
				if (isFirst) {
					// Selects the branch whose name equals subName. If several match, the last one
					// wins; if none match, posCompany keeps its current value, which is 0 at the
					// start.
					for (int i = 0; i < bean.getResult().size(); i++) {
						if (bean.getResult().get(i).getSubName()
								.equals(subName))
							posCompany = i;
					}
				}
				adapterCompany.setSeclection(posCompany);

				isFirst = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// The default branch name is kept both for the label and for the first-load match
				// in the branch list.
				subName = bean.getSubName();
				chooseCompany.setText(subName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFailure(HttpException exception, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose:
			// The branch list is requested on every press, whether the panel opens or closes.
			filter.setVisibility(filter.getVisibility() != View.GONE ? View.GONE
					: View.VISIBLE);
			tag = 1;
			requestNet();
			adapterDate.setSeclection(pos);
			break;
		case R.id.dir_finish:
			// Resets tag so the next reply is not read as a branch list. Both fragments then get
			// the same date index and branch id and refresh.
			tag = 0;
			personalRankingFragment.setPos(pos);
			personalRankingFragment.setSubId(subId);
			personalRankingFragment.request();
			departmentRankingsFragment.setPos(pos);
			departmentRankingsFragment.setSubId(subId);
			departmentRankingsFragment.request();
			filter.setVisibility(View.GONE);
			System.out.println("pos=====" + pos + "subId===" + subId
					+ "subName===" + chooseName);
			break;
		default:
			break;
		}
	}

	private void requestNet() {

		String path = host
				+ getResources().getString(
						R.string.url_director_rankings_choose);
		post(path, false);
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> listFragments;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.listFragments = fragments;
		}

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return listFragments.get(pos);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
}
