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
 * Shows LeaderRec records as read-only rows of product and customer details: product code, end
 * time, customer, seller, department, product name and customer type. No selection or paging state
 * is kept. Each call to getView either inflates a row and caches its seven TextViews in a
 * ViewHolder, or takes the holder back from a recycled row's tag, and then fills every field from
 * the bean at that position.
 */
public class ZjDueProAdapter extends BaseAdapter  {
	private Context mContext;
	private List<LeaderRec> mList;

	public ZjDueProAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * The returned list is the adapter's own, not a copy.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		// Evaluates to the list size in both cases, so an empty list produces no rows.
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
		// The findViewById lookups run only when a row is first inflated; reused rows get their
		// holder from the tag set below.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_duepro, null);
			holder = new ViewHolder();
			
			holder.productCode = (TextView) view.findViewById(R.id.productCode_pro);
			holder.productEndTime = (TextView) view.findViewById(R.id.productEndTime_pro);
			holder.custName = (TextView) view.findViewById(R.id.custName_pro);
			holder.salerName = (TextView) view.findViewById(R.id.salerName_pro);
			holder.deptName = (TextView) view.findViewById(R.id.deptName_pro);
			
			holder.productName = (TextView) view.findViewById(R.id.productName_pro);
			holder.custVirtualType = (TextView) view.findViewById(R.id.custVirtualType_pro);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// All seven fields are overwritten on every bind so that a recycled row shows none of its
		// previous record's text.
		LeaderRec bean = mList.get(position);
		holder.productCode.setText(bean.getProductCode());
		holder.productEndTime.setText(bean.getProductEndTime());
		holder.custName.setText(bean.getCustName());
		holder.salerName.setText(bean.getSalerName());
		holder.deptName.setText(bean.getDeptName());
		holder.productName.setText(bean.getProductName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		return view;
	}

	public static class ViewHolder {
		TextView productCode;
		TextView productEndTime;
		TextView custName;
		TextView salerName;
		TextView deptName;
		TextView productName;
		TextView custVirtualType;
	}
}
