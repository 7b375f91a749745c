// Stand-in for the support library's android.support.v7.widget.GridLayoutManager: tells the
// RecyclerView stand-in to lay its items out spanCount cells across.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	public GridLayoutManager(Context context, int spanCount) {
		this(context, spanCount, VERTICAL, false);
	}

	public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		// A span count below 1 becomes 1 in this stub, unlike the support library, which throws.
		mSpanCount = Math.max(1, spanCount);
	}
}
