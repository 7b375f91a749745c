/*
 * Shows a list of LeaderRec entries, each row giving a department name and its finish value above
 * a nested CustomListView of that entry's saler list. Only the row whose position matches the
 * stored selection shows its nested list and an up arrow. Every other row hides its nested list
 * and shows a down arrow.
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

public class ZjAccCountFragAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Position of the expanded row. -1 matches no position, so every row starts collapsed.
	 */
	private int clickTemp = -1;

	public ZjAccCountFragAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/**
	 * Records which row to expand. Rows pick up the change the next time getView builds them.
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
		// A new row and a new nested adapter are made on every call, so nothing is reused from
		// convertView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_account_frag, null);
		TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down);
		CustomListView lv_department = (CustomListView) view
				.findViewById(R.id.lv_department);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_item);
		final LeaderRec bean = mList.get(position);

		tv_company.setText(bean.getDeptName());
		tv_money.setText(bean.getFinish());
		ZjAccCouSalerFragAdapter adapter = new ZjAccCouSalerFragAdapter(bean.getSalerList(), mContext);
		lv_department.setAdapter(adapter);

		if (clickTemp == position) {
			lv_department.setVisibility(View.VISIBLE);
			iv_down.setBackgroundResource(R.drawable.btn_list_up);
		}else{

			lv_department.setVisibility(View.GONE);
			iv_down.setBackgroundResource(R.drawable.btn_list_down);
		}

		return view;
	} 

}
