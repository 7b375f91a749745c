/*
 * Single-choice list of salespeople used when assigning intent customers. Each row shows a name,
 * and the row at the stored position is drawn as chosen. Building the row is delegated entirely to
 * ChooseTypeAdapter.bindRow.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 分配意向客户时选择员工：每行一个员工姓名，选中的一行打勾(行样式同ChooseTypeAdapter)
 */
public class MgdistriAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Chosen position. -1 matches no row, so nothing is marked until setSeclection is called.
	 */
	private int clickTemp = -1;

	public MgdistriAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	public List<LeaderRec> getDataList() {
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
		// The chosen flag is recomputed on every bind: true only for the stored position and false
		// for every other row.
		return ChooseTypeAdapter.bindRow(mContext, convertView, mList.get(position).getSalerName(),
				clickTemp == position);
	}
}
