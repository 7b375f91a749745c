package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

/**
 * 单选列表(日程类型、提醒方式)：每行一条文字，选中的一行打勾并高亮
 */
public class ChooseTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	/**
	 * -1 matches no position, so nothing is ticked until setSeclection is called.
	 */
	private int clickTemp = -1;

	/**
	 * The list is kept by reference, not copied.
	 */
	public ChooseTypeAdapter(List<String> list, Context context) {
		mContext = context;
		mList = list;
	}

	public List<String> getDataList() {
		return mList;
	}

	/**
	 * Stores the position only; the caller refreshes the list to show it.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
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
		// Only the row whose position equals clickTemp is ticked and highlighted, so at most one
		// row is ticked.
		return bindRow(mContext, convertView, mList.get(position), clickTemp == position);
	}

	/**
	 * Fills a single-choice row (radiobuttom_layout); MgdistriAdapter uses the same row. Both
	 * states are set on every call, so a recycled row drops an earlier tick.
	 */
	static View bindRow(Context context, View convertView, String text, boolean selected) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, and its views are looked up once and then
			// reused through the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.radiobuttom_layout, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(text);
		holder.iv_check.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The text color switches together with the tick, so both follow selected.
		holder.tv_name.setTextColor(context.getResources().getColor(
				selected ? R.color.color_locate_button : R.color.text));
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name;
		ImageView iv_check;
	}
}
