/*
 * Builds a ranking list for the third bean in mList. Row 0 shows that bean's area name, and rows 1
 * onward show its area entries in list order. getCount and getView read mList.get(2), so the list
 * must hold at least three beans. Views are created per type from two layouts, and their text
 * views are cached in holders on the view tag so recycled rows skip lookups.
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
import ce.salesmanage.bean.CompanyrankBean;

import java.util.List;

/**
 * 排名列表：第一行显示mList.get(2)的区域名称，其余行显示其排名数据
 */
public class CompanyrankAdapter3 extends BaseAdapter {
	/**
	 * The reference is kept as given; only element 2 is read, on each getCount and getView call.
	 */
	private List<CompanyrankBean> mList; // 数据集合
	private Context ct; // 上下文环境
	private LayoutInflater inflater = null; // 将xml布局实例化

	final int VIEW_TYPE = 2; // 显示类型数量
	final int TYPE_1 = 0; // 显示类型0
	final int TYPE_2 = 1; // 显示类型1

	public CompanyrankAdapter3(List<CompanyrankBean> msg, Context context) {
		super();
		ct = context;
		mList = msg;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) { // 显示类型0
			return TYPE_1;
		} else { // 显示类型1
			return TYPE_2;
		}
	}

	// 显示类型的数量
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	// 显示数据条目
	@Override
	public int getCount() {
		// One header plus one row per entry; four entries give positions 0 to 4, with 0 as the
		// header.
		return mList.get(2).getAreaList().size() + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent)

	{
		// The header gets type 0 and data rows type 1. With two types declared, the list view
		// recycles a row only into a slot of the same type, so the casts below match.
		final int TYPE_4 = getItemViewType(position);

		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		if (convertView == null) {

			switch (TYPE_4) {
			case TYPE_1:
				convertView = LayoutInflater.from(ct).inflate(
						R.layout.company_rank_item1, null);
				holder1 = new viewHolder1();
				holder1.textView = (TextView) convertView
						.findViewById(R.id.markettype);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(ct).inflate(
						R.layout.company_rank_item2, null);
				holder2 = new viewHolder2();
				holder2.tv_rank = (TextView) convertView
						.findViewById(R.id.imageView1);
				holder2.deptname = (TextView) convertView
						.findViewById(R.id.deptname_rank);
				holder2.area = (TextView) convertView
						.findViewById(R.id.area_rank);
				holder2.money = (TextView) convertView
						.findViewById(R.id.money_rank);
				convertView.setTag(holder2);
				break;
			}

		} else {
			switch (TYPE_4) {
			case TYPE_1:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (viewHolder2) convertView.getTag();
				break;
			}
		}
		// 数据装载
		switch (TYPE_4) {
		case TYPE_1:
			holder1.textView.setText(mList.get(2).getAreaName());
			break;
		case TYPE_2:
			// The number font is loaded from assets only for data rows, on each call.
			Typeface fontFace = Typeface.createFromAsset(ct.getResources().getAssets(), "fonts/number.ttf");
			if (mList.get(2).getAreaList().size() != 0) {
				// Row p reads entry p - 1; for example, row 1 shows the first entry. The rank
				// string "2" picks the second badge drawable.
				if (mList.get(2).getAreaList().get(position - 1).getRank()
						.equals("1")) {
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_jin);
					holder2.tv_rank.setText("");
				} else if (mList.get(2).getAreaList().get(position - 1)
						.getRank().equals("2")) {
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_yin);
					holder2.tv_rank.setText("");
				} else if (mList.get(2).getAreaList().get(position - 1)
						.getRank().equals("3")) {
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_tong);
					holder2.tv_rank.setText("");
				} else {
					// The numeric-rank path: the background is cleared so a reused badge row shows
					// plain text, and the number font is applied.
					holder2.tv_rank.setBackgroundResource(0);
					holder2.tv_rank.setText(mList.get(2).getAreaList()
							.get(position - 1).getRank());
					holder2.tv_rank.setTypeface(fontFace);
				}
				if (mList.get(2).getAreaList().size() != 0) {
					holder2.deptname.setText(mList.get(2).getAreaList()
							.get(position - 1).getDeptName());
					holder2.area.setText(mList.get(2).getAreaList()
							.get(position - 1).getContent());
					holder2.money.setText(mList.get(2).getAreaList()
							.get(position - 1).getSalesAchivement());
				}
			}
			break;
		}
		return convertView;

	}

	class viewHolder1 {
		TextView textView;
	}

	/**
	 * Keeps the data row's four text views so getView fills them without searching the view tree.
	 */
	class viewHolder2 {
		TextView tv_rank, deptname, area, money;
	}
}
