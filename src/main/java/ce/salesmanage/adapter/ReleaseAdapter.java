/*
 * Paged list of customers about to be released, each row showing the name, virtual type and days
 * left. addToListBack appends later pages to the held list and refreshes the view. The days value
 * also picks the colour of its text, and that colour is reset on every bind.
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
 * 即将释放客户列表的适配器
 */
public class ReleaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public ReleaseAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	/**
	 * Appends a further page; null or empty input is ignored and no refresh happens.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			// The new rows go into the caller's own list, so getData sees every loaded page.
			mList.addAll(list);
			notifyDataSetChanged();
		}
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
		// Each row reports id 0, so rows are told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_release, null);
			holder = new ViewHolder();
			holder.custName = (TextView) convertView.findViewById(R.id.custName);
			holder.custVirtualType = (TextView) convertView.findViewById(R.id.custVirtualType);
			holder.days = (TextView) convertView.findViewById(R.id.days);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		// Days left before release, e.g. 5 shows as "5天"; three days or fewer are shown in the
		// money colour.
		holder.days.setText(bean.getExceedTime() + "天");
		// This test compares exact strings, so only "0", "1", "2" and "3" take the money colour. A
		// value such as "4", "10" or any other text gets the normal colour.
		if (bean.getExceedTime().equals("0") || bean.getExceedTime().equals("1")
				|| bean.getExceedTime().equals("2") || bean.getExceedTime().equals("3")) {
			holder.days.setTextColor(mContext.getResources().getColor(R.color.money_color));
		} else {
			// The colour is set in both branches, so a recycled row does not keep the urgent
			// colour after it shows a customer with more days left.
			holder.days.setTextColor(mContext.getResources().getColor(R.color.text_num));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView custName;
		TextView custVirtualType;
		TextView days;
	}
}
