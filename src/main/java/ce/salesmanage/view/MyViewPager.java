package ce.salesmanage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab pager of the detail and ranking screens: pages change only through the tab strip
 * (setCurrentItem), not by swiping, so each screen's per-tab changes always go with the page.
 * addOnPageChangeListener keeps several listeners.
 */
public class MyViewPager extends ViewPager {

	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so swipes go to the page's own views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drags on the pager itself are ignored; setCurrentItem still changes pages.
		return false;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// One dispatcher is installed with the first listener and calls all of them in the order
		// added. Calling setOnPageChangeListener elsewhere would replace it, and none would be
		// called. A listener added twice is called twice.
		if (listeners.isEmpty()) {
			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (OnPageChangeListener l : listeners) {
						l.onPageSelected(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {
					for (OnPageChangeListener l : listeners) {
						l.onPageScrolled(position, offset, offsetPixels);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					for (OnPageChangeListener l : listeners) {
						l.onPageScrollStateChanged(state);
					}
				}
			});
		}
		listeners.add(listener);
	}
}
