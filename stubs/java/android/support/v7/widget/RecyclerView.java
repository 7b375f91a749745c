// Stand-in for the support library's android.support.v7.widget.RecyclerView (not served by any
// registry reachable here): lays every item of its adapter out as a list or a grid of spanCount
// cells, without recycling (it only shows short lists in popups and dialogs), and scrolls by drag
// when the items do not fit.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

	private Adapter mAdapter;
	private LayoutManager mLayout;
	private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private int mContent, mLastPos, mDownPos;
	private boolean mDragging;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) mAdapter.mViews.remove(this);
		mAdapter = adapter;
		removeAllViews();
		mHolders.clear();
		scrollTo(0, 0);
		if (adapter != null) adapter.mViews.add(this);
		rebind(-1);
	}

	/** Rebinds the item at position, or every item (creating and dropping views as needed) when position is -1. */
	@SuppressWarnings("unchecked")
	void rebind(int position) {
		int n = mAdapter == null ? 0 : mAdapter.getItemCount();
		if (position >= mHolders.size()) position = -1;
		for (int i = 0; i < n; i++) {
			if (position >= 0 && i != position) continue;
			int type = mAdapter.getItemViewType(i);
			ViewHolder h = i < mHolders.size() ? mHolders.get(i) : null;
			if (h == null || h.mViewType != type) {
				if (h != null) removeView(h.itemView);
				h = mAdapter.onCreateViewHolder(this, type);
				h.mViewType = type;
				if (i < mHolders.size()) mHolders.set(i, h); else mHolders.add(h);
				addView(h.itemView, i);
			}
			h.mPosition = i;
			mAdapter.onBindViewHolder(h, i);
		}
		while (position < 0 && mHolders.size() > n) removeView(mHolders.remove(mHolders.size() - 1).itemView);
		requestLayout();
		invalidate();
	}

	private boolean vertical() {
		return mLayout == null || mLayout.mOrientation == LinearLayoutManager.VERTICAL;
	}

	private int span() {
		return mLayout == null ? 1 : mLayout.mSpanCount;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		boolean v = vertical();
		int span = span(), n = getChildCount();
		int crossSpec = v ? widthSpec : heightSpec, crossMode = MeasureSpec.getMode(crossSpec);
		int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int cell = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, (MeasureSpec.getSize(crossSpec) - crossPad) / span);
		int unspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int main = 0, cross = 0;
		for (int r = 0; r < n; r += span) {
			int line = 0, across = 0;
			for (int i = r; i < n && i < r + span; i++) {
				View c = getChildAt(i);
				MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
				int cm = v ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
				int mm = v ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
				int cs = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, crossMode), cm, v ? lp.width : lp.height);
				int ms = getChildMeasureSpec(unspec, mm, v ? lp.height : lp.width);
				c.measure(v ? cs : ms, v ? ms : cs);
				line = Math.max(line, (v ? c.getMeasuredHeight() : c.getMeasuredWidth()) + mm);
				across += (v ? c.getMeasuredWidth() : c.getMeasuredHeight()) + cm;
			}
			main += line;
			cross = Math.max(cross, across);
		}
		mContent = main;
		int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize((v ? cross : main) + padW, widthSpec), resolveSize((v ? main : cross) + padH, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean v = vertical();
		int span = span(), n = getChildCount();
		int cell = v ? (r - l - getPaddingLeft() - getPaddingRight()) / span : (b - t - getPaddingTop() - getPaddingBottom()) / span;
		int main = v ? getPaddingTop() : getPaddingLeft();
		for (int row = 0; row < n; row += span) {
			int line = 0;
			for (int i = row; i < n && i < row + span; i++) {
				View c = getChildAt(i);
				MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
				int x = v ? getPaddingLeft() + (i - row) * cell + lp.leftMargin : main + lp.leftMargin;
				int y = v ? main + lp.topMargin : getPaddingTop() + (i - row) * cell + lp.topMargin;
				c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
				line = Math.max(line, v ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			}
			main += line;
		}
		scrollBy(0, 0);
	}

	private int maxScroll() {
		return Math.max(0, vertical() ? mContent + getPaddingTop() + getPaddingBottom() - getHeight() : mContent + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	/**
	 * Here the whole view scrolls by its own offset, clamped to 0..maxScroll(); the support
	 * library's RecyclerView ignores scrollTo, only logging a warning, and moves its children
	 * instead.
	 */
	@Override
	public void scrollTo(int x, int y) {
		int max = maxScroll();
		if (vertical()) super.scrollTo(0, Math.max(0, Math.min(y, max)));
		else super.scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	private int pos(MotionEvent e) {
		return (int) (vertical() ? e.getY() : e.getX());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownPos = mLastPos = pos(e);
			mDragging = false;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && maxScroll() > 0
				&& Math.abs(pos(e) - mDownPos) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mDragging = true;
			mLastPos = pos(e);
		}
		return mDragging;
	}

	/**
	 * Dragging moves the content by the finger's travel only, with no fling or overscroll as in
	 * the support library.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int d = mLastPos - pos(e);
			mLastPos = pos(e);
			if (vertical()) scrollBy(0, d); else scrollBy(d, 0);
		} else if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastPos = pos(e);
		}
		return true;
	}

	/**
	 * Children get plain MarginLayoutParams, whereas the support library gives
	 * RecyclerView.LayoutParams, a type this stub lacks.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return vertical() ? new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	/** Places the items: orientation and number of cells across (1 for a list). */
	public static abstract class LayoutManager {
		int mOrientation = LinearLayoutManager.VERTICAL;
		int mSpanCount = 1;
	}

	/** Gives the items and their views; the notify calls re-lay out every RecyclerView showing it. */
	public static abstract class Adapter<VH extends ViewHolder> {
		final List<RecyclerView> mViews = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			for (RecyclerView rv : mViews) rv.rebind(-1);
		}

		public final void notifyItemChanged(int position) {
			for (RecyclerView rv : mViews) rv.rebind(position);
		}

		/**
		 * Inserts and removals rebind every item at once, with none of the per-item updates or
		 * animations the support library runs.
		 */
		public final void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}
	}

	/** One item's view and the position it was last bound to. */
	public static abstract class ViewHolder {
		public final View itemView;
		int mPosition = -1;
		int mViewType;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		/**
		 * Both positions are the last bound index here; in the support library the two can differ
		 * while adapter updates are pending.
		 */
		public final int getAdapterPosition() {
			return mPosition;
		}

		public final int getLayoutPosition() {
			return mPosition;
		}
	}
}
