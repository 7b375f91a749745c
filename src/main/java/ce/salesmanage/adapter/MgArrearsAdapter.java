/*
 * Binds a list of LeaderRec records to arrears-warning rows, one inflated item_mg_arrears layout
 * per row showing customer, salesperson, customer type and the outstanding amount in yuan. The
 * adapter keeps the caller's list itself, so getData and addToListBack both work on that same
 * object, and appended pages appear after the notify call.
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
 * 欠费预警的适配器
 * 
 */
public class MgArrearsAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;

	// list集合 存放数据集合
	private List<LeaderRec> mList;

	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show up
	 * once the list is refreshed.
	 */
	public MgArrearsAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;

	}

	public List<LeaderRec> getData() {
		return mList;
	}

	/**
	 * Appends a further page to the shared list; a null or empty list is ignored and causes no
	 * redraw.
	 */
	public void addToListBack(List<LeaderRec> list) {

		if (list != null && list.size() > 0) {
			mList.addAll(list);
			MgArrearsAdapter.this.notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
		TextView custName, salerName, custVirtualType, orderRecordCode,
				surplusTotalMoneyStr;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Same value as mList.size(); an empty list gives 0 either way.
		int count = 0;
		if (mList.size() != 0) {
			count = mList.size();
		}
		return count;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Rows are inflated once and their TextViews cached in a tagged ViewHolder, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mg_arrears, null);
			holder = new ViewHolder();

			holder.custName = (TextView) convertView
					.findViewById(R.id.custName);
			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.custVirtualType = (TextView) convertView
					.findViewById(R.id.custVirtualType);
			holder.orderRecordCode = (TextView) convertView
					.findViewById(R.id.orderRecordCode);
			holder.surplusTotalMoneyStr = (TextView) convertView
					.findViewById(R.id.surplusTotalMoneyStr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		holder.salerName.setText(bean.getSalerName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		holder.surplusTotalMoneyStr.setVisibility(View.VISIBLE);
		// The unit is appended as text, so an amount of "1200.00" displays as "1200.00元".
		holder.surplusTotalMoneyStr.setText(bean.getSurplusTotalMoneyStr()
				+ "元");
		return convertView;
	}
}
