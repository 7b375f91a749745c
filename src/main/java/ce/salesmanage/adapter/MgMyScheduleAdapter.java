/*
 * Binds schedule entries to rows of item_mg_schedule, which holds two alternative blocks. With tag
 * 1 the staff-view block is shown with title, time, customer and salesperson; any other tag fills
 * the block for the user's own schedule with title, time and type. In both, a flag of "0" gives
 * the green icon and any other flag the reminder icon. addToListBack appends pages to the caller's
 * list and redraws.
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

import java.util.List;

/**
 * 我的日程列表的适配器（管理跟随员以及我的界面）
 * 
 * 
 */
public class MgMyScheduleAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;

	// list集合 存放数据集合
	private List<LeaderRec> mList;

	/**
	 * Fixed per adapter, so every row takes the same branch of getView.
	 */
	private int mTag;

	public MgMyScheduleAdapter(List<LeaderRec> list, Context context, int tag) {
		mContext = context;
		mList = list;
		mTag = tag;
	}

	/**
	 * Null or empty pages are ignored without a redraw.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			MgMyScheduleAdapter.this.notifyDataSetChanged();
		}
	}

	/*
	 * 获取每个item值
	 */
	public List<LeaderRec> getData() {
		return mList;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mList.size() != 0) {
			count = mList.size();
		}
		return count;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Holds views for both blocks, since one layout carries them and the tag picks which one is
	 * filled.
	 */
	public static class ViewHolder {
		TextView custName, showTime, type, custName1, showTime1, type1,
				salerName;
		RelativeLayout rl_manager, rl_lookstaff;
		ImageView icon_one, icon_two;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mg_schedule, null);
			holder = new ViewHolder();

			holder.custName = (TextView) convertView
					.findViewById(R.id.custName);
			holder.showTime = (TextView) convertView
					.findViewById(R.id.showTime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.custName1 = (TextView) convertView
					.findViewById(R.id.custName1);
			holder.showTime1 = (TextView) convertView
					.findViewById(R.id.showTime1);
			holder.type1 = (TextView) convertView.findViewById(R.id.type1);
			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.rl_manager = (RelativeLayout) convertView
					.findViewById(R.id.rl_manager);
			holder.rl_lookstaff = (RelativeLayout) convertView
					.findViewById(R.id.rl_lookstaff);
			holder.icon_one = (ImageView) convertView
					.findViewById(R.id.icon_one);
			holder.icon_two = (ImageView) convertView
					.findViewById(R.id.icon_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);

		// Only this branch changes visibility; other tags leave rl_manager and rl_lookstaff as the
		// layout defines them.
		if (mTag == 1) {// 管理跟随员的日程列表
			holder.rl_manager.setVisibility(View.GONE);
			holder.rl_lookstaff.setVisibility(View.VISIBLE);
			holder.custName1.setText(bean.getTitle());
			holder.showTime1.setText(bean.getShowTime());
			// The staff view puts the customer name in the type1 slot, beside the entry title in
			// custName1.
			holder.type1.setText(bean.getCustName());
			holder.salerName.setText(bean.getSalerName());
			// An exact "0" match gives the green icon; "1" or any other value gets the reminder
			// icon.
			if (bean.getFlag().equals("0")) {
				holder.icon_two.setBackgroundResource(R.drawable.icon_green);
			} else {
				holder.icon_two.setBackgroundResource(R.drawable.icon_remander);
			}
		} else {
			holder.custName.setText(bean.getTitle());
			holder.showTime.setText(bean.getShowTime());
			holder.type.setText(bean.getType());
			// Same flag rule as the staff branch, applied to icon_one.
			if (bean.getFlag().equals("0")) {
				holder.icon_one.setBackgroundResource(R.drawable.icon_green);
			} else {
				holder.icon_one.setBackgroundResource(R.drawable.icon_remander);
			}
		}
		return convertView;
	}

}
