/*
 * Lists DeptBean entries by seller name in one-text rows and marks the position stored by
 * setSeclection with a highlighted background and text color. The holder pattern, selection field
 * and row layout are the same as in the department chooser; only the bean type and the shown field
 * differ.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.DeptBean;

import java.util.List;

public class ZjDetailChooseSalerAdapter extends BaseAdapter{
	private Context mContext;
	private List<DeptBean> mList;
	/**
	 * -1 means nothing is highlighted, since no row has a negative position.
	 */
	private  int clickTemp = -1;  

	public ZjDetailChooseSalerAdapter(List<DeptBean> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * Gives callers the live backing list rather than a snapshot.
	 */
	public List<DeptBean> getData() {
		return mList;
	}
	
	/**
	 * Does not redraw anything itself; the caller must trigger a rebind for the new highlight to
	 * show.
	 */
	public void setSeclection(int position) {  
		clickTemp = position;  
    }
	
	@Override
	public int getCount() {
		// Returns the list size in either branch, so an empty list yields 0.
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
		DeptBean bean = mList.get(position);
				holder.tv_stage.setText(bean.getSalerName());
		// A recycled row may arrive already highlighted, so the plain style is set explicitly in
		// the else branch.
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
