/*
 * Shows the net cash receipts screen as two swipeable pages, a statistics fragment and a details
 * fragment, under a tab strip. initView builds the tab labels and the fragment list first, then
 * wires the view pager and the NScrollView tab strip to them. A tab click moves the pager, and a
 * page change moves the tab highlight. The label list and the fragment list are matched by index:
 * tab 0 "统计" opens the statistics fragment and tab 1 "明细" opens the details fragment.
 */
package ce.salesmanage.activity.directorarea;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.fragment.account.DirAccountCountFragment;
import ce.salesmanage.fragment.account.DirAccountDetailsFragment;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 净现金到账界面Activity（统计、明细两页）
 */
public class DirAccountActivity extends BaseHomeActivity {

	private MyViewPager mViewPager;
	private NScrollView scrollView;
	private List<String> list;
	private ArrayList<Fragment> listFragments;

	@Override
	protected int getContentView() {

		return R.layout.activity_director_account;
	}

	@Override
	protected void initView(View view) {
		// initTopTitle must run before initContent, because initContent reads list and
		// listFragments; reversing the two calls would leave both null when the adapters are
		// built.
		initTopTitle() ;
		initContent() ;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("净现金到账");

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Labels are added in the same order as the fragments below, because a tab position is
		// passed straight to the pager as a page index.
		list = new ArrayList<String>();
		list.add("统计");
		list.add("明细");
		DirAccountCountFragment countFragment = new DirAccountCountFragment() ;
		DirAccountDetailsFragment detailsFragment = new DirAccountDetailsFragment() ;
		
		listFragments = new ArrayList<Fragment>();
		listFragments.add(countFragment) ;
		listFragments.add(detailsFragment) ;
		
	}

	private void initContent() {
		
		mViewPager = (MyViewPager) findViewById(R.id.accountViewPager);
		scrollView = (NScrollView) findViewById(R.id.accountTitle);
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener(){
			@Override
			public void onClick(int pos) {
				mViewPager.setCurrentItem(pos);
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
		
		// Gives the tab strip one column per label, two here.
		scrollView.setNumColumns(list.size());
		ShowAdapter adapter = new ShowAdapter(this, list);
		scrollView.setAdapter(adapter);

		MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), listFragments) ;
		mViewPager.setAdapter(pageAdapter);
		
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {

	}

	@Override
	protected void onFailure(HttpException exception, String msg) {

	}

	/**
	 * Serves the prebuilt fragment instances by index. The pager's page count equals the size of
	 * the list passed in, so labels and fragments must stay the same length.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> listFragments;

		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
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
