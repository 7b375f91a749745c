/*
 * Binds LeaderRec records to rows of four text fields: mobile tag, plan money, customer name and
 * customer virtual type, each copied straight from the record. The caller owns the list, and
 * getData returns that same reference. Changes made through it appear once the adapter is
 * notified.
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

public class JobCustomerSecondAdapter extends BaseAdapter {
	private List<LeaderRec> mList;
	private Context mContext;

	public JobCustomerSecondAdapter(List<LeaderRec> list, Context context) {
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
		// Every row reports id 0, so ids do not distinguish rows; getItem(position) returns the
		// actual record.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. Otherwise the holder saved in
		// the view's tag supplies the four TextViews without new lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_jobsecond, null);
			holder.mobileTag = (TextView) convertView
					.findViewById(R.id.mobileTag_j);
			holder.planMoney = (TextView) convertView
					.findViewById(R.id.planMoney_j);
			holder.custName = (TextView) convertView
					.findViewById(R.id.custName_jo);
			holder.custVirtualType = (TextView) convertView
					.findViewById(R.id.custVirtualType_j);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);

		holder.mobileTag.setText(bean.getMobileTag());
		holder.planMoney.setText(bean.getPlanMoney());
		holder.custName.setText(bean.getCustName());	
		holder.custVirtualType.setText(bean.getCustVirtualType());

		return convertView;

	}

	public static class ViewHolder {
		TextView mobileTag;
		TextView planMoney;
		TextView custName;
		TextView custVirtualType;

	}
}
