/*
 * Binds organisation or salesperson totals to rows, inflating a fresh view on every call, so no
 * view is reused. When mTag is 1, a row shows the salesperson's name and amount and hides the
 * arrow. Otherwise it shows the organisation, the amount and a nested department list, and only
 * the row selected through setSeclection shows that list expanded.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.view.CustomListView;

import java.util.List;

/********** Fragment的适配器 **********/

public class DirAccCountFragAdapter extends BaseAdapter {
	private List<LeaderRec> mList;
	private Context mContext;
	/**
	 * Selected position. The value -1 means no row is expanded.
	 */
	private int clickTemp = -1;
	private int mTag = -1;
	
	public DirAccCountFragAdapter(List<LeaderRec> list, Context context, int tag) {
		mContext = context;
		mList = list;
		mTag = tag;
	}
	 //标识选择的Item 
    public void setSeclection(int position) {
          // Only stores the position; rows change on their next getView. The caller must therefore
          // refresh the list, for example with notifyDataSetChanged, after calling it.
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
		// A new view per call means there is no holder and no state from earlier rows to reset.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_account_frag, null);
		TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down);
		CustomListView lv_department = (CustomListView) view.findViewById(R.id.lv_department);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_item);
		
		final LeaderRec bean = mList.get(position);
		if(mTag == 1){
			iv_down.setVisibility(View.GONE);
			tv_company.setText(bean.getSalerName());
			tv_money.setText(bean.getFinish());
		}else{
			tv_company.setText(bean.getOrgName());
			tv_money.setText(bean.getFinish());
			// The nested adapter is rebuilt on every bind, even when the department list stays
			// hidden.
			DirAccCouDepartFragAdapter adapter = new DirAccCouDepartFragAdapter(bean.getDeptList(),mContext);
			lv_department.setAdapter(adapter);
			// Only one position matches clickTemp, so at most one department list is open.
			// Selecting position 2, for example, shows that row's list with the up arrow and
			// collapses every other row.
			if (clickTemp == position) {
				lv_department.setVisibility(View.VISIBLE);
				iv_down.setBackgroundResource(R.drawable.btn_list_up);
			}else{
				lv_department.setVisibility(View.GONE);
				iv_down.setBackgroundResource(R.drawable.btn_list_down);
			}
		}
		
		
		return view;
	}

}
