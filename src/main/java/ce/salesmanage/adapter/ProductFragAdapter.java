/*
 * Backs the product list on a customer's detail page. Each LeaderRec row shows a product's name,
 * code and end time as given. The caller's list is used directly, and each row keeps its three
 * text views in a ViewHolder tag for reuse.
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
 * 客户详情-产品页的列表适配器
 */
public class ProductFragAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public ProductFragAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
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
			// A new row is built from layout_product only when the list view has none to recycle.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product, null);
			holder = new ViewHolder();
			holder.productName = (TextView) convertView.findViewById(R.id.tv_productName);
			holder.productCode = (TextView) convertView.findViewById(R.id.productCode);
			holder.productEndTime = (TextView) convertView.findViewById(R.id.productEndTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		// All three fields are set on every bind, so nothing from a previous product survives
		// recycling.
		holder.productName.setText(bean.getProductName());
		holder.productCode.setText(bean.getProductCode());
		holder.productEndTime.setText(bean.getProductEndTime());
		return convertView;
	}

	public static class ViewHolder {
		TextView productName;
		TextView productCode;
		TextView productEndTime;
	}
}
