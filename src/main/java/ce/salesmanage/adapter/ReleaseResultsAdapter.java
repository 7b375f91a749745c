/*
 * Holds the selection as a single index that is compared against each row's position on every
 * bind. The handler given at construction receives the typed reason through helpers shared with
 * ResultForReleaseAdapter. Only the last row ever shows the input box.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.List;

/**
 * 释放原因单选列表；最后一项为“其他”，选中后显示输入框，所填原因经 handler 以 what 1、键 "reason" 送回。
 * Same job as ResultForReleaseAdapter, but over plain strings.
 */
public class ReleaseResultsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private Handler mHandler;
	/**
	 * -1 means nothing is selected; the caller refreshes the list after setSeclection.
	 */
	private int clickTemp = -1;

	public ReleaseResultsAdapter(List<String> list, Context context, Handler handler) {
		mContext = context;
		mList = list;
		mHandler = handler;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public List<String> getDataList() {
		return mList;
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
		// holder is final so the focus listener created below can reach its et_else.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.et_else = (EditText) convertView.findViewById(R.id.et_else);
			// Focusing the box sends what it holds (an empty box gives ""), and every edit sends
			// the new text, so the screen always holds the typed reason.
			holder.et_else.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						ResultForReleaseAdapter.sendReason(mHandler, holder.et_else.getText().toString());
					}
				}
			});
			// The watcher is added only when a row view is first built, not on each bind, so
			// recycling never stacks duplicate watchers on one box.
			holder.et_else.addTextChangedListener(new ResultForReleaseAdapter.ReasonWatcher(mHandler));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position));
		// Every branch sets the icon, the text colour and the box visibility, so a recycled row
		// never keeps a stale check mark or a visible box.
		if (clickTemp == position) {
			holder.iv_check.setVisibility(View.VISIBLE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_locate_button));
			// 最后一项为“其他”，显示输入框
			if (position == mList.size() - 1) {
				holder.et_else.setVisibility(View.VISIBLE);
				// When the box gains focus here, its focus listener fires and sends the current
				// text straight away, so choosing the last item reports a reason even before
				// anything is typed.
				holder.et_else.requestFocus();
			} else {
				holder.et_else.setVisibility(View.GONE);
			}
		} else {
			holder.iv_check.setVisibility(View.GONE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.text));
			holder.et_else.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView name;
		ImageView iv_check; // 选中
		EditText et_else;
	}
}
