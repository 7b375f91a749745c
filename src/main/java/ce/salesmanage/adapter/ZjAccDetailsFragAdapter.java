/*
 * Renders account-detail rows from a LeaderRec list that callers grow page by page with
 * addToListBack and reset with removeAll. Both change the constructor's list in place and then
 * call notifyDataSetChanged, so the list view redraws from the new contents. Each row joins
 * fields: department and saler with " | ", and order record code and product name with " | ", next
 * to customer name, account detail, virtual type and account date. Inflated rows are reused
 * through a ViewHolder kept in the view tag.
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

public class ZjAccDetailsFragAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;

	public ZjAccDetailsFragAdapter(List<LeaderRec> mList, Context mContext) {
		this.mContext = mContext;
		this.mList = mList;
	}



	/**
	 * A null or empty batch is ignored and triggers no redraw; otherwise items go after the
	 * current rows, e.g. 20 shown rows plus a batch of 10 gives 30.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the list object handed to the constructor, so any caller holding that reference sees
	 * it empty as well.
	 */
	public void removeAll(){
		mList.clear();
		notifyDataSetChanged();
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
		// Item ids are just the positions, so they change when rows are added or cleared.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dir_details_frag,null);

			holder = new ViewHolder();
			holder.dir_custName = (TextView) convertView.findViewById(R.id.dir_custName);
			holder.dir_account = (TextView) convertView.findViewById(R.id.dir_account);
			holder.dir_subName = (TextView) convertView.findViewById(R.id.dir_subName);
			holder.dir_salerName = (TextView) convertView.findViewById(R.id.dir_salerName);
			holder.dir_orderRecordCode = (TextView) convertView.findViewById(R.id.dir_orderRecordCode);
			holder.dir_accountDate = (TextView) convertView.findViewById(R.id.dir_accountDate);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		LeaderRec bean = mList.get(position);
		holder.dir_custName.setText(bean.getCustName());
		holder.dir_account.setText(bean.getAccountDetail());
		holder.dir_subName.setText(bean.getDeptName() + " | " + bean.getSalerName());
		// The virtual type goes into the view held as dir_salerName; the saler name is shown in
		// dir_subName instead.
		holder.dir_salerName.setText(bean.getCustVirtualType());
		holder.dir_orderRecordCode.setText(bean.getOrderRecordCode() + " | " + bean.getProductName());
		holder.dir_accountDate.setText(bean.getAccountDate());
		return convertView;
	}

	public static class ViewHolder {
		TextView dir_custName, dir_account, dir_subName, dir_salerName,dir_orderRecordCode,dir_accountDate;
		
	}

}
