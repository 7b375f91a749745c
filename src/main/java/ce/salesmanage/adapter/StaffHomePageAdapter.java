/*
 * Supplies rows for a home page list, each showing one string from the list beside an icon from
 * the same position in a fixed drawable array. The constructor picks that array by tag. getView
 * inflates a fresh row on each call, sizes it to a share of the window height, then fills it
 * through setData.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

public class StaffHomePageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the views of the row being built. setData reads them, so it must run right after
	 * getView looks them up.
	 */
	private ImageView iv_icon;
	private TextView tv_content;
	private List<String> mList;
	private int[] icons;
	private int mWindowHeight;
	public StaffHomePageAdapter(List<String> list, Context context, int windowHeight, int tag) {
		mContext = context;
		mList = list;
		mWindowHeight = windowHeight;
		// Tags 1 and 2 give the same seven icons, and tag 0 differs from them only in the sixth.
		if (tag == 0) {
		    icons = new int[] { R.drawable.icon_wdrc, R.drawable.icon_bmkh, R.drawable.icon_yxkh,
                    R.drawable.icon_ghkh, R.drawable.icon_gztj, R.drawable.icon_cylxr, R.drawable.icon_khgsd };
		} else if (tag == 1) {
		    icons = new int[] { R.drawable.icon_wdrc, R.drawable.icon_bmkh, R.drawable.icon_yxkh,
		            R.drawable.icon_ghkh, R.drawable.icon_gztj, R.drawable.icon_emp, R.drawable.icon_khgsd };
		} else if (tag == 2) {
            icons = new int[] { R.drawable.icon_wdrc, R.drawable.icon_bmkh, R.drawable.icon_yxkh,
                    R.drawable.icon_ghkh, R.drawable.icon_gztj, R.drawable.icon_emp, R.drawable.icon_khgsd };
        }
	}

	@Override
	public int getCount() {
		// An empty list gives a count of 0, and so no rows.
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage, null);
		// Row height is 9.6% of the window height, truncated. For example, a 1000-pixel window
		// gives 96-pixel rows.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT, (int) (mWindowHeight * 0.096));
		view.setLayoutParams(params);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		setData(position);
		return view;
	}

	private void setData(final int position) {
		tv_content.setText(mList.get(position));
		// Each icon array holds seven entries, so only positions 0 to 6 have an icon.
		iv_icon.setImageResource(icons[position]);
	}

}
