/*
 * A ScrollView that stops intercepting touches while the attached VeriticalSlidingMenu reports
 * isSliding, leaving the drag to the menu, and otherwise intercepts as usual. setDragView must be
 * called before the first touch arrives.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollerView extends ScrollView {
	private VeriticalSlidingMenu dragView;

	public MyScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragView.getCurrentState() == VeriticalSlidingMenu.state.isSliding) {
			// 如果抽屉view处于滑动状态，scrollView需要禁止滑动
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setDragView(VeriticalSlidingMenu dragView) {
		this.dragView = dragView;
	}
}
