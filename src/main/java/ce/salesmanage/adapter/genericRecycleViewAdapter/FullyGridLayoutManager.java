package ce.salesmanage.adapter.genericRecycleViewAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid of spanCount cells across that takes the full height of all its rows, for grids inside
 * popups and scroll views (the RecyclerView measures every row for it).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	/**
	 * spanCount is the number of cells across, passed straight to GridLayoutManager.
	 */
	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
