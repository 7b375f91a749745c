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
 * Renders LeaderRec account records as rows with account date, order record code, amount,
 * department, customer, seller, product and customer type. getView inflates a row once, caches its
 * eight TextViews in a ViewHolder stored as the view's tag, and then overwrites them all from the
 * bean at that position. There is no selection or paging state.
 */
public class ZjStaffAccDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<LeaderRec> mList;

	public ZjStaffAccDetailAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		// Either branch returns the size, so an empty list gives 0 rows.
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
		// The eight lookups run only for a new row; reused rows supply their holder through the
		// tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_deptstaff_accdetail, null);
			holder = new ViewHolder();
			holder.accountDate = (TextView) view.findViewById(R.id.accountDate_zj);
			holder.orderRecordCode = (TextView) view.findViewById(R.id.orderRecordCode_zj);
			holder.account = (TextView) view.findViewById(R.id.account_zj);
			holder.deptName = (TextView) view.findViewById(R.id.deptName_myzj);
			holder.custName = (TextView) view.findViewById(R.id.custName_zj);
			holder.salerName = (TextView) view.findViewById(R.id.salerName_zj);
			holder.productName = (TextView) view.findViewById(R.id.productName_zj);
			holder.custVirtualType = (TextView) view.findViewById(R.id.custVirtualType_zj);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.accountDate.setText(bean.getAccountDate());
		holder.orderRecordCode.setText(bean.getOrderRecordCode());
		// The amount is shown as the string form of getAccount() followed by a fixed unit suffix,
		// so a null amount would show as "null" plus that suffix.
		holder.account.setText(bean.getAccount()+"元");
		// Every field is set on each bind because a recycled row still holds the previous record's
		// text.
		holder.custName.setText(bean.getCustName());
		holder.deptName.setText(bean.getDeptName());
		holder.salerName.setText(bean.getSalerName());
		holder.productName.setText(bean.getProductName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		return view;
	}

	public static class ViewHolder {
		TextView accountDate;
		TextView orderRecordCode;
		TextView account;
		TextView custName;
		TextView deptName;
		TextView salerName;
		TextView productName;
		TextView custVirtualType;
	}
}
