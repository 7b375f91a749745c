/*
 * Shows detail rows for LeaderRec records, filling six text fields per row, three of which join
 * two record values with " | ". The caller supplies the list and it is changed in place.
 * addToListBack appends a batch of records and removeAll empties the list, and both notify the
 * attached list view so it redraws.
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

public class DirAccDetailsFragAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;

	public DirAccDetailsFragAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/** 向List中添加缓存数据 */
	public void addToListBack(List<LeaderRec> list) {
		// A null or empty batch is ignored, so appending nothing does not trigger a redraw.
		if (null != list && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/** 清空数据 */
	public void removeAll() {
		// This clears the caller's own list object, since mList is the same reference that was
		// passed to the constructor.
		mList.clear();
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dir_details_frag, null);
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
		// Every holder field is overwritten on each bind, so a recycled row never shows values
		// left over from its previous record.
		LeaderRec bean = mList.get(position);
		holder.dir_custName.setText(bean.getCustName());
		holder.dir_account.setText(bean.getAccountDetail());
		// For example, sub name "A" and dept name "B" give "A | B". String concatenation renders a
		// null value as "null".
		holder.dir_subName.setText(bean.getSubName()+" | "+bean.getDeptName());
		holder.dir_salerName.setText(bean.getSalerName() + " | " + bean.getCustVirtualType());
		holder.dir_orderRecordCode.setText(bean.getOrderRecordCode()+" | "+bean.getProductName());
		holder.dir_accountDate.setText(bean.getAccountDate());
		return convertView;
	}

	public static class ViewHolder {
		TextView dir_accountDate;
		TextView dir_orderRecordCode;
		TextView dir_salerName;
		TextView dir_account;
		TextView dir_custName;
		TextView dir_subName;
	}
}
