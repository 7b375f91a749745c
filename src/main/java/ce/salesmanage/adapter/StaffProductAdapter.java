/*
 * Feeds LeaderRec records to a drop-down list as one-line rows, each showing either the record's
 * saler name or its product name, as chosen by the tag given at construction. getView inflates the
 * shared layout_area_zj_deptstaff row only when no view is offered for reuse. It keeps that row's
 * TextView in a ViewHolder set as the view's tag, and on every call it just replaces the text.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 欠款、生产中、到期产品等页面的筛选下拉：tag 0 为员工列表(显示员工姓名)，tag 1 为产品列表(显示产品名称)。
 * Rows are one area_pick_height tall, the height the screens use to size the list.
 */
public class StaffProductAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Read on every bind: 0 selects getSalerName, and any other value selects getProductName.
	 */
	private int mTag;

	public StaffProductAdapter(List<LeaderRec> list, Context context, int tag) {
		mContext = context;
		mList = list;
		mTag = tag;
	}

	/**
	 * Returns the list reference this adapter holds, not a copy, so callers see the same records
	 * the rows show.
	 */
	public List<LeaderRec> getData() {
		return mList;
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
		LeaderRec bean = mList.get(position);
		holder.tv_name.setText(mTag == 0 ? bean.getSalerName() : bean.getProductName());
		return view;
	}

	public static class ViewHolder {
		TextView tv_name;
	}
}
