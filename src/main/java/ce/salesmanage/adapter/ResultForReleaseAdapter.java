/*
 * Shows a single-choice list of LeaderRec values. The chosen row, set by setSeclection, gets a
 * check icon and a highlight color. When the chosen row is the last one, its text box is shown,
 * focused, and the soft keyboard is requested; choosing any other row hides the keyboard. The box
 * text goes to the Handler as what 1 under "reason", sent through sendReason when the box gains
 * focus and again on every edit.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**释放高意向结果**/
public class ResultForReleaseAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<LeaderRec> mList;
	
	private Handler mHandler;
	
	/**
	 * Looked up from the context on every bind and used to show or hide the keyboard for the
	 * chosen row.
	 */
	private InputMethodManager imm;
	
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int clickTemp = -1;
	
	/**
	 * Only stores the position; the highlight changes when the list next redraws, such as after
	 * notifyDataSetChanged.
	 */
	public  void setSeclection(int position) {
		clickTemp = position;
	}
	
	public ResultForReleaseAdapter(List<LeaderRec> list,Context context,Handler handler){
		mContext = context;
		mList = list;
		mHandler = handler;
	}
	
	/**获取数据源**/
	public List<LeaderRec> getDataList(){
		return mList;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			// The watcher is added only when a row is first inflated, so a recycled box keeps
			// exactly one watcher.
			holder.et_else = (EditText) convertView.findViewById(R.id.et_else);
			// Sends what 1 with the text as "reason" on each change, so the text typed is the one sent.
			holder.et_else.addTextChangedListener(new ReasonWatcher(mHandler));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final LeaderRec bean = mList.get(position);
		holder.name.setText(bean.getValue());
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (clickTemp == position) {
			holder.iv_check.setVisibility(View.VISIBLE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_locate_button));
			// 最后一项为“其他”，显示输入框
			if (position == mList.size()-1) {
				holder.et_else.setVisibility(View.VISIBLE);
				holder.et_else.setFocusable(true);
				holder.et_else.requestFocus();
				// showSoftInput only opens the keyboard, so rebinding this row keeps it shown.
				imm.showSoftInput(holder.et_else, InputMethodManager.SHOW_IMPLICIT);
			} else {
				// A chosen row that is not the last one closes the keyboard left open by the box.
				imm.hideSoftInputFromWindow(holder.et_else.getWindowToken(), 0);
			}
		}else{
			holder.iv_check.setVisibility(View.GONE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.text));
			// Unchosen rows hide the box; its watcher stays attached but sends only when text
			// changes.
			holder.et_else.setVisibility(View.GONE);
		}
		final ViewHolder holderRef = holder;
		// Sends what 1 with the current text as "reason" when the box gains focus, as its row is
		// chosen; the watcher above sends it again as it is typed.
		holder.et_else.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					sendReason(mHandler, holderRef.et_else.getText().toString());
				}

			}
		});
		return convertView;
	}

	/** Sends what 1 with the box's text as "reason" on each change (ReleaseResultsAdapter's box too). */
	static class ReasonWatcher implements TextWatcher {
		/**
		 * The handler messages are sent to; fixed when the row is inflated.
		 */
		private final Handler handler;

		ReasonWatcher(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			sendReason(handler, s.toString());
		}
	}

	/**
	 * The single path for "reason" messages, shared by the focus listener and ReasonWatcher so
	 * both send the same what and key.
	 */
	static void sendReason(Handler handler, String reason) {
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("reason", reason);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	/**
	 * Caches the row's name, check icon and input box, found once per inflated row.
	 */
	public static class ViewHolder {
		TextView name;
		ImageView iv_check; // 选中
		EditText et_else;
	}

}
