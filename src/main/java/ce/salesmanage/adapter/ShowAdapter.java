/*
 * Supplies the horizontal tab strip with one RadioButton per title. Each button hides its round
 * indicator, centres its text at 15sp and colours that text by its checked state. The selection
 * styling therefore comes from the button's own state, with no bookkeeping in the adapter.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import ce.salesmanage.R;

import java.util.List;

/**
 * NScrollView 的标签适配器：每个标题一个不带圆点的 RadioButton，选中的标签文字高亮
 */
public class ShowAdapter extends BaseHorizontalAdapter {
	private Context mContext;
	private List<String> mList;

	public ShowAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public RadioButton getView(int position, ViewGroup parent) {
		// No view is recycled here: each call builds a new button, so two calls for the same
		// position give two separate views.
		RadioButton radioButton = new RadioButton(mContext);
		// A transparent button drawable removes the radio circle, leaving only the text as the
		// tab.
		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The checked tab takes the indicator colour, the others the normal text colour.
		radioButton.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_checked }, new int[0] },
				new int[] { mContext.getResources().getColor(R.color.color_locate_button),
						mContext.getResources().getColor(R.color.text) }));
		radioButton.setText(mList.get(position));
		return radioButton;
	}
}
