/*
 * Shows expiring products, one row per LeaderRec with product code, end date, customer,
 * salesperson, product name and customer type, all copied straight from the record. The list is
 * held as given by the caller and exposed through getData; the adapter has no append or clear
 * method of its own.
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
 * 到期产品的适配器
 * 
 */
public class MgDueProAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// list集合 存放数据集合
	private List<LeaderRec> mList;

	/**
	 * Stores the caller's list without copying it.
	 */
	public MgDueProAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/*
	 * 获取每个item值
	 */
	public List<LeaderRec> getData() {
		return mList;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Equals mList.size(), including 0 for an empty list.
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

	public static class ViewHolder {
		TextView productCode, productEndTime, custName, salerName, productName,
				custVirtualType;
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
		// The six TextViews are looked up once per inflated row and kept in a tagged ViewHolder
		// for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_duepro_zj, null);
			holder = new ViewHolder();
			holder.productCode = (TextView) convertView
					.findViewById(R.id.productCode);
			holder.productEndTime = (TextView) convertView
					.findViewById(R.id.productEndTime);
			holder.custName = (TextView) convertView
					.findViewById(R.id.custName);
			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.productName = (TextView) convertView
					.findViewById(R.id.productName);
			holder.custVirtualType = (TextView) convertView
					.findViewById(R.id.custVirtualType);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeaderRec bean = mList.get(position);
		// Every field is written on each bind, so a recycled row keeps no text from its previous
		// record.
		holder.productCode.setText(bean.getProductCode());
		holder.productEndTime.setText(bean.getProductEndTime());
		holder.custName.setText(bean.getCustName());
		holder.salerName.setText(bean.getSalerName());
		holder.productName.setText(bean.getProductName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		return convertView;
	}
}
