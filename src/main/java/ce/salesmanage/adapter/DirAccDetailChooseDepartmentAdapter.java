/*
 * Binds DeptBean records to one-line rows showing the department name, with one row highlighted as
 * selected. It uses the same row layout and highlight drawables as the LeaderRec chooser.
 * setSeclection only stores the position, so the highlight shows up on the next getView pass.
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

public class DirAccDetailChooseDepartmentAdapter extends BaseAdapter {
	private List<DeptBean> mList;
	private Context mContext;
	/**
	 * -1 matches no list position, so no row is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;

	public DirAccDetailChooseDepartmentAdapter(List<DeptBean> list, Context context) {
		mContext = context;
		mList = list;
	}

	public List<DeptBean> getData() {
		return mList;
	}

	/**
	 * 设置选中的position
	 * 
	 * @param position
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. Otherwise the ViewHolder stored
		// in its tag gives the TextView without another findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_stage, null);
			holder.tv_stage = (TextView) convertView.findViewById(R.id.tv_stage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
			holder.tv_stage.setText(mList.get(position).getDeptName());
			
		// The else branch restores the plain background and color because a recycled view keeps
		// whatever styling its previous row had.
		if (clickTemp == position) {
			holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg_s);
			holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.color_locate_button));
		} else {
			holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg);
			holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.text));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_stage;
	}
	
}
