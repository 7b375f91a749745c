/*
 * Binds DeptBean entries to rows of item_account_count_frag, one per saler, showing the saler name
 * and finish amount exactly as the bean holds them. A row view is inflated only when the list
 * offers none to reuse. Its two TextViews are found once and kept in a ViewHolder on the view's
 * tag, so later binds only reset the texts.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.DeptBean;

import java.util.List;

/**
 * 总监到账统计：展开的部门下每个员工一行，显示姓名和完成金额
 */
public class ZjAccCouSalerFragAdapter extends BaseAdapter {
	private Context mContext;
	private List<DeptBean> mList;

	public ZjAccCouSalerFragAdapter(List<DeptBean> list, Context context) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// Equals the list size, so an empty list gives no rows; the list must not be null because
		// size() is called on it directly.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_count_frag, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.tv_saler_zj);
			holder.finish = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeptBean bean = mList.get(position);
		holder.salerName.setText(bean.getSalerName());
		// finish is a String shown unformatted, so "12000" appears as 12000.
		holder.finish.setText(bean.getFinish());
		return convertView;
	}

	public static class ViewHolder {
		TextView salerName;
		TextView finish;
	}
}
