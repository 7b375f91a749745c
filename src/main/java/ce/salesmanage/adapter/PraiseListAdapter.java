/*
 * Lists who liked an item, each LeaderRec row showing the liker's name and the time of the like.
 * The list is held in place. Each row caches its two text views in a ViewHolder tag, so recycled
 * rows skip the lookups.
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
 * 点赞人列表的适配器
 */
public class PraiseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;

	public PraiseListAdapter(List<LeaderRec> list, Context context) {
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
		// Inflation happens only when no row is handed back for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_praise, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName);
			holder.dateStr = (TextView) convertView.findViewById(R.id.dateStr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten on every bind, so a recycled row never keeps the previous
		// person's name or time.
		LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getSalerName()); // 点赞人
		holder.dateStr.setText(bean.getDateStr()); // 点赞时间
		return convertView;
	}

	public static class ViewHolder {
		TextView salerName;
		TextView dateStr;
	}
}
