/*
 * Serves as a generic base for list adapters. It owns the item list and one row layout, creates or
 * reuses the row view in getView, and calls the subclass's convertAdapter with a BasicViewHolder
 * to fill the row for a position.
 */
package ce.salesmanage.adapter.genericListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each row inflated from one layout (rows are reused);
 * subclasses fill a row in convertAdapter.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mItemLayoutId;

	public ListViewAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	public List<T> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated against the parent without being attached, so it takes the list's
		// layout params. A new BasicViewHolder tags itself onto the fresh row, which lets the cast
		// recover it when the view comes back for reuse.
		BasicViewHolder holder = convertView == null
				? new BasicViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false))
				: (BasicViewHolder) convertView.getTag();
		convertAdapter(holder, position);
		return holder.getConvertView();
	}

	/**
	 * Called on every bind, for new and reused rows alike, so it must set every child view it
	 * uses.
	 */
	public abstract void convertAdapter(BasicViewHolder holder, int position);
}
