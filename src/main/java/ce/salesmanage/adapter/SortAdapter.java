package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.bean.SortModel;

import java.util.List;

/**
 * 我的联系人列表：按拼音首字母分组，每组第一行上方显示字母。
 * Row i shows list[i] under the letter of models[i]; the screen sorts both lists in the same
 * letter order, so their positions match.
 */
public class SortAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	private List<SortModel> mModels;

	public SortAdapter(Context context, List<LeaderRec> list, List<SortModel> models) {
		mContext = context;
		mList = list;
		mModels = models;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.linkManName = (TextView) convertView.findViewById(R.id.linkManName);
			holder.custName = (TextView) convertView.findViewById(R.id.custName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The letter is shown only on the first row of its section.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(mModels.get(position).getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		// Text comes from mList and the letter from mModels, both read at the same position.
		LeaderRec bean = mList.get(position);
		holder.linkManName.setText(bean.getLinkManName());
		holder.custName.setText(bean.getCustName());
		return convertView;
	}

	/**
	 * The section of a row is the char of its letter, e.g. 'A', or '#'.
	 */
	public int getSectionForPosition(int position) {
		return mModels.get(position).getSortLetters().charAt(0);
	}

	/**
	 * First row whose letter is the given char, or -1 when no row has it.
	 */
	public int getPositionForSection(int section) {
		// getCount() bounds the loop by mList, so mModels must hold at least as many entries.
		// Example: letters A, A, B give sections 65, 65, 66. Position 1 looks up 65 and finds row
		// 0 first, so row 1 hides its letter.
		for (int i = 0; i < getCount(); i++) {
			if (mModels.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public static class ViewHolder {
		TextView catalog;
		TextView linkManName;
		TextView custName;
	}
}
