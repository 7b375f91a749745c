/*
 * Binds LeaderRec records to customer rows for several lists, and the tag given at construction
 * picks which fields fill the row. Tag 0 shows customer, intent, protection type and salesperson,
 * hiding the type label for favourites; tag 2 hides the salesperson and shows the record content
 * in the type slot; any other tag shows customer, salesperson, intent and type. Paging appends
 * through addToListBack, and removeAll empties the shared list before a reload.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 我的客户列表、创建者、管理员列表以及回收站的适配器
 * 
 */
public class MgCustomerAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// list集合 存放数据集合
	private List<LeaderRec> mList;

	/**
	 * Fixed per adapter, so every row of one list follows the same branch of getView.
	 */
	private int tag;

	public MgCustomerAdapter(List<LeaderRec> list, Context context, int i) {
		mContext = context;
		mList = list;
		tag = i;
	}

	public void addToListBack(List<LeaderRec> list) {

		if (list != null && list.size() > 0) {
			mList.addAll(list);
			MgCustomerAdapter.this.notifyDataSetChanged();
		}
	}

	public List<LeaderRec> getData() {
		return mList;
	}

	/**
	 * Clears the caller's list itself, since the adapter holds that list and not a copy.
	 */
	public void removeAll() {
		mList.clear();
		MgCustomerAdapter.this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView salerName, custName, intentType, custVirtualType;
		View view;
		View view2;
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
					R.layout.item_mg_mycustomer, null);
			holder = new ViewHolder();

			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.custName = (TextView) convertView
					.findViewById(R.id.custName);
			holder.intentType = (TextView) convertView
					.findViewById(R.id.tv_intent);
			holder.custVirtualType = (TextView) convertView
					.findViewById(R.id.tv_protect);
			holder.view = convertView.findViewById(R.id.view);
			holder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderRec bean = mList.get(position);
		if (tag == 0) {
			// A new LayoutParams is built on every bind, so the left margin is set again for each
			// recycled row; the margin values are in pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// For "收藏夹" records the type label and its divider are hidden and the intent text
			// moves out to a 40-pixel margin; other records show both and use 20 pixels.
			if (bean.getCustVirtualType().equals("收藏夹")) {
				holder.custVirtualType.setVisibility(View.GONE);
				holder.view.setVisibility(View.GONE);
				lp.setMargins(40, 0, 0, 0);
				holder.intentType.setLayoutParams(lp);
			} else {
				holder.custVirtualType.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.VISIBLE);
				lp.setMargins(20, 0, 0, 0);
				holder.intentType.setLayoutParams(lp);
			}
			holder.custName.setText(bean.getCustName());
			holder.intentType.setText(bean.getIntenttype());
			holder.custVirtualType.setText(bean.getCustVirtualType());
			holder.salerName.setText(bean.getSalerName());
		} else if (tag == 2) {
			holder.salerName.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			holder.custName.setText(bean.getCustName());
			holder.custVirtualType.setText(bean.getContent());
			holder.intentType.setText(bean.getIntentType());
		} else {
			holder.custName.setText(bean.getCustName());
			holder.salerName.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.VISIBLE);
			holder.salerName.setText(bean.getSalerName());
			holder.intentType.setText(bean.getIntenttype());
			holder.custVirtualType.setText(bean.getCustVirtualType());
		}
		return convertView;
	}
}
