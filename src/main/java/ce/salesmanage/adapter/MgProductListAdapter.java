/*
 * Shows one row per order with its order instance code and product name. The list is held in place
 * and exposed through getData, so a caller can find the LeaderRec behind a tapped position, or
 * change the list and then refresh.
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
 * 一个客户的生产中订单：每行订单号和产品名，点击进入该订单的生产进度
 */
public class MgProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;

	public MgProductListAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/**
	 * Returns the same list the rows show, not a copy.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, null);
			holder = new ViewHolder();
			holder.orderId = (TextView) convertView.findViewById(R.id.tv_orderId);
			holder.productName = (TextView) convertView.findViewById(R.id.tv_productName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		// The order number comes from getOrderInstanceCode. Both fields are set on every bind, so
		// a recycled row is fully overwritten.
		holder.orderId.setText(bean.getOrderInstanceCode());
		holder.productName.setText(bean.getProductName());
		return convertView;
	}

	public static class ViewHolder {
		TextView orderId, productName;
	}
}
