/*
 * Shows a list of plain strings, one per row of customerdetail_item, reusing row views through a
 * ViewHolder kept on each view's tag so that a recycled row only gets its text replaced.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

/**
 * 意向客户详情、培育库详情里的催单/原因文字列表，每行一条
 */
public class ZjCustomerDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public ZjCustomerDetailAdapter(List<String> list, Context cx) {
		mContext = cx;
		mList = list;
	}

	@Override
	public int getCount() {
		// Equals the list size; the list must be non-null because size() is called on it directly.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.customerdetail_item, null);
			holder = new ViewHolder();
			holder.tv_customerdatial = (TextView) view.findViewById(R.id.tv_customerdatial);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each string is shown as given, with no trimming or formatting.
		holder.tv_customerdatial.setText(mList.get(position));
		return view;
	}

	public static class ViewHolder {
		TextView tv_customerdatial;
	}
}
