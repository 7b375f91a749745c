/*
 * Lists IntentLibraryBean customers as rows of library_item showing order id, link-man name,
 * address and creation time. The adapter holds the caller's list: getData returns it, and
 * addToListBack appends a further page to it and refreshes the view. Row views are reused through
 * a ViewHolder on the view's tag, which keeps the four TextViews found at inflation.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.IntentLibraryBean;

import java.util.List;

/**
 * 培育库客户列表的适配器
 */
public class ZjProtectLibraryAdapter extends BaseAdapter {
	private Context mContext;
	private List<IntentLibraryBean> mList;

	public ZjProtectLibraryAdapter(List<IntentLibraryBean> list, Context cx) {
		mContext = cx;
		mList = list;
	}

	/**
	 * Returns the held list itself, so a caller that edits it must refresh the adapter to show the
	 * change.
	 */
	public List<IntentLibraryBean> getData() {
		return mList;
	}

	/**
	 * Appends a further page; null or empty input is ignored and no refresh happens.
	 */
	public void addToListBack(List<IntentLibraryBean> list) {
		if (list != null && list.size() > 0) {
			// With 20 rows already shown and a page of 20 added, getCount becomes 40 after the
			// refresh.
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.library_item, null);
			holder = new ViewHolder();
			holder.orderId = (TextView) view.findViewById(R.id.tv_orderId);
			holder.linkManName = (TextView) view.findViewById(R.id.linkManName);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.createTime = (TextView) view.findViewById(R.id.createTime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		IntentLibraryBean bean = mList.get(position);
		// All four texts are set on every bind, so a reused row never keeps values from the
		// customer it showed before.
		holder.orderId.setText(bean.getOrderId());
		holder.linkManName.setText(bean.getLinkManName());
		holder.address.setText(bean.getAddress());
		holder.createTime.setText(bean.getCreateTime());
		return view;
	}

	public static class ViewHolder {
		TextView orderId;
		TextView linkManName;
		TextView address;
		TextView createTime;
	}
}
