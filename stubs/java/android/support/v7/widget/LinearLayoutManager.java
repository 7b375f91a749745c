// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: tells the
// RecyclerView stand-in to lay its items out in one vertical or horizontal line.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context) {
		this(context, VERTICAL, false);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		// reverseLayout is ignored in this stub, unlike the support library, which lays items out
		// from the end.
		mOrientation = orientation;
	}
}
