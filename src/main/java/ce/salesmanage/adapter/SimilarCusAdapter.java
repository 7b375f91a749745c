/*
 * Backs a list of similar customers: each row shows the customer and market names and, when it is
 * the chosen row, an action bar whose buttons depend on the item's operate code. Buttons either
 * open CustomerInfoActivity or POST a protect or seapick-action request through request(). On
 * success, request() marks the row done, and isSelected records 1 or 2 for its position. getView
 * copies the nonzero isSelected entries into the paired lists selectStage and value, which
 * chooseItem and unChooseItem scan to draw done rows with the right icon.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.SimilarCustomerActivity;
import ce.salesmanage.bean.HomePageStaff;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类似客户Adapter
 */

public class SimilarCusAdapter extends BaseAdapter {
	/**
	 * Maps row position to its done state: 0 means no action yet, 1 follows a successful tag-1
	 * request and 2 a successful tag-2 request.
	 */
	public Map<Integer, Integer> isSelected;
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Position of the row drawn expanded; -1 matches no row because positions start at 0.
	 */
	private int clickTemp = -1;
	private String token;
	private String host;
	private HttpUtils http;
	/**
	 * selectStage and value are parallel: the same index holds a done row's position and its
	 * isSelected state. getView appends to both lists, and both outlive any single getView call.
	 */
	private ArrayList<Object> selectStage = new ArrayList<Object>();
	private ArrayList<Object> value = new ArrayList<Object>();

