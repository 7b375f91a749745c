package ce.salesmanage.adapter.genericRecycleViewAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that takes the full height of all its items, for lists inside dialogs (the
 * RecyclerView measures every item for it).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Takes the LinearLayoutManager default: vertical and not reversed.
	 */
	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
