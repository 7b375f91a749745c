/*
 * Displays one row per salesperson with four customer counts, each wrapped in a Chinese label and
 * unit. The caller's LeaderRec list is used in place. Rows are recycled through a ViewHolder kept
 * as the view tag, so only new rows pay for the view lookups.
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
 * 员工客户统计：每行一个员工的收藏、保护、意向、签约客户数
 */
public class MgStaffCountAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;

	public MgStaffCountAdapter(List<LeaderRec> list, Context context) {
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
		// Only a fresh row inflates the layout and finds its five text views; a recycled row takes
		// them from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_count, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName);
			holder.collectionCustNum = (TextView) convertView.findViewById(R.id.collectionCustNum);
			holder.protectCustNum = (TextView) convertView.findViewById(R.id.protectCustNum);
			holder.intentCustNum = (TextView) convertView.findViewById(R.id.intentCustNum);
			holder.signedCustNum = (TextView) convertView.findViewById(R.id.signedCustNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getSalerName());
		// Each count is framed by its label and the unit 个. For example, a collection count of 12
		// shows as 收藏12个. The values are concatenated exactly as the getters return them, with no
		// number formatting.
		holder.collectionCustNum.setText("收藏" + bean.getCollectionCustNum() + "个");
		holder.protectCustNum.setText("保护" + bean.getProtectCustNum() + "个");
		holder.intentCustNum.setText("意向" + bean.getIntentCustNum() + "个");
		holder.signedCustNum.setText("签约" + bean.getSignedCustNum() + "个");
		return convertView;
	}

	public static class ViewHolder {
		TextView salerName, collectionCustNum, protectCustNum, intentCustNum, signedCustNum;
	}
}
