/*
 * Turns a list of AreaDeptRankBean rows into list-view rows that show the sub name, the finish
 * figure and a rank badge. Ranks "1" to "3" get a drawable badge, and any other rank is written as
 * text in a number font loaded from assets.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.AreaDeptRankBean;

import java.util.List;

/**
 * 总监区域排名adapter
 * 
 */
public class AreaCompanyRankAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	/** 数据 */
	private List<AreaDeptRankBean> mList;

	/**
	 * Only the list reference is kept. Each later call reads the list again, so changes show on
	 * the next redraw.
	 */
	public AreaCompanyRankAdapter(List<AreaDeptRankBean> list, Context context) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * mList must not be null. An empty list gives 0 rows.
	 */
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is replaced. Because of this, no
		// badge or text from an earlier row carries over, and nothing has to be reset.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.company_rank_item3, null);
		AreaDeptRankBean bean = mList.get(position);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.imageView1);
		TextView deptname = (TextView) convertView.findViewById(R.id.deptname_rank);
		deptname.setText(bean.getSubName());
		TextView money = (TextView) convertView.findViewById(R.id.finish_rank);
		money.setText(bean.getFinish());

		// 设置字体
		Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
		// Rank is compared as a string, so getRank must not be null. "2" gets the icon_yin
		// background and no text. A value such as "7" is written into the badge in the number
		// font.
		if (bean.getRank().equals("1")) {
			tv_rank.setBackgroundResource(R.drawable.icon_jin);
		} else if (bean.getRank().equals("2")) {
			tv_rank.setBackgroundResource(R.drawable.icon_yin);
		} else if (bean.getRank().equals("3")) {
			tv_rank.setBackgroundResource(R.drawable.icon_tong);
		} else {
			tv_rank.setText(bean.getRank());
			tv_rank.setTypeface(fontFace);
		}
		return convertView;
	}

}
