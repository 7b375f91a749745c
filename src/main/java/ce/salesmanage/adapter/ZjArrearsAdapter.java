/*
 * Shows arrears rows from a LeaderRec list: customer, saler, department, virtual customer type and
 * the remaining total money with "元" appended. addToListBack appends non-empty batches to the
 * constructor's list and redraws, and getData hands back that same list so callers can read what
 * is on screen. Row views are inflated once and then reused through a ViewHolder stored as the
 * tag.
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
 * 欠款统计列表界面
 */
public class ZjArrearsAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;

	public ZjArrearsAdapter(List<LeaderRec> mList, Context mContext) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public List<LeaderRec> getData(){
		return mList;
	}

	/**
	 * A null or empty batch leaves the list and the screen untouched; otherwise the rows are
	 * appended after the existing ones.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zj_arrears, null);

			holder = new ViewHolder();
			holder.custName = (TextView) convertView
					.findViewById(R.id.custName);
			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.deptName = (TextView) convertView
					.findViewById(R.id.zjdeptName);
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
		holder.deptName.setText(bean.getDeptName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		// The amount is made visible on every bind, so a reused row shows it whatever visibility
		// it had before.
		holder.surplusTotalMoneyStr.setVisibility(View.VISIBLE);
		// String concatenation means a null amount would display as "null元".
		holder.surplusTotalMoneyStr.setText(bean.getSurplusTotalMoneyStr()+"元");

		return convertView;
	}

	public static class ViewHolder {
		TextView custName, salerName, surplusTotalMoneyStr, orderRecordCode,custVirtualType,deptName;
	}

}
