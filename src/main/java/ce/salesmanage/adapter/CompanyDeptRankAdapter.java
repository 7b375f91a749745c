/*
 * Shows one row per AreaDeptRankBean with the department name, its finish value and its rank.
 * Ranks "1" to "3" are shown as gold, silver and bronze badges, and any other rank is shown as
 * text in a number font.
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
 * 排名适配器
 */

public class CompanyDeptRankAdapter extends BaseAdapter{
	
	private List<AreaDeptRankBean> mList;
	private Context mContext;

	public CompanyDeptRankAdapter(List<AreaDeptRankBean> list,Context context){
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return (mList.size() != 0 ? mList.size() : 0);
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
		// A new row is inflated on every call, and convertView is never reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.company_rank_item3, null);
		AreaDeptRankBean bean = mList.get(position);
		TextView tv_rank = (TextView)view.findViewById(R.id.imageView1);
		TextView deptname = (TextView)view.findViewById(R.id.deptname_rank);
		deptname.setText(bean.getDeptName());
		TextView money = (TextView)view.findViewById(R.id.finish_rank);
		money.setText(bean.getFinish());
		//字体
		Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
		// The rank is compared as a string, e.g. "4" falls through to the text branch; a null rank
		// would throw.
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
		return view;
	}
}
