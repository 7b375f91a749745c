/*
 * Lists salespeople who can receive unassigned customers, showing each one's remaining counts, and
 * marks at most one selected row. Rows whose flag is "1" are white and enabled; any other flag
 * greys the row out and disables it. The selected index comes from setSeclection and is only shown
 * on the next getView call. The tag passed at construction picks between a three-count layout for
 * tag 0 and a two-count layout for any other value.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
 * 待划分客户的适配器
 * 
 */
public class MgClientDivideAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// list集合 存放数据集合
	private List<LeaderRec> mList;

	// 已经点击位置的下标
	private int clickTemp = -1;

	/**
	 * Fixed for the adapter's life; 0 shows protected, website and non-website counts, and any
	 * other value shows only website and non-website counts.
	 */
	private int mTag;

	public MgClientDivideAdapter(List<LeaderRec> list, Context context, int tag) {
		mContext = context;
		mList = list;
		mTag = tag;
	}

	/**
	 * Only stores the index; the highlight appears after the list redraws, and -1 selects no row.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public List<LeaderRec> getDataList() {
		return mList;
	}

	public static class ViewHolder {
		TextView salerName, protectNum, webNum, noWebNum;
		View viewLine;
		ImageView iv_check;
		RelativeLayout rlcontent;
		/**
		 * Original text colours captured at inflation, used to give enabled rows their own colours
		 * back after the same view was drawn grey.
		 */
		ColorStateList protectColor, webColor, noWebColor;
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
					R.layout.item_mgclient_divide, null);
			holder = new ViewHolder();

			holder.salerName = (TextView) convertView
					.findViewById(R.id.salerName);
			holder.protectNum = (TextView) convertView
					.findViewById(R.id.protectNum);
			holder.webNum = (TextView) convertView.findViewById(R.id.webNum);
			holder.noWebNum = (TextView) convertView
					.findViewById(R.id.noWebNum);
			holder.iv_check = (ImageView) convertView
					.findViewById(R.id.iv_check);
			holder.rlcontent = (RelativeLayout) convertView
					.findViewById(R.id.rlcontent);
			holder.viewLine = convertView.findViewById(R.id.viewLine);
			holder.protectColor = holder.protectNum.getTextColors();
			holder.webColor = holder.webNum.getTextColors();
			holder.noWebColor = holder.noWebNum.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeaderRec bean = mList.get(position);

		// Only a flag of exactly "1" counts as enabled; any other value, including "0", takes the
		// grey branch.
		if (bean.getFlag().equals("1")) {
			// The enabled state and the text colours set in the else branch are reset here for
			// recycled rows.
			holder.rlcontent.setBackgroundResource(R.color.white);
			holder.rlcontent.setEnabled(true);
			holder.protectNum.setTextColor(holder.protectColor);
			holder.webNum.setTextColor(holder.webColor);
			holder.noWebNum.setTextColor(holder.noWebColor);
			// 已点击时
			if (clickTemp == position) {
				// The check icon and accent colour show only on the row whose position equals
				// clickTemp, and a row with a flag other than "1" never shows them even when that
				// index is selected.
				holder.iv_check.setVisibility(View.VISIBLE);
				holder.salerName.setTextColor(mContext.getResources()
						.getColor(R.color.color_locate_button));
			} else {
				holder.iv_check.setVisibility(View.GONE);
				holder.salerName.setTextColor(mContext.getResources().getColor(
						R.color.text));
			}
		} else {// 灰色状态，不可点击
			holder.rlcontent.setBackgroundResource(R.color.color_client_gray);
			holder.rlcontent.setEnabled(false);
			holder.iv_check.setVisibility(View.GONE);
			holder.salerName.setTextColor(mContext.getResources().getColor(
					R.color.color_client_text_gray));
			holder.protectNum.setTextColor(mContext.getResources().getColor(
					R.color.color_client_text_gray));
			holder.webNum.setTextColor(mContext.getResources().getColor(
					R.color.color_client_text_gray));
			holder.noWebNum.setTextColor(mContext.getResources().getColor(
					R.color.color_client_text_gray));
		}
		holder.salerName.setText(bean.getSalerName());
		// For example, protectNum 3, webNum 5 and noWebNum 2 give "余额：保护3个", "网站客户5个" and
		// "非网站客户2个".
		if (mTag == 0) {
			holder.protectNum.setText("余额：" + "保护" + bean.getProtectNum()
					+ "个");
			holder.webNum.setText("网站客户" + bean.getWebNum() + "个");
			holder.noWebNum.setText("非网站客户" + bean.getNoWebNum() + "个");
		} else {
			// In this layout protectNum carries the website count and webNum the non-website
			// count; the third column and its divider are hidden, and since mTag never changes
			// they stay hidden for every row.
			holder.noWebNum.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.GONE);
			holder.protectNum.setText("余额：" + "网站客户" + bean.getWebNum() + "个");
			holder.webNum.setText("非网站客户" + bean.getNoWebNum() + "个");
		}
		return convertView;
	}

}
