package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

/**
 * Shows a plain list of strings in one-text rows and highlights the row whose position was last
 * passed to setSeclection. getView reuses inflated rows through a tag-held ViewHolder, writes the
 * string at each position, and picks the highlighted or plain background and color by comparing
 * the position with the stored selection.
 */
public class ZjStaffAdapter extends BaseAdapter{
	private Context mContext;
	private List<String> mList;
	/**
	 * -1 leaves every row unhighlighted because positions start at 0.
	 */
	private  int clickTemp = -1;  

	public ZjStaffAdapter(List<String> list, Context cx) {
		mContext = cx;
		mList = list;
	}
	public List<String> getData() {
		return mList;
	}
	
	/**
	 * Stores the choice only; the list must be rebound, for example with notifyDataSetChanged,
	 * before the highlight moves.
	 */
	public void setSeclection(int position) {  
		clickTemp = position;  
    }
	
	@Override
	public int getCount() {
		// Returns the list size in both cases, so an empty list shows nothing.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_stage, null);
			holder = new ViewHolder();
			
			holder.tv_stage = (TextView) view.findViewById(R.id.tv_stage);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
				holder.tv_stage.setText(mList.get(position));
		// Each branch sets both the background and the color, so a recycled row cannot keep a
		// highlight from another position.
		if (clickTemp == position) {
	             holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg_s);
	             holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.color_locate_button));
	        } else {
	        	 holder.tv_stage.setBackgroundResource(R.drawable.my_customer_bg);
	        	 holder.tv_stage.setTextColor(mContext.getResources().getColor(R.color.text));
	        }
		return view;
	}

	public static class ViewHolder {
		TextView tv_stage;
	}
}
