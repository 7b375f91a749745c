/*
 * Serves as a generic base for RecyclerView adapters. It keeps the item list and one item layout,
 * builds a RecycleViewHolder around each newly inflated item, and on bind passes the item at the
 * position to the subclass's convert.
 */
package ce.salesmanage.adapter.genericRecycleViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each inflated from one layout; subclasses fill an
 * item in convert.
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mItemLayoutId;

	public RecycleViewAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates against the parent without attaching it, as RecyclerView expects, so the item
		// takes the parent's layout params.
		return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, int position) {
		// The item is looked up here, so convert receives it already fetched along with its
		// position.
		convert(holder, mDatas.get(position), position);
	}

	@Override
	public int getItemCount() {
		// A null list gives zero items.
		return mDatas == null ? 0 : mDatas.size();
	}

	public abstract void convert(RecycleViewHolder holder, T item, int position);
}
