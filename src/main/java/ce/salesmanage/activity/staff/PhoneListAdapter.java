/*
 * Shows a list of phone numbers inside a dialog; tapping a number opens the system dialer with it
 * and closes the dialog. getView recycles rows through a ViewHolder stored in the row's tag, and
 * it rebinds the text and click handler on each call. A separate two-step HTTP path runs
 * requestCheck and then requestDial. The first step fetches a token and the second passes it into
 * a call request, showing a toast when the reply matches a fixed success string.
 */
package ce.salesmanage.activity.staff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PhoneListAdapter extends BaseAdapter {

	private List<String> mList;
	private Context mContext;
	private AlertDialog mDialog;

	public PhoneListAdapter(List<String> list, Context context,AlertDialog dialog) {
		mContext = context;
		mList = list;
		mDialog = dialog;
	}

	@Override
	public int getCount() {
		// Returns the list size, so an empty list gives zero rows; mList must not be null.
		return mList.size()!=0?mList.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled row is offered; the holder created below is
			// kept in the tag, so later binds skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_phone_list, null);

			holder = new ViewHolder();

			holder.mobilePhone = (TextView) convertView
					.findViewById(R.id.mobilePhone);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mobilePhone.setText(mList.get(position));
		// The listener is replaced on every bind, so a recycled row always dials the number for
		// its current position, not the one it first showed.
		holder.mobilePhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callTel(mList.get(position),mContext);
    			// The dialog given to the constructor is cancelled after the dialer is launched,
    			// so mDialog must be non-null.
    			mDialog.cancel();
			}
		});
		return convertView;
	}
	
	protected void requestCheck(final String phoneNum) {
    	//获取动态口令
    	String url = "http://passport6303.tq.cn:81/pulse?uin=YOUR_UIN&pw=YOUR_PASSWORD";
    	HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException erro, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// The response body is appended as-is after the last query parameter of
						// the dial request, so it must already be in query-string form.
						String token = responseInfo.result;
						
						requestDial(phoneNum,token);
					}

				});

    }
    
    protected void requestDial(String phoneNum,String token) {
    	String url = "http://cp6303.tq.cn:9100/vip/oper.do?op=makecall&phone=" +phoneNum + "&uin=YOUR_UIN&admin_uin=YOUR_ADMIN_UIN&" + token;
    	HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url.trim(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException erro, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String result = responseInfo.result;
						// The reply is trimmed before comparing, so surrounding whitespace or a
						// newline still counts as a match; any other reply shows nothing.
						if (result.trim().equals("error_success")) {
							Toast.makeText(mContext, "电话已呼出！", Toast.LENGTH_SHORT).show();
						}
					}

				});

    }

	/**
	 * 打电话
	 */
	public static void callTel(String tel,Context context) {
		Uri telUri = Uri.parse("tel:" + tel);
		// ACTION_DIAL only fills the dialer with the number and the user still presses call, so no
		// call permission is needed here.
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}
	
	public static class ViewHolder {
		TextView mobilePhone;
	}
}
