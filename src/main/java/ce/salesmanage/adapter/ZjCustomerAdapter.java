/*
 * Shows customer rows in one of two layouts, chosen by the action fixed at construction. With
 * action 0 a row shows department, customer, saler, and intent and protection labels, except for
 * customers whose virtual type equals "收藏夹": there the intent label and its divider are hidden and
 * the intent type moves into the protection slot. Any other action hides the saler, intent label
 * and dividers and shows content text where the department would go. addToListBack, removeAll and
 * getData all work on the constructor's list, and the two changing methods redraw the view.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 我的客户列表界面
 */
public class ZjCustomerAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;
	private int action;

	public ZjCustomerAdapter(List<LeaderRec> mList, Context mContext, int action) {
		this.mContext = mContext;
		this.mList = mList;
		this.action = action;
	}

	/**
	 * A null or empty batch is ignored; otherwise rows are appended and the view is redrawn.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	public void removeAll() {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zj_mycustomer, null);

			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName_zj_mycustomer);
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName_zj_mycustomer);
			holder.custName = (TextView) convertView.findViewById(R.id.zj_mycustomer);
			holder.intentType = (TextView) convertView.findViewById(R.id.tv_intent_zj_mycustomer);
			holder.custVirtualType = (TextView) convertView.findViewById(R.id.tv_protect_zj_mycustomer);
			holder.view = convertView.findViewById(R.id.sub_view);
			holder.view1 = convertView.findViewById(R.id.sub_view1);
			holder.view2 = convertView.findViewById(R.id.view_zj);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// A new params object is made on each bind, but it is applied only in the non-"收藏夹"
		// branch, where it gives the intent label a 20-pixel left margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LeaderRec bean = mList.get(position);
		if (action == 0) {
			// equals is called on the virtual type, so getCustVirtualType must not return null
			// while action is 0.
			if (bean.getCustVirtualType().equals("收藏夹")) {
				holder.intentType.setVisibility(View.GONE);
				holder.view1.setVisibility(View.GONE);
				holder.deptName.setText(bean.getDeptName());
				holder.custName.setText(bean.getCustName());
				holder.custVirtualType.setText(bean.getIntenttype());
				holder.salerName.setText(bean.getSalerName());
			} else {

				// Visibility is restored here because a recycled row may come in with views hidden
				// by the "收藏夹" branch.
				holder.custVirtualType.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.VISIBLE);
				holder.intentType.setVisibility(View.VISIBLE);
				holder.view1.setVisibility(View.VISIBLE);
				lp.setMargins(20, 0, 0, 0);
				holder.intentType.setLayoutParams(lp);
				holder.deptName.setText(bean.getDeptName());
				holder.custName.setText(bean.getCustName());
				holder.intentType.setText(bean.getIntenttype());
				holder.custVirtualType.setText(bean.getCustVirtualType());
				holder.salerName.setText(bean.getSalerName());
			}
		} else {
			// action never changes after construction, so rows in this mode are never made visible
			// again.
			holder.intentType.setVisibility(View.GONE);
			holder.view1.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
			holder.salerName.setVisibility(View.GONE);
			holder.custName.setText(bean.getCustName());
			holder.deptName.setText(bean.getContent());
			// The getIntentType getter is used here, while the action 0 branch uses getIntenttype.
			holder.custVirtualType.setText(bean.getIntentType());

		}

		return convertView;
	}

	public static class ViewHolder {
		TextView deptName, salerName, custName, intentType, custVirtualType;
		View view, view1, view2;
	}

}
