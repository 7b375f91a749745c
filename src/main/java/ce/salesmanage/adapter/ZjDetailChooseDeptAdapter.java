/*
 * Shows each LeaderRec's department name in a one-text row and highlights one row as the current
 * choice. The caller passes the chosen position to setSeclection. getView compares each row's
 * position with that value to pick the highlighted or plain background and text color. Inflated
 * rows are reused through a ViewHolder kept in the view's tag.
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

public class ZjDetailChooseDeptAdapter extends BaseAdapter{
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Highlighted position. -1 matches no row because list positions start at 0.
	 */
	private  int clickTemp = -1;  

	public ZjDetailChooseDeptAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * Returns the same list the adapter reads, so edits to it appear only after the list is
	 * refreshed.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	
	/**
	 * Only records the position. Rows change style the next time they are bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {  
		clickTemp = position;  
    }
	
	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list shows 0 rows. The list must not be
		// null.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_stage, null);
			holder = new ViewHolder();
			
			holder.tv_stage = (TextView) view.findViewById(R.id.tv_stage);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
				holder.tv_stage.setText(mList.get(position).getDeptName());
		// Both branches set the background and the color because a recycled row keeps the style of
		// the row it showed before.
		if (clickTemp == position) {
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
