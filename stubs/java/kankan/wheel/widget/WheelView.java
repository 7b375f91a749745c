// Stand-in for android-wheel's kankan.wheel.widget.WheelView (library not served by any registry
// reachable here): draws the visible items of its adapter with the current one highlighted in the
// middle, changes the current item by touch drag and fling, and tells its listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * There is no cyclic mode and no scrolling or click listeners, which android-wheel's WheelView
 * offers, so items never wrap around.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private int mCurrent;
	/** How far, in pixels, the items are dragged up past the current one. */
	private int mOffset;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller mScroller;
	private VelocityTracker mVelocity;
	private int mLastY, mLastScrollerY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mScroller.forceFinished(true);
		mOffset = 0;
		mCurrent = Math.max(0, Math.min(mCurrent, count() - 1));
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/**
	 * An index outside the items is clamped to the first or last one here; android-wheel's
	 * non-cyclic WheelView ignores such an index and keeps its current item.
	 */
	public void setCurrentItem(int index) {
		mScroller.forceFinished(true);
		mOffset = 0;
		change(Math.max(0, Math.min(index, count() - 1)));
		invalidate();
	}

	private void change(int index) {
		if (index == mCurrent) return;
		int old = mCurrent;
		mCurrent = index;
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mListeners)) l.onChanged(this, old, index);
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private float textSize() {
		return mAdapter != null ? mAdapter.getTextSize() : 18 * getResources().getDisplayMetrics().scaledDensity;
	}

	private int itemHeight() {
		return (int) (textSize() * 2);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		mPaint.setTextSize(textSize());
		float w = 0;
		for (int i = 0; i < count(); i++) w = Math.max(w, mPaint.measureText(mAdapter.getItemText(i).toString()));
		setMeasuredDimension(resolveSize((int) w + itemHeight() + getPaddingLeft() + getPaddingRight(), widthSpec),
				resolveSize(itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	/**
	 * Only two divider lines and grey text are drawn; android-wheel's view also paints a centre
	 * drawable and fading shadows at top and bottom.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight(), center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		mPaint.setTextSize(textSize());
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, mPaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, mPaint);
		float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
		int half = mVisibleItems / 2 + 1;
		for (int i = Math.max(0, mCurrent - half); i <= Math.min(count() - 1, mCurrent + half); i++) {
			int y = center + (i - mCurrent) * h - mOffset;
			boolean current = Math.abs(y - center) < h / 2;
			mPaint.setColor(current ? 0xFF333333 : 0xFF999999);
			mPaint.setFakeBoldText(current);
			canvas.drawText(mAdapter.getItemText(i).toString(), x, y + baseline, mPaint);
		}
	}

	/** Moves the items by dy pixels, passing the current item on as each one crosses the middle. */
	private void scrollItems(int dy) {
		int h = itemHeight(), index = mCurrent;
		mOffset += dy;
		while (mOffset > h / 2 && index < count() - 1) {
			index++;
			mOffset -= h;
		}
		while (mOffset < -h / 2 && index > 0) {
			index--;
			mOffset += h;
		}
		if ((index == 0 && mOffset < 0) || (index >= count() - 1 && mOffset > 0)) mOffset = 0;
		change(index);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (count() == 0) return false;
		if (mVelocity == null) mVelocity = VelocityTracker.obtain();
		mVelocity.addMovement(e);
		int y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = y;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollItems(mLastY - y);
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			int vy = (int) mVelocity.getYVelocity();
			mVelocity.recycle();
			mVelocity = null;
			int h = itemHeight();
			mLastScrollerY = 0;
			mScroller.fling(0, 0, 0, -vy, 0, 0, -(mCurrent * h + mOffset), (count() - 1 - mCurrent) * h - mOffset);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollItems(mScroller.getCurrY() - mLastScrollerY);
			mLastScrollerY = mScroller.getCurrY();
			if (mScroller.isFinished() && mOffset != 0) snap();
			invalidate();
		} else if (mOffset != 0 && mVelocity == null) {
			snap();
		}
	}

	/** Eases the nearest item into the middle. */
	private void snap() {
		mLastScrollerY = 0;
		mScroller.startScroll(0, 0, 0, -mOffset, 300);
		invalidate();
	}
}
