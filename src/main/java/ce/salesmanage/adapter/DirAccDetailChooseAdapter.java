/*
 * Binds LeaderRec records to one-line rows and highlights one selected row. The constructor tag
 * decides once which name each row shows. setSeclection only stores the position, so the highlight
 * appears the next time the list rebuilds its rows through getView.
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

public class DirAccDetailChooseAdapter extends BaseAdapter {
	private List<LeaderRec> mList;
	private Context mContext;
	/**
	 * Display mode: 1 shows getSalerName, any other value shows getSubName.
	 */
	private int mTag;
	/**
	 * Position of the highlighted row. List positions start at 0, so -1 matches none and nothing
	 * is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;

	public DirAccDetailChooseAdapter(List<LeaderRec> list, Context context, int tag) {
		mContext = context;
		mList = list;
		mTag = tag;
	}

	public List<LeaderRec> getData() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_stage, null);
			holder.tv_stage = (TextView) convertView.findViewById(R.id.tv_stage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mTag == 1) {
			holder.tv_stage.setText(mList.get(position).getSalerName());
		} else {
			holder.tv_stage.setText(mList.get(position).getSubName());
		}

		// Both branches set the background and the text color, so a recycled view that was
		// highlighted is reset when it is bound to a different position.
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
