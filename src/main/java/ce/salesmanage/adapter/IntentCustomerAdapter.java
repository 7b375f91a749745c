/*
 * Lists customer LeaderRec records, each row showing order id, contact name, mobile, a time label
 * and two flag icons. intentFlag decides how the time label is filled. In mode 0 every row shows
 * getAssignExceedTime plus "小时". In other modes only rows whose assign flag is "未分配" show the
 * hours, and the rest show getFollowFlag. addToListBack appends further batches of records.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

public class IntentCustomerAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * 意向客户为0，其他为分配下来的客户
	 */
	private int intentFlag;

	public IntentCustomerAdapter(List<LeaderRec> list, Context context,
			int intentFlag) {
		mContext = context;
		mList = list;
		this.intentFlag = intentFlag;
	}

	/** 向ListView中添加缓存数据 */
	public void addToListBack(List<LeaderRec> list) {
		// A null or empty batch is skipped without a redraw.
		if (null != list && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows here.
		return (mList != null && mList.size() != 0) ? mList.size() : 0;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_intent_customer, null);
			holder.orderid = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			holder.linkManName = (TextView) convertView
					.findViewById(R.id.linkManName);
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.assignExceedTime = (TextView) convertView
					.findViewById(R.id.assignExceedTime);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			holder.cuidan = (ImageView) convertView
					.findViewById(R.id.remind_flag);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.orderid.setText(bean.getOrderId());
		holder.linkManName.setText(bean.getLinkManName());
		holder.mobile.setText(bean.getMobile());

		// 判断 新 图标是不是显示
		if (bean.getFlag().equals("0")) {
			// Only the exact string "0" reaches this branch; every other value shows the icon.
			holder.flag.setVisibility(View.GONE);
		} else {
			holder.flag.setVisibility(View.VISIBLE);
		}

		// 判断是不是催单
		if (bean.getIsRemind().equals("0")) {
			// As with the other icon, only "0" hides the remind icon and any other value shows it.
			holder.cuidan.setVisibility(View.GONE);
		} else {
			holder.cuidan.setVisibility(View.VISIBLE);
		}

		// 判断是意向客户还是分配下来的客户   intentFlag==0表示意向客户，
		if (intentFlag == 0) {
			holder.assignExceedTime.setText(bean.getAssignExceedTime() + "小时");
			changeColor(holder, bean);
		} else {
			//判断如果是未分配则需要显示分配超时
			if (bean.getAssignFlag().equals("未分配")) {
				holder.assignExceedTime.setText(bean.getAssignExceedTime()
						+ "小时");
				changeColor(holder, bean);
			} else {
				// Every branch sets both the text and the color, so a recycled row does not keep
				// the previous row's hours text or highlight color.
				holder.assignExceedTime.setText(bean.getFollowFlag());
				holder.assignExceedTime.setTextColor(mContext.getResources()
						.getColor(R.color.text_num));
			}
		}
		return convertView;
	}
	/**
	 * The hours are parsed as an int. A value of 1 or less, such as "0" or "1", gets
	 * color_similar, and "2" or more gets text_num. A non-numeric value throws
	 * NumberFormatException.
	 */
	private void changeColor(ViewHolder holder,LeaderRec bean){
		if (Integer.parseInt(bean.getAssignExceedTime()) <= 1) {
			holder.assignExceedTime.setTextColor(mContext.getResources()
					.getColor(R.color.color_similar));
		} else {
			holder.assignExceedTime.setTextColor(mContext.getResources()
					.getColor(R.color.text_num));
		}
		
	}

	public static class ViewHolder {
		TextView orderid;
		TextView linkManName;
		TextView mobile;
		TextView assignExceedTime;
		ImageView flag;
		ImageView cuidan;
	}
}
