package ce.salesmanage.adapter.genericListAdapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row's view for ListViewAdapter and finds its child views by id, remembering each one
 * found.
 */
public class BasicViewHolder {

	private final View mConvertView;
	private final SparseArray<View> mViews = new SparseArray<View>();

	public BasicViewHolder(View convertView) {
		mConvertView = convertView;
		// Tagging the row lets ListViewAdapter get this holder back from a reused view.
		convertView.setTag(this);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A view that is not found is stored as null and searched for again on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
