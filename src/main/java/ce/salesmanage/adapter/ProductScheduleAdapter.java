/*
 * Lists an order's production progress, one row per production step with its time, in the order of
 * the given list. Rows cache their title and time views in a ViewHolder set as the tag, so
 * recycled rows are rebound without new lookups.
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
 * 订单生产进度列表的适配器：每行一个生产环节及其时间
 */
public class ProductScheduleAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public ProductScheduleAdapter(List<LeaderRec> list, Context context) {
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
		// A null convertView means a fresh row: item_schedule is inflated and its two views are
		// cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title_sch);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are replaced on every bind, so a reused row shows only the current step.
		LeaderRec bean = mList.get(position);
		holder.title.setText(bean.getTitle()); // 生产环节
		holder.createTime.setText(bean.getCreateTime()); // 时间
		return convertView;
	}

	public static class ViewHolder {
		TextView title;
		TextView createTime;
	}
}
