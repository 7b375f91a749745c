/*
 * Shows per-saler amounts from LeaderRec records: a name, a monthly total with "元" appended, and a
 * daily figure. The daily figure and its divider line appear only when the day count is non-zero.
 * The caller supplies the list, and it is read again on each bind.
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

public class MgAccDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public MgAccDetailAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mg_accdetail, null);
			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.dayCount = (TextView) convertView
					.findViewById(R.id.dayCount);
			holder.monthCount = (TextView) convertView
					.findViewById(R.id.monthCount);
			// viewLine is a plain View, kept in the holder only so its visibility can follow the
			// day count.
			holder.viewLine = convertView.findViewById(R.id.viewLine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getSalerName());
		holder.monthCount.setText(bean.getMonthCount() + "元");

		// 当日金额为0时隐藏，否则拼接"+"号显示
		if (bean.getDayCount() == 0.0) {
			// Compared exactly with 0.0: a day count of 0.0 hides both views, while 12.5 shows
			// "+12.5". The else branch makes them visible again because a recycled row may have
			// had them hidden.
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
		TextView salerName;
		TextView dayCount;
		TextView monthCount;
		View viewLine;
	}
}
