/*
 * Shows two tabbed pages, "统计" and "明细", backed by a count fragment and a details fragment in a
 * view pager, with an NScrollView tab strip kept in step with the pager. initTopTitle builds the
 * label and fragment lists, and initContent then wires the strip and the pager from them, so
 * initView must call them in that order. A tap on the strip turns the pager, and a swipe on the
 * pager marks the strip. The network hooks are empty, so this screen sends no request of its own.
 */
package ce.salesmanage.activity.manager;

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
import ce.salesmanage.fragment.account.MgAccountCountFragment;
import ce.salesmanage.fragment.account.MgAccountDetailsFragment;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MgAccountDetailActivity extends BaseHomeActivity {

	/**
	 * Tab labels; their count sets the strip's column count and their order must match
	 * listFragments.
	 */
	private List<String> list;
	
	private NScrollView scrollView;
	private MyViewPager mViewPager;
	/**
	 * Fragments in the same order as the labels, so tab pos and page pos name the same page.
	 */
	private ArrayList<Fragment> listFragments;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_director_account;
	}

	@Override
	protected void initView(View view) {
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
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("净现金到账");
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both lists are built here rather than in initContent because initContent reads them as
		// soon as it runs.
		list = new ArrayList<>();
		list.add("统计");
		list.add("明细");
		MgAccountCountFragment countFragment = new MgAccountCountFragment();
		MgAccountDetailsFragment detailsFragment = new MgAccountDetailsFragment();
		listFragments = new ArrayList<>();
		listFragments.add(countFragment);
		listFragments.add(detailsFragment);
	}
	
	private void initContent() {
		mViewPager = (MyViewPager) findViewById(R.id.accountViewPager);
		scrollView = (NScrollView) findViewById(R.id.accountTitle);
		// Tab tap to page: the strip reports the index and the pager shows the same index.
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {

			@Override
			public void onClick(int pos) {
				mViewPager.setCurrentItem(pos);
			}
		});
		// Page change to tab: together with the strip listener this keeps both in step whichever
		// one the user touches.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				scrollView.setSelected(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		// Two labels give two columns.
		scrollView.setNumColumns(list.size());
		ShowAdapter adapter = new ShowAdapter(this,list);
		scrollView.setAdapter(adapter);
		
		MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), listFragments);
		mViewPager.setAdapter(pageAdapter);
	}
	
	@Override
	protected void request() {
		
	}

	@Override
	protected void onSuccess(String json) {
		
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}
	
	/**
	 * Serves fragments straight from the list it is given; getCount is the list size, so positions
	 * run from 0 to size-1.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> listFragments;
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Only this constructor is used here; it sets the list that getItem and getCount read.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> al) {
			super(fm);
			listFragments = al;
		}

		@Override
		public Fragment getItem(int pos) {
			return listFragments.get(pos);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
		
		/**
		 * The PagerAdapter default treats every page as unchanged, so notifyDataSetChanged keeps
		 * the existing fragments.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
	}
}
