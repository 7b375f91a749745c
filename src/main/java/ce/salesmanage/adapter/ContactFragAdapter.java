/*
 * Lists contact beans, each row showing name, sex, mobile number and position, plus a marker image
 * when the bean's flag is "1". Tapping a row's detail area does nothing locally; it posts the bean
 * to the Handler given by the owner, which decides what follows. Tapping the phone icon opens a
 * bottom dialog with the mobile number and the bean's other numbers. Choosing the mobile number
 * dials it through callTel and closes the dialog, while the other numbers are handled by
 * PhoneListAdapter, which receives the dialog.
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
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.PhoneListAdapter;
import ce.salesmanage.bean.LeaderRec;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ContactFragAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Handler owned by the caller. It receives one message per detail tap, and the adapter never
	 * reads anything back from it.
	 */
	private Handler mHandler;

	public ContactFragAdapter(List<LeaderRec> list, Context context,
			Handler handler) {
		mContext = context;
		mList = list;
		mHandler = handler;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.ll_contact_detail = (LinearLayout) convertView.findViewById(R.id.ll_contact_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture the bean of this bind. A recycled
		// row gets new listeners along with its new text.
		final LeaderRec bean = mList.get(position);
		// getFlag is compared with equals, so it must not be null. Any value other than "1" hides
		// the marker.
		if (bean.getFlag().equals("1")) {
			holder.iv_flag.setVisibility(View.VISIBLE);
		} else {
			holder.iv_flag.setVisibility(View.GONE);
		}
		holder.linkManName.setText(bean.getLinkManName());
		holder.sex.setText(bean.getSex());
		holder.mobilePhone.setText(bean.getMobilePhone());
		holder.pos.setText(bean.getPostion());

		holder.ll_contact_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The owner's handler must check what == 1 and read the contact back with
				// getSerializable under the key "bean", so LeaderRec has to stay Serializable.
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);					// 客户联系人
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		holder.iv_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				// show() comes before setContentView on the window, because AlertDialog installs
				// its own layout when first shown and would replace a layout set earlier.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.list_phone);
				// Anchors the dialog to the bottom of the screen and stretches it across the full
				// width.
				window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
				TextView iv_close = (TextView)window.findViewById(R.id.cancel);
				TextView mobilePhone = (TextView)window.findViewById(R.id.mobilePhone);
				ListView lv_phone = (ListView)window.findViewById(R.id.lv_phone);
				PhoneListAdapter adapter = new PhoneListAdapter(bean.getTelList(), mContext, dialog);
				lv_phone.setAdapter(adapter);
				mobilePhone.setText(bean.getMobilePhone());
				iv_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				// Only the mobile number is dialled from here. The dialog is cancelled right after
				// the dial intent is sent, so it is gone when the user comes back.
				mobilePhone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						callTel(bean.getMobilePhone(),mContext);
						dialog.cancel();
					}
				});
			}
		});
		return convertView;
	}

	protected void requestCheck(final String phoneNum) {
		String url = "http://passport6303.tq.cn:81/pulse?uin=YOUR_UIN&pw=YOUR_PASSWORD";
		System.out.println(url);
		HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException erro, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String token = responseInfo.result;
				requestDial(phoneNum, token);
			}
		});
	}

	protected void requestDial(String phoneNum, String token) {
		String url = "http://cp6303.tq.cn:9100/vip/oper.do?op=makecall&phone="
				+ phoneNum + "&uin=YOUR_UIN&admin_uin=YOUR_ADMIN_UIN&" + token;
		HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url.trim(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException erro, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.trim().equals("error_success")) {
					Toast.makeText(mContext, "电话已呼出！", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	public static void callTel(String tel, Context context) {
		// Builds a tel: URI and opens the dialer prefilled with it, so no call starts without the
		// user. The context must be able to start activities, such as an Activity.
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

	public static class ViewHolder {
		TextView linkManName;
		TextView sex;
		TextView pos;
		TextView mobilePhone;
		ImageView iv_flag;
		ImageView iv_phone;
		LinearLayout ll_contact_detail;
	}

}
