/*
 * Director's net-cash-received screen: a tab strip (NScrollView) above a MyViewPager with two
 * fragments, a count page and a detail page. initView first builds the tab titles and fragments in
 * initTopTitle, then initContent wires them together. Tab taps change the page, and page changes
 * re-highlight the tab, so both stay in step whether the user taps or swipes. The title list and
 * the fragment list must keep the same length and order, because index N in one belongs to index N
 * in the other. The screen makes no request of its own; its network callbacks are empty.
 */
package ce.salesmanage.activity.director;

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
import ce.salesmanage.fragment.account.ZjAccountCountFragment;
import ce.salesmanage.fragment.account.ZjAccountDetailsFragment;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 总监的净现金到账界面（统计、明细两页）；tab index N selects fragment N and back again.
 */
public class Account_zj_Activity extends BaseHomeActivity {

	private MyViewPager mViewPager;
	private NScrollView scrollView;
	/**
	 * Tab titles; list.get(i) labels listFragments.get(i).
	 */
	private List<String> list;
	private ArrayList<Fragment> listFragments;

	@Override
	protected int getContentView() {
		return R.layout.activity_account_zj_;
	}

	@Override
	protected void initView(View view) {
		// initTopTitle must run before initContent, which reads list and listFragments.
		initTopTitle();
		initContent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title.setText("净现金到账");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Index 0 is the count page and index 1 the detail page in both lists; adding a tab means
		// adding to both at the same position.
		list = new ArrayList<String>();
		list.add("统计");
		list.add("明细");
		listFragments = new ArrayList<Fragment>();
		listFragments.add(new ZjAccountCountFragment());
		listFragments.add(new ZjAccountDetailsFragment());
	}

	private void initContent() {
		mViewPager = (MyViewPager) findViewById(R.id.accountViewPager);
		scrollView = (NScrollView) findViewById(R.id.accountTitle);
		// A tap only moves the pager; the highlight then comes from onPageSelected below, the same
		// path a swipe takes.
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			@Override
			public void onClick(int pos) {
				mViewPager.setCurrentItem(pos);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Keeps the strip's highlight on the shown page after a swipe.
				scrollView.setSelected(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The column count follows the title list, so the strip always has exactly one column per
		// tab.
		scrollView.setNumColumns(list.size());
		scrollView.setAdapter(new ShowAdapter(this, list));
		// Support-library fragments need the support FragmentManager.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragments));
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
	 * A FragmentPagerAdapter over a fixed list; the library keeps created fragments in the
	 * manager, so getItem is consulted only for a page whose fragment isn't attached yet.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> listFragments;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.listFragments = fragments;
		}

		@Override
		public Fragment getItem(int pos) {
			// Position 0 returns ZjAccountCountFragment, 1 ZjAccountDetailsFragment; getCount
			// keeps the pager within these.
			return listFragments.get(pos);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
	}
}
