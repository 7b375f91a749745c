/*
 * Lists LeaderRec records as rows of item_zj_schedule, each showing a department name and its
 * count followed by 条日程. The list held is the one passed in. addToListBack appends more records to
 * it in place and refreshes, and getData hands the same list back.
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
 * 总监查看部门日程：所选日期下每个部门一行，显示部门名称和日程条数
 */
public class ZjDeptScheduleAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public ZjDeptScheduleAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	/**
	 * Appends a further page; null or empty input is ignored and no refresh happens.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			// Grows the same list that getData returns and the caller passed in, so those
			// references see the new page too.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zj_schedule, null);
			holder = new ViewHolder();
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName_sch);
			holder.count = (TextView) convertView.findViewById(R.id.count_sch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.deptName.setText(bean.getDeptName());
		// count is a String joined to the suffix, so "4" shows as 4条日程.
		holder.count.setText(bean.getCount() + "条日程");
		return convertView;
	}

	public static class ViewHolder {
		TextView deptName;
		TextView count;
	}
}
