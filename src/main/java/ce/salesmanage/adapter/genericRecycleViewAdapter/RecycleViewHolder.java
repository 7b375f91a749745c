package ce.salesmanage.adapter.genericRecycleViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds one item's view for RecycleViewAdapter and finds its child views by id, remembering each
 * one found.
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	public RecycleViewHolder(View itemView) {
		super(itemView);
	}

	public View getConvertView() {
		return itemView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The cache lives with the holder, so each id is looked up once per item view. A missing
		// view is searched for again.
		View view = mViews.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
