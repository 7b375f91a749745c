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
 * Fills rows with five LeaderRec fields: mobile tag, planned amount, customer name, seller name
 * and customer type. It holds no selection or paging state. getView inflates a row once, caches
 * its TextViews in a ViewHolder stored as the tag, and on each bind copies the bean's strings into
 * them.
 */
public class ZjJobCustomerSecondAdapter extends BaseAdapter  {
	private Context mContext;
	private List<LeaderRec> mList;

	public ZjJobCustomerSecondAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * Hands out the adapter's own list; callers that change it must refresh the list view.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		// The conditional returns the size either way, giving 0 rows for an empty list.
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
		// Lookups happen only for a newly inflated row; a recycled row already carries its holder
		// in the tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mg_jobsecond, null);
			holder = new ViewHolder();
			
			holder.mobileTag = (TextView) view.findViewById(R.id.mobileTag_jobs);
			holder.planMoney = (TextView) view.findViewById(R.id.planMoney_jobs);
			holder.custName = (TextView) view.findViewById(R.id.custName_jobs);
			holder.salerName = (TextView) view.findViewById(R.id.salerName_jobs);
			holder.custVirtualType = (TextView) view.findViewById(R.id.custVirtualType_jobs);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field is rewritten on each bind, so recycled rows never show stale values.
		LeaderRec bean = mList.get(position);
		holder.mobileTag.setText(bean.getMobileTag());
		holder.planMoney.setText(bean.getPlanMoney());
		holder.custName.setText(bean.getCustName());
		holder.salerName.setText(bean.getSalerName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		return view;
	}

	public static class ViewHolder {
		TextView mobileTag;
		TextView planMoney;
		TextView custName;
		TextView salerName;
		TextView custVirtualType;
	}
}
