/*
 * Shows a swipeable full-screen gallery of images passed in through the launching intent, starting
 * at a given index. getContentView reads the list and start position from the extras before the
 * layout is built, and initView then sets up the pager. The adapter creates one image view per
 * entry and loads its big-size URL through BitmapUtils. A page-change listener keeps the "n/total"
 * counter in step with the visible page, and tapping any image closes the screen. The request and
 * network callbacks have empty bodies.
 */
package ce.salesmanage.activity.staff;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.PicPathBean;
import ce.salesmanage.view.HackyViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 查看大图
 */
public class ShowBigPicActivity extends BaseHomeActivity {

	private List<PicPathBean> picList;
	private BitmapUtils bitmapUtils;
	private HackyViewPager mViewPager;
	private TextView number;
	private int pos;

	@Override
	protected int getContentView() {
		Bundle bundle = getIntent().getExtras();
		// The extras are read here, ahead of initView, because initView and the adapter rely on
		// picList and pos already being set; the caller must store a serializable list of
		// PicPathBean under "picList".
		picList = (List<PicPathBean>) bundle.getSerializable("picList");
		pos = bundle.getInt("position");
		return R.layout.activity_show_bigpic;
	}

	@Override
	protected void initView(View view) {
		bitmapUtils = new BitmapUtils(this);
		// view pager
		mViewPager = (HackyViewPager) findViewById(R.id.lookimage_viewPager);
		SamplePagerAdapter adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);
		// set the num
		number = (TextView) findViewById(R.id.lookimage_number);
		// With a single image the counter is hidden, though its text is still set below.
		if (picList.size() == 1) {
			number.setVisibility(View.GONE);
		}
		// Positions are zero-based, so pos 2 in a list of 5 shows "3/5".
		number.setText((pos + 1) + "/" + picList.size());
		mViewPager.setCurrentItem(pos);
		// A limit equal to the list size keeps every page alive once built, so swiping back does
		// not rebuild or reload images.
		mViewPager.setOffscreenPageLimit(picList.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Log.i("123", position+"");
				number.setText((position + 1) + "/" + picList.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The default drawable stays visible until the download from the big URL finishes.
			ImageView photoView = new ImageView(container.getContext());
			photoView
					.setImageResource(R.drawable.icon_gtjl_mrtp);
			if (picList != null) {
				String url = picList.get(position).getBigUrlPath();
				bitmapUtils.display(photoView, url);
			}
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pairs with the addView in instantiateItem, so the pager holds only its live pages.
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}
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
}
