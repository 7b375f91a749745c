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

/**
 * Lists LeaderRec entries as rows with order id, contact name, mobile and creation time, plus two
 * icons. Each icon is shown or hidden by a string field of the bean. addToListBack appends further
 * pages to the backing list and refreshes the list. getView binds through a ViewHolder cached in
 * each row's tag.
 */
public class ZjIntentCustomerAdapter extends BaseAdapter  {
	private Context mContext;
	private List<LeaderRec> mList;
	private int intentFlag;

	public ZjIntentCustomerAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	/**
	 * Null or empty input is ignored and triggers no refresh. Otherwise the items are appended
	 * after the existing rows, and notifyDataSetChanged redraws the list.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	/**
	 * Returns the backing list itself, including rows appended by addToListBack.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		// Both branches return the size, so an empty list shows 0 rows.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_intent_customer_zj, null);
			holder = new ViewHolder();
			
			holder.orderid = (TextView) view.findViewById(R.id.tv_orderid);
			holder.linkManName = (TextView) view.findViewById(R.id.linkManName);
			holder.mobile = (TextView) view.findViewById(R.id.mobile);
			holder.createTime = (TextView) view.findViewById(R.id.createTime);
			holder.flag = (ImageView)view.findViewById(R.id.flag);
			holder.cuidan = (ImageView)view.findViewById(R.id.remind_flag);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LeaderRec bean = mList.get(position);
		holder.orderid.setText(bean.getOrderId());
		holder.linkManName.setText(bean.getLinkManName());
		holder.mobile.setText(bean.getMobile());
		// Only the exact string "0" hides the icon; any other value shows it. getFlag must not
		// return null, or equals throws.
		if(bean.getFlag().equals("0")){
			holder.flag.setVisibility(View.GONE);
		}else{
			holder.flag.setVisibility(View.VISIBLE);
	
		}
		// Same rule for the remind icon: "0" hides it and anything else shows it. getIsRemind must
		// not be null.
		if(bean.getIsRemind().equals("0")){
			holder.cuidan.setVisibility(View.GONE);
		}else{
			holder.cuidan.setVisibility(View.VISIBLE);
		}
		holder.createTime.setText(bean.getCreateTime());
		return view;
	}

	public static class ViewHolder {
		TextView createTime;
		TextView orderid;
		TextView linkManName;
		TextView mobile;
		ImageView flag = null;
		ImageView cuidan = null;
	}
	
	//设置字体颜色
	private void changeColor(ViewHolder holder , LeaderRec bean) {
		// createTime must parse as an integer. "1" or "0" selects color_similar, "3" selects
		// text_num, and a non-numeric value throws NumberFormatException.
		if(Integer.parseInt(bean.getCreateTime()) <= 1){
			     holder.createTime.setTextColor(mContext.getResources().getColor(R.color.color_similar));
		}else{
			holder.createTime.setTextColor(mContext.getResources().getColor(R.color.text_num));
		}
	}
}
