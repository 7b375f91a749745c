/*
 * Renders a ranking list from the third bean of the supplied list. Position 0 is a header row
 * showing that bean's area name, and each later position shows one entry of its area list, shifted
 * by one. getItemViewType and getViewTypeCount split the rows into these two layouts, so a
 * recycled row always carries a holder of its own type in its tag. getView inflates or reuses a
 * row and then fills it from mList.get(2), so the list must hold at least three beans.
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

public class CompanyrankAdapter6 extends BaseAdapter {
	private Context ct;
	private List<CompanyrankBean> mList;
	private LayoutInflater inflater = null;
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	
	@Override
	public int getItemViewType(int position) { 
	int p = position; 
	return p == 0 ? TYPE_1 : TYPE_2; 
	} 
	
	public int getViewTypeCount() { 
	// Must match the two values getItemViewType returns. Otherwise the ListView could hand a
	// header view to an entry row, and the tag cast in getView would fail.
	return 2; 
	}
	
	public CompanyrankAdapter6(List<CompanyrankBean> list, Context context) {
		super();
		this.ct = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Adds one row for the header. An area list of 4 entries gives a count of 5, and positions
		// 1 to 4 map to entries 0 to 3 through position - 1.
		return mList.get(2).getAreaList().size()+1;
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
		final int type = getItemViewType(position);  
        viewHolder1 holder1 = null;
        viewHolder2 holder2 = null;
        // A new row is inflated and its holder is stored as the tag. A recycled row of the same
        // type already carries its holder.
        if (convertView == null)  
        {   
        	switch (type) {
			case 0:
				convertView = LayoutInflater.from(ct).inflate(R.layout.company_rank_item1, null);
				holder1 = new viewHolder1();
				holder1.textView= (TextView) convertView.findViewById(R.id.markettype);
				convertView.setTag(holder1);
				break;
			case 1:
				convertView = LayoutInflater.from(ct).inflate(R.layout.company_rank_item2, null);
				holder2= new viewHolder2();
				holder2.tv_rank = (TextView) convertView.findViewById(R.id.imageView1);
				holder2.deptname = (TextView) convertView.findViewById(R.id.deptname_rank);
				holder2.area = (TextView) convertView.findViewById(R.id.area_rank);
				holder2.money = (TextView) convertView.findViewById(R.id.money_rank);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (viewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
        
        switch (type) {
		case 0:
			holder1.textView.setText(mList.get(2).getAreaName());
			
			break;
		case 1:
			// The font is loaded from assets on every bind of an entry row. It matters only for
			// ranks that are shown as text.
			Typeface fontFace = Typeface.createFromAsset(ct.getResources().getAssets(), "fonts/number.ttf");
			if(mList.get(2).getAreaList().size()!=0){
				// Ranks "1" to "3" show a medal drawable with empty text, and any other rank shows
				// its own text. Each branch resets what the other sets, because a recycled row may
				// still hold a medal or a number from an earlier entry.
				if(mList.get(2).getAreaList().get(position-1).getRank().equals("1")){
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_jin);
					holder2.tv_rank.setText("");
				}else if(mList.get(2).getAreaList().get(position-1).getRank().equals("2")){
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_yin);
					holder2.tv_rank.setText("");
				}else if(mList.get(2).getAreaList().get(position-1).getRank().equals("3")){
					holder2.tv_rank.setBackgroundResource(R.drawable.icon_tong);
					holder2.tv_rank.setText("");
				}else{
					// Resource id 0 removes any medal background left on a recycled row.
					holder2.tv_rank.setBackgroundResource(0);
					holder2.tv_rank.setText(mList.get(2).getAreaList().get(position-1).getRank());
					holder2.tv_rank.setTypeface(fontFace);
				}
				holder2.deptname.setText(mList.get(2).getAreaList().get(position-1).getSubName());
				holder2.area.setText(mList.get(2).getAreaList().get(position-1).getContent());
				holder2.money.setText(mList.get(2).getAreaList().get(position-1).getSalesAchivement());	
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	
	
	

	class viewHolder1{
		TextView textView;
	}
	
	class viewHolder2{
		TextView tv_rank;
		TextView deptname;
		TextView area;
		TextView money;
	}
	

}
