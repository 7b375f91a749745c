package ce.salesmanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 总监分配客户时选择部门：每行一个部门名称，选中的一行打勾(行同MgdistriAdapter、ChooseTypeAdapter)
 */
public class ZjdistriAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * -1 matches no position, so nothing is ticked until setSeclection is called.
	 */
	private int clickTemp = -1;

	public ZjdistriAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/**
	 * Returns the list the rows are drawn from.
	 */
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
		// Only the row whose position equals clickTemp is passed as ticked. clickTemp is not
		// cleared when the list changes.
		return ChooseTypeAdapter.bindRow(mContext, convertView, mList.get(position).getDeptName(),
				clickTemp == position);
	}
}