	public SimilarCusAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
		// init must run after mList is set, because it sizes isSelected from the list.
		init();
		http = HttpUtils.getSin();
		// Token and host are read once here, so every request this adapter sends uses these
		// values.
		token = SharedPreferencesHelper.getToken(mContext, "token");
		host = "https://" + mContext.getString(R.string.defalt_domain);
	}

	/**
	 * Sets every current position to 0; positions added to the list later have no entry until init
	 * runs again.
	 */
	public void init() {
		isSelected = new HashMap<Integer, Integer>();
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, 0);
		}
	}

	/**
	 * Only stores the position; the change appears the next time getView draws the rows.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Clears the caller's own list, since mList is the object passed to the constructor;
	 * isSelected keeps its entries.
	 */
	public void removeAll() {
		mList.clear();
		notifyDataSetChanged();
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A new row view is inflated on every call and the recycled contentView is not reused, so
		// listeners and visibility set here never carry over from another row.
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.item_similar, null);
		TextView marketName = (TextView) contentView
				.findViewById(R.id.marketName);
		TextView custName = (TextView) contentView.findViewById(R.id.custName);
		final RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);

		final LinearLayout ll_action = (LinearLayout) contentView
				.findViewById(R.id.ll_action);
		final LinearLayout ll_one = (LinearLayout) contentView
				.findViewById(R.id.ll_one);
		final TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
		ImageView iv_one = (ImageView) contentView.findViewById(R.id.iv_one);
		final LinearLayout ll_two = (LinearLayout) contentView
				.findViewById(R.id.ll_two);
		final TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
		ImageView iv_two = (ImageView) contentView.findViewById(R.id.iv_two);
		final ImageView ivListDown = (ImageView) contentView.findViewById(R.id.iv_list_down);
		final ImageView iv_done = (ImageView) contentView
				.findViewById(R.id.iv_done);
		final View line = contentView.findViewById(R.id.line);
		final LeaderRec bean = mList.get(position);
		custName.setText(bean.getCustName());
		marketName.setText(bean.getMarketName());
		// Copies every row with a nonzero state into selectStage and value, keeping key and state
		// at the same index so that chooseItem and unChooseItem can pair them.
		if (isSelected != null && isSelected.size() > 0) {
			Set<Map.Entry<Integer, Integer>> set = isSelected.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry mapentry = iterator.next(); // 每一个entry对象都有一个get方法可以直接访问key和value
				if (!mapentry.getValue().equals(0)) {
					Object k = mapentry.getKey();
					selectStage.add(k);
					value.add(isSelected.get(k));
				}
			}
		}
		// clickTemp picks expanded or collapsed drawing, and both first check whether this
		// position is already done.
		if (clickTemp == position) {// 说明item是被按下
			chooseItem(position, rl_content, ll_action, ivListDown, iv_done, line);

		} else {// 说明item恢复到初始状态
			unChooseItem(position, rl_content, ll_action,ivListDown, iv_done,line);
		}
		// getOperate must not be null, since equals is called on it. Codes: 0 means no rights, 2
		// protect only, 3 view only, "1,2" two seapick actions, "2,3" protect and view; any other
		// code leaves the layout's buttons without listeners.
		if (bean.getOperate().equals("0")) {
			ll_two.setVisibility(View.GONE);
			iv_one.setVisibility(View.GONE);
			tv_one.setText("无权操作");
		} else if (bean.getOperate().equals("2")) {
			ll_one.setVisibility(View.GONE);
			ll_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tag 2 tells request() to show the protect icon and store 2 on success.
					int tag = 2;
					RequestParams params = new RequestParams();
					JSONObject jsonObject = new JSONObject();
					try {
						// A JSON failure is only printed; the request is still sent, possibly
						// without custId.
						jsonObject.put("custId", bean.getCustId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("requestParams",
							jsonObject.toString());
					params.addBodyParameter("token", token);
					String url = host
							+ mContext.getString(R.string.url_protect);
					request(rl_content,position, ll_action, ivListDown, iv_done, line, params, url, tag,
							bean.getCustId(), bean.getCustName());
				}
			});
		} else if (bean.getOperate().equals("3")) {
			ll_two.setVisibility(View.GONE);
			iv_one.setImageResource(R.drawable.btn_me_see);
			tv_one.setText("查看");
			ll_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName",
							bean.getCustName());
					bundle.putString("custId",
							bean.getCustId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		} else if (bean.getOperate().equals("1,2")) {
			ll_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons post to the same url and differ only in custType and tag:
					// custType 1 with tag 1 marks the row collected, custType 2 with tag 2 marks
					// it protected.
					int tag = 1;
					RequestParams params = new RequestParams();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("custId", bean.getCustId());
						jsonObject.put("custType", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("requestParams",
							jsonObject.toString());
					params.addBodyParameter("token", token);
					String url = host
							+ mContext.getString(R.string.url_seapick_action);
					request(rl_content,position, ll_action, ivListDown, iv_done, line, params, url, tag,
							bean.getCustId(), bean.getCustName());
				}
			});
			ll_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = 2;
					RequestParams params = new RequestParams();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("custId", bean.getCustId());
						jsonObject.put("custType", "2");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("requestParams",
							jsonObject.toString());
					params.addBodyParameter("token", token);
					String url = host
							+ mContext.getString(R.string.url_seapick_action);
					request(rl_content,position, ll_action, ivListDown, iv_done, line, params, url, tag,
							bean.getCustId(), bean.getCustName());
				}
			});
		} else if (bean.getOperate().equals("2,3")) {
			iv_one.setImageResource(R.drawable.icon_list_protect);
			iv_two.setImageResource(R.drawable.btn_me_see);
			tv_one.setText("保护");
			tv_two.setText("查看");
			ll_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = 2;
					RequestParams params = new RequestParams();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("custId", bean.getCustId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("requestParams",
							jsonObject.toString());
					params.addBodyParameter("token", token);
					String url = host
							+ mContext.getString(R.string.url_protect);
					request(rl_content,position, ll_action, ivListDown, iv_done, line, params, url, tag,
							bean.getCustId(), bean.getCustName());
				}
			});
			ll_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName",
							bean.getCustName());
					bundle.putString("custId",
							bean.getCustId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

		}

		return contentView;
	}

	/**
	 * Sends the POST. Any parsed response whose code is not 500 turns the passed row views into
	 * the done state at once, and the tag is recorded in isSelected so later redraws match.
	 */
	private void request(final RelativeLayout rl_content,final int position,
			final LinearLayout ll_action, final ImageView ivListDown,
			final ImageView iv_done, final View line, RequestParams params,
			String url, final int tag, final String custId,
			final String customName) {
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.i("Protect=====", responseInfo.result);
				try {
					HomePageStaff bean = GsonUtils.getBean(responseInfo.result,
							HomePageStaff.class);

					// Only code 500 is treated as an error; any other code counts as success.
					if (bean.getCode() == 500) {
						Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT)
								.show();
					} else {
						ivListDown.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						iv_done.setVisibility(View.VISIBLE);
						ll_action.setVisibility(View.GONE);
						rl_content.setEnabled(false);
						if (tag == 2) {
							iv_done.setImageResource(R.drawable.icon_list_protect_s);
							isSelected.put(position, 2);
						} else if (tag == 1) {
							iv_done.setImageResource(R.drawable.icon_list_collect_s);
							isSelected.put(position, 1);
						}

						// When the static value on SimilarCustomerActivity is non-empty, the
						// chosen customer goes back to the caller with result code 1 and the
						// activity closes. mContext must then be a SimilarCustomerActivity,
						// otherwise the cast throws and the catch below takes it.
						if (!TextUtils.isEmpty(SimilarCustomerActivity.INTENT_FROM_SCANCARDACTIVITY_Value)) {
							Intent data=new Intent();
							data.putExtra("custId", custId);
							data.putExtra("custName", customName);
							((SimilarCustomerActivity) mContext).setResult(
									1, data);
							((SimilarCustomerActivity) mContext).finish();
						}
					}

				} catch (Exception e) {
					// Parse errors, a null bean and a failed cast all end here with no message to
					// the user.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures show a generic "operation failed" toast and leave the row
				// unchanged.
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Draws a collapsed row: a position found in selectStage gets the done icon for its stored
	 * state, and otherwise the action bar and line are hidden and the arrow points down.
	 */
	private void unChooseItem(int position,
			RelativeLayout rl_content, LinearLayout ll_action,
			ImageView ivListDown, ImageView iv_done, View line) {
		if (selectStage != null && selectStage.size() > 0) {
			for (int j = 0; j < selectStage.size(); j++) {
				if (selectStage.get(j).equals(position)) {
					ll_action.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					ivListDown.setVisibility(View.GONE);
					iv_done.setVisibility(View.VISIBLE);
					rl_content.setEnabled(false);
					for (int i = 0; i < value.size(); i++) {
						// The icon comes from value at j, the index where the position matched,
						// not at i: 1 gives the collect icon, 2 the protect icon.
						if (value.get(j).equals(1)) {
							iv_done.setImageResource(R.drawable.icon_list_collect_s);
						} else if (value.get(j).equals(2)) {
							iv_done.setImageResource(R.drawable.icon_list_protect_s);
						}
					}
				} else {
					// Runs for each non-matching entry, even after a match; at that point the
					// views it touches are already hidden.
					ll_action.setVisibility(View.GONE);
					ivListDown.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.btn_list_down));
					line.setVisibility(View.GONE);
				}
			}
		} else {
			ll_action.setVisibility(View.GONE);
			ivListDown.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.btn_list_down));
			line.setVisibility(View.GONE);
		}

	}

	/**
	 * Draws the expanded row, or the done state when the position is found in selectStage.
	 */
	private void chooseItem(int position,
			RelativeLayout rl_content, LinearLayout ll_action,
			ImageView ivListDown, ImageView iv_done, View line) {
		if (selectStage != null && selectStage.size() > 0) {
			for (int k = 0; k < selectStage.size(); k++) {
				if (selectStage.get(k).equals(position)) {
					ll_action.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					ivListDown.setVisibility(View.GONE);
					iv_done.setVisibility(View.VISIBLE);
					rl_content.setEnabled(false);
					for (int i = 0; i < value.size(); i++) {
						if (value.get(k).equals(1)) {
							iv_done.setImageResource(R.drawable.icon_list_collect_s);
						} else if (value.get(k).equals(2)) {
							iv_done.setImageResource(R.drawable.icon_list_protect_s);
						}
					}
				} else {
					// Reading ivListDown's visibility keeps an earlier match in this loop from
					// being undone. With selectStage [3, 5] and position 3, k=0 hides the arrow
					// and marks the row done, so on the pass for entry 5 the bar and line stay
					// GONE. With [5] and position 3 the arrow is still visible, so the bar and
					// line show and the arrow turns up.
					ll_action.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
							: View.VISIBLE);
					line.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
							: View.VISIBLE);
					ivListDown.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.btn_list_up));
				}
			}
		} else {
			// With no done rows, the bar and line show unless the arrow is hidden.
			ll_action.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
					: View.VISIBLE);
			line.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
					: View.VISIBLE);
			ivListDown.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.btn_list_up));
		}
	}
}
