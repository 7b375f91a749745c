/*
 * Lists one customer's arrears, one LeaderRec per row showing the order record code, the product
 * name and the remaining unpaid amount. The caller's list is kept in place rather than copied.
 * Each row stores a ViewHolder as its tag, so a recycled row is rebound without looking up its
 * three text views again.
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
 * 一个客户的尾款明细：每行一张订单的编号、产品和未付金额
 */
public class MgArrearsDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;

	public MgArrearsDetailAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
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
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its three text views are cached in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mgarrears_detail, null);
			holder = new ViewHolder();
			holder.orderRecordCode = (TextView) convertView.findViewById(R.id.orderRecordCode);
			holder.productName = (TextView) convertView.findViewById(R.id.productName);
			holder.surplusTotalMoneyStr = (TextView) convertView.findViewById(R.id.surplusTotalMoneyStr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are reset on every call, so a recycled row drops the previous order's
		// values.
		LeaderRec bean = mList.get(position);
		holder.orderRecordCode.setText(bean.getOrderRecordCode());
		holder.productName.setText(bean.getProductName());
		// The server sends the amount as text; the yuan unit is appended, as in MgArrearsAdapter.
		holder.surplusTotalMoneyStr.setText(bean.getSurplusTotalMoneyStr() + "元");
		return convertView;
	}

	public static class ViewHolder {
		TextView orderRecordCode, productName, surplusTotalMoneyStr;
	}
}
