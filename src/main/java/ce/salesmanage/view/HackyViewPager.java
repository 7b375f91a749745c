package ce.salesmanage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The big picture pager: a ViewPager that drops the "pointerIndex out of range"
 * IllegalArgumentException that a pinch with two fingers can raise while it intercepts.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False means the pager does not take this gesture; the event goes on to the page as
			// if no interception had been asked.
			return false;
		}
	}
}
