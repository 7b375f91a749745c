/*
 * Binds a list of AreaBean to item_area_pick_zj rows, each showing the bean's option value, and
 * recycles rows through a ViewHolder tag. getListData returns the same list the adapter reads, so
 * a caller can look up a clicked bean by its id.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.AreaBean;

import java.util.List;

/**
 * 公海客户的地区筛选列表，每行一个地区名；“全部”一行由调用方作为列表头加上
 */
public class AreaPickAdapter extends BaseAdapter {

	private Context mContext;
	private List<AreaBean> mList;

	public AreaPickAdapter(List<AreaBean> list, Context context) {
		mContext = context;
		// The list is kept by reference; changes to it appear only after notifyDataSetChanged.
		mList = list;
	}

	public List<AreaBean> getListData() {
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

	/**
	 * The id is the index into getListData: callers pass a header-shifted list position through
	 * the wrapping adapter's getItemId to get it back.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled, and the holder spares repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_pick_zj, null);
			holder = new ViewHolder();
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never shows the previous area.
		holder.tv_area.setText(mList.get(position).getOptionValue());
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_area;
	}
}
