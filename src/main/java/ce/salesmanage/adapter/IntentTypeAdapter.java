/*
 * Feeds a list view one text row per string in the caller's list. The adapter keeps that list
 * object itself, so changes made to it appear once the caller refreshes the view. Each row caches
 * its text view in a ViewHolder set as the view tag, so a recycled row skips the lookup.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

/**
 * 可选的意向类型列表，每行一个类型
 */
public class IntentTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public IntentTypeAdapter(List<String> list, Context context) {
		mContext = context;
		mList = list;
	}

	/**
	 * Returns the held list itself, so a caller can read the string behind a tapped position.
	 */
	public List<String> getData() {
		return mList;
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
		if (convertView == null) {
			// The layout is inflated only when the list view hands back no row to recycle.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intent_type, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, new or recycled, so a reused row never shows its old
		// string.
		holder.tv_type.setText(mList.get(position));
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_type;
	}
}
