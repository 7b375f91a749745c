/*
 * Lists plain strings, one per row, using the same layout_area_zj_deptstaff row and zj_tv_area
 * TextView as StaffProductAdapter. Row views are reused, with the TextView cached in a ViewHolder
 * on the view's tag.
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
 * 总监筛选里的部门列表和部门员工列表，每行一个名称
 */
public class ZjDeptAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public ZjDeptAdapter(List<String> list, Context cx) {
		mContext = cx;
		// Keeps the caller's list reference, so changes the caller makes to it show up once the
		// list view is refreshed.
		mList = list;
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
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_area_zj_deptstaff, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) view.findViewById(R.id.zj_tv_area);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_name.setText(mList.get(position));
		return view;
	}

	public static class ViewHolder {
		TextView tv_name;
	}
}
