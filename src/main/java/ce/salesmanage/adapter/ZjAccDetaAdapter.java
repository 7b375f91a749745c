/*
 * Backs a list view of LeaderRec rows, each showing a department name, a month total with "元"
 * appended, and a "+" day count that is hidden together with a divider line when the day count is
 * zero. The adapter reads straight from the list passed to the constructor, and getData returns
 * that same reference, so a caller's changes to it show once the list view next asks for rows.
 * Each inflated row keeps its views in a ViewHolder stored as the view tag, so recycled rows skip
 * the lookups.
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

public class ZjAccDetaAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;

	public ZjAccDetaAdapter(List<LeaderRec> mList, Context mContext) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zj_accdetail,
					null);

			holder = new ViewHolder();
			holder.salerName = (TextView) convertView
					.findViewById(R.id.deptName_zj);
			holder.dayCount = (TextView) convertView
					.findViewById(R.id.dayCount_zj);
			holder.monthCount = (TextView) convertView
					.findViewById(R.id.monthCount_zj);
			holder.viewLine = convertView.findViewById(R.id.viewLine);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Position comes from the list view and is below getCount, so it is a valid index into
		// mList.
		LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getDeptName());
		holder.monthCount.setText(bean.getMonthCount() + "元");

		// Example: a day count of 0 hides both views; a day count of 3 shows "+3" with the
		// divider. Both branches set visibility because a recycled row may still carry GONE from
		// an earlier row.
		if (bean.getDayCount() == 0) {
			holder.dayCount.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.GONE);
		} else {
			holder.viewLine.setVisibility(View.VISIBLE);
			holder.dayCount.setVisibility(View.VISIBLE);
			holder.dayCount.setText("+" + bean.getDayCount());
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView salerName, dayCount, monthCount;
		View viewLine;
	}

}
