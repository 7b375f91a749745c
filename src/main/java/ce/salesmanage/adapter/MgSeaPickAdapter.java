/*
 * Shows the manager's public-pool customers, one row per bean with name and address, and lets the
 * manager recommend a customer with one tap. Each row's button look and enabled state come only
 * from the bean's recommendFlag. A tap posts the customer id to the recommend URL, and the reply
 * updates that bean. The reply then redraws the list, so the row shows the new state.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.bean.HttpJsonResult;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.SharedPreferencesHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经理端公海客户列表：每行客户名和地址，经理可把客户推荐给员工
 */
public class MgSeaPickAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read the URL string resources and show toasts.
	 */
	private Context mContext;
	/**
	 * Backing list that addToListBack grows in place, and the source of every row.
	 */
	private List<LeaderRec> mList;
	private HttpUtils http;
	private String host;
	private String token;

	public MgSeaPickAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
		http = HttpUtils.getSin();
		// Same https host that BaseHomeActivity builds from the same resource.
		host = "https://" + mContext.getString(R.string.defalt_domain);
		// Read once at construction, so every recommend from this adapter sends this token.
		token = SharedPreferencesHelper.getToken(mContext, "token");
	}

	/**
	 * Appends a further page; null or empty input changes nothing.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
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
		// The id is the position, so ids shift when rows are added above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params are ignored.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mg_seapick, null);
			holder = new ViewHolder();
			holder.custName = (TextView) convertView.findViewById(R.id.custName);
			holder.custAddress = (TextView) convertView.findViewById(R.id.custAddress);
			holder.iv_suggest = (ImageView) convertView.findViewById(R.id.iv_suggest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener and the reply can write to the same bean the row shows.
		final LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		holder.custAddress.setText(bean.getCustAddress());
		// recommendFlag "1" means already recommended: the button shows done and takes no tap.
		boolean recommended = "1".equals(bean.getRecommendFlag());
		holder.iv_suggest.setImageResource(recommended ? R.drawable.btn_list_tuijian_done
				: R.drawable.btn_list_tuijian);
		holder.iv_suggest.setEnabled(!recommended);
		// The listener is set again on every bind, because recycled views would otherwise keep an
		// older row's bean.
		holder.iv_suggest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled until the reply, which redraws every row from its bean.
				v.setEnabled(false);
				recommend(bean);
			}
		});
		return convertView;
	}

	private void recommend(final LeaderRec bean) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A JSONException is only printed, so the request still goes out, without custId.
			jsonObject.put("custId", bean.getCustId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// The body has the same two fields that BaseHomeActivity.post sends: requestParams holds
		// the JSON text and token holds the saved token.
		params.addBodyParameter("requestParams", jsonObject.toString());
		params.addBodyParameter("token", token);
		String url = host + mContext.getString(R.string.mg_url_recommend);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.i("Recommend=====", responseInfo.result);
				try {
					HttpJsonResult result = GsonUtils.getBean(responseInfo.result, HttpJsonResult.class);
					// Only code 200 marks the bean. For example, a reply with code 500 shows its
					// msg, leaves the flag alone, and the redraw enables the button again.
					if (result.getCode() == 200) {
						bean.setRecommendFlag("1");
					} else {
						Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// An unparsable reply is printed, and the redraw below still runs, so the
					// button comes back.
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				// Redraws so that the button disabled on tap is enabled again from the unchanged
				// flag.
				notifyDataSetChanged();
			}
		});
	}

	public static class ViewHolder {
		TextView custName, custAddress;
		ImageView iv_suggest;
	}
}
