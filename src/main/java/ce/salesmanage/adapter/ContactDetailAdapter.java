/*
 * Binds a list of strings to rows labelled with a caller-given type word and a 1-based index;
 * position 1, for example, shows the word followed by "2：". When flag is 0, each row shows a phone
 * icon whose click passes that row's string to callTel, which opens the system dialer. Any other
 * flag hides the icon. Rows are recycled through ViewHolder tags, so every bind resets the text,
 * the icon visibility and the listener.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ContactDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private String type;
	private int flag;

	public ContactDetailAdapter(List<String> list, Context context, int flag,
			String type) {
		mContext = context;
		mList = list;
		this.flag = flag;
		this.type = type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contact_detail, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_tel = (ImageView) convertView.findViewById(R.id.iv_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The index is position + 1, so the first row reads 1 rather than 0.
		holder.tv_type.setText(type + (position + 1) + "：");
		holder.tv_content.setText(mList.get(position));
		if (flag == 0) {
			holder.iv_tel.setVisibility(View.VISIBLE);
		} else {
			holder.iv_tel.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind. The final position captured here stops a
		// recycled row from dialling the string of the entry it showed before.
		holder.iv_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callTel(mList.get(position), mContext);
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
		// ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
		// to the user. Pass an Activity context, because no new-task flag is added to the intent.
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

	/**
	 * Keeps one row's views so that a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView tv_type;
		TextView tv_content;
		ImageView iv_tel;
	}

}
