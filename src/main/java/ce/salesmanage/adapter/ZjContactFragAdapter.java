/*
 * Renders contact rows and passes on two kinds of taps. Tapping the detail area puts the row's
 * LeaderRec in a Bundle under "bean" and sends a message with what = 1 to the Handler given at
 * construction, so that handler's owner decides what happens next. Tapping the phone icon opens a
 * dialog at the bottom of the screen listing the contact's numbers through PhoneListAdapter, with
 * the mobile number at the top opening the dialer through callTel. Rows are recycled through a
 * ViewHolder kept in the view tag, and the flag icon is hidden on every bind.
 */
package ce.salesmanage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.PhoneListAdapter;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 联系人列表界面
 */
public class ZjContactFragAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;
	private Handler mHandler;

	public ZjContactFragAdapter(List<LeaderRec> mList, Context mContext,
			Handler handler) {
		this.mContext = mContext;
		this.mList = mList;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contact, null);

			holder = new ViewHolder();
			holder.linkManName = (TextView) convertView
					.findViewById(R.id.linkManName);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.mobilePhone = (TextView) convertView
					.findViewById(R.id.mobilePhone);
			holder.pos = (TextView) convertView.findViewById(R.id.postion);
			holder.iv_flag = (ImageView) convertView.findViewById(R.id.flag);
			holder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);
			holder.ll_contact_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_contact_detail);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Declared final so the listeners below can capture it; both listeners are set again on
		// each bind, so a recycled row acts on its current bean.
		final LeaderRec bean = mList.get(position);
		holder.iv_flag.setVisibility(View.GONE);
		holder.linkManName.setText(bean.getLinkManName());
		holder.sex.setText(bean.getSex());
		holder.mobilePhone.setText(bean.getMobilePhone());
		holder.pos.setText(bean.getPostion());
		holder.ll_contact_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the shared pool instead of allocating one.
				Message msg = Message.obtain();
				msg.what = 1;

				Bundle bundle = new Bundle();
				// putSerializable only accepts a Serializable, so LeaderRec has to implement
				// Serializable for this to compile.
				bundle.putSerializable("bean", bean);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			}
		});

		holder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(mContext)
						.create();
				// The dialog is shown before its window content is replaced, because AlertDialog
				// installs its own layout when first shown and would otherwise cover list_phone.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.list_phone);
				window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
				TextView iv_close = (TextView) window.findViewById(R.id.cancel);
				final TextView mobilePhone = (TextView) window
						.findViewById(R.id.mobilePhone);
				ListView lv_phone = (ListView) window.findViewById(R.id.lv_phone);
				// The dialog is passed along with the contact's phone list.
				PhoneListAdapter adapter = new PhoneListAdapter(bean.getTelList(), mContext,dialog);
				lv_phone.setAdapter(adapter);

				mobilePhone.setText(bean.getMobilePhone());

				iv_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				// Only the mobile number has a dial action here; taps on the other numbers are
				// left to PhoneListAdapter.
				mobilePhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						callTel(bean.getMobilePhone(), mContext);
					}

				});
			}
		});
		return convertView;
	}

	/**
	 * Builds a "tel:" URI, e.g. "123" becomes "tel:123". ACTION_DIAL opens the dialer with the
	 * number filled in but places no call. A context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK to start it.
	 */
	public static void callTel(String tel, Context context) {
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

	public static class ViewHolder {
		TextView linkManName, sex, mobilePhone, pos;
		ImageView iv_flag, iv_phone;
		LinearLayout ll_contact_detail;
	}

}
