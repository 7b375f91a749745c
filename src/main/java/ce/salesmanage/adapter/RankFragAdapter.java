/*
 * Fills ranking rows, with mTag choosing which section of item_rank_frag is shown. Tag 0 shows the
 * personal section. Tag 1 shows the area section. Tag 2 shows the mission section with finish
 * scaled to a percentage, and any other tag shows it with the department name and the raw finish
 * text. Ranks "1", "2" and "3" get cup icons. Other ranks hide the cups and show the rank number
 * in a font loaded from assets.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**排名Fragment适配器**/
public class RankFragAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<LeaderRec> mList;
	
	/**
	 * Section selector: 0 personal, 1 area, 2 mission with a percentage, anything else department.
	 */
	private int mTag;
	
	public RankFragAdapter(List<LeaderRec> list,Context context,int tag){
		mContext = context;
		mList = list;
		mTag = tag;
	}

	@Override
	public int getCount() {
		return mList.size()!=0?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the row id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so visibility changes start from the layout defaults and
		// never carry over between rows.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_rank_frag, null);
		TextView areaName = (TextView) view.findViewById(R.id.areaName);
		TextView number = (TextView) view.findViewById(R.id.number);
		ImageView cup = (ImageView) view.findViewById(R.id.cup);
		TextView salerName = (TextView) view.findViewById(R.id.salerName);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView salesAchivement = (TextView) view.findViewById(R.id.salesAchivement);
		TextView number_personal = (TextView) view.findViewById(R.id.number_personal);
		ImageView cup_personal = (ImageView) view.findViewById(R.id.cup_personal);
		LinearLayout ll_rank_area = (LinearLayout) view.findViewById(R.id.ll_rank_area);
		RelativeLayout rl_rank_personal = (RelativeLayout) view.findViewById(R.id.rl_rank_personal);
		TextView subName = (TextView) view.findViewById(R.id.subName);
		TextView finish_per = (TextView) view.findViewById(R.id.finish_per);
		TextView number_mission = (TextView) view.findViewById(R.id.number_mission);
		ImageView cup_mission = (ImageView) view.findViewById(R.id.cup_mission);
		RelativeLayout rl_rank_mission = (RelativeLayout) view.findViewById(R.id.rl_rank_mission);
		LeaderRec bean = mList.get(position);
		if (mTag == 0) {
			ll_rank_area.setVisibility(View.GONE);
			rl_rank_personal.setVisibility(View.VISIBLE);
			salerName.setText(bean.getSalerName());
			content.setText(bean.getContent());
			salesAchivement.setText(bean.getSalesAchivement());
		} else if (mTag == 1) {
			ll_rank_area.setVisibility(View.VISIBLE);
			rl_rank_personal.setVisibility(View.GONE);
			areaName.setText(bean.getAreaName());
		}else if(mTag==2){
			ll_rank_area.setVisibility(View.GONE);
			rl_rank_personal.setVisibility(View.GONE);
			rl_rank_mission.setVisibility(View.VISIBLE);
			subName.setText(bean.getSubName());
			// getFinish must parse as a double; for example "0.8567" times 100 formats as "85.67"
			// and shows as "85.67%".
			String string = String.format("%.2f", Double.parseDouble(bean.getFinish())*100);
			finish_per.setText(string+"%");
		}else{//部门排名
			ll_rank_area.setVisibility(View.GONE);
			rl_rank_personal.setVisibility(View.GONE);
			rl_rank_mission.setVisibility(View.VISIBLE);
			subName.setText(bean.getDeptName());
			// The department finish is shown as given, with no scaling and no percent sign.
			finish_per.setText(bean.getFinish());
		}
		
		//字体
		Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(),  "fonts/number.ttf");
		// Rank is compared as a string; the same cup goes on all three sections because only one
		// of them is visible.
		if (bean.getRank().equals("1")) {
			cup.setBackgroundResource(R.drawable.icon_jin);
			cup_personal.setBackgroundResource(R.drawable.icon_jin);
			cup_mission.setBackgroundResource(R.drawable.icon_jin);
		} else if (bean.getRank().equals("2")) {
			cup.setBackgroundResource(R.drawable.icon_yin);
			cup_personal.setBackgroundResource(R.drawable.icon_yin);
			cup_mission.setBackgroundResource(R.drawable.icon_yin);
		} else if (bean.getRank().equals("3")) {
			cup.setBackgroundResource(R.drawable.icon_tong);
			cup_personal.setBackgroundResource(R.drawable.icon_tong);
			cup_mission.setBackgroundResource(R.drawable.icon_tong);
		}else{
			cup.setVisibility(View.GONE);
			number.setVisibility(View.VISIBLE);
			number.setText(bean.getRank());
			number.setTypeface(fontFace);
			cup_personal.setVisibility(View.GONE);
			number_personal.setVisibility(View.VISIBLE);
			number_personal.setText(bean.getRank());
			number_personal.setTypeface(fontFace);
			cup_mission.setVisibility(View.GONE);
			number_mission.setVisibility(View.VISIBLE);
			number_mission.setText(bean.getRank());
			number_mission.setTypeface(fontFace);
		}
		return view;
	}

}
