package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户阶段/状态筛选的多选网格；第0项为“不限”
 */
public class MyCusStageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	/**
	 * Checked state by position; every position starts false, so get(position) never returns null.
	 * The callers change it directly and then call notifyDataSetChanged.
	 */
	public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	/**
	 * The map gets an entry only for positions that exist now. The list must not grow after
	 * construction, or getView would unbox a missing entry.
	 */
	public MyCusStageAdapter(List<String> list, Context cx) {
		mContext = cx;
		mList = list;
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Unchecks every cell but the first (不限).
	 */
	public void initAll() {
		// Starts at 1, so the state of 不限 is left as it is.
		for (int i = 1; i < mList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Unchecks the first cell (不限) only.
	 */
	public void initFirst() {
		isSelected.put(0, false);
	}

	@Override
	public int getCount() {
		// Equals mList.size(). An empty list gives no cells.
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_stage_zj, null);
			holder = new ViewHolder();
			holder.tv_stage = (TextView) view.findViewById(R.id.tv_stage_zj);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_stage.setText(mList.get(position));
		// Both branches set the style, so a recycled cell never keeps an old highlight.
		if (isSelected.get(position)) {
			holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg_s);
			holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.color_locate_button));
		} else {
			holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg);
			holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.text));
		}
		return view;
	}

	public static class ViewHolder {
		TextView tv_stage;
	}
}
