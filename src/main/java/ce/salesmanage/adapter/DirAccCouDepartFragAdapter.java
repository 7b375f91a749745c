/*
 * Shows each DeptBean as a deptstaff_item row with its department name and its finish value,
 * recycling rows through a ViewHolder tag. The list is held by reference, so edits to it appear
 * after the owner notifies the adapter.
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
 * 到账统计中一个分司展开后的部门列表：部门名和完成金额(DirAccCountFragAdapter的行内列表)
 */
public class DirAccCouDepartFragAdapter extends BaseAdapter {

	private Context mContext;
	private List<DeptBean> mList;

	public DirAccCouDepartFragAdapter(List<DeptBean> list, Context context) {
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
		// A row is inflated only when none is offered for reuse; otherwise its holder supplies
		// both text views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.deptstaff_item, null);
			holder = new ViewHolder();
			holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous
		// department's name or amount.
		DeptBean bean = mList.get(position);
		holder.tv_dept.setText(bean.getDeptName());
		holder.tv_money.setText(bean.getFinish());
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_dept, tv_money;
	}
}
