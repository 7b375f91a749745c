/*
 * Backs a list of customer rows where one row at a time can be expanded to show two action
 * buttons, each of which POSTs a request that gives the customer a stored state. getView inflates
 * a fresh row and copies the non-zero entries of isSelected into the parallel lists selectStage
 * and value. It then hands the row's views to chooseItem or unChooseItem, depending on whether the
 * row's position equals clickTemp. A successful request changes that row's views directly and
 * writes 1 or 2 into isSelected, which later getView calls read back. The host, the token field
 * and the HttpUtils instance are set once in the constructor.
 */
package ce.salesmanage.adapter;

import android.content.Context;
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

public class SeaPickAdapter extends BaseAdapter {

	private List<LeaderRec> mList;
	private Context mContext;
	//当前点击的位置
	private int clickTemp = -1;
	//定义Map集合，存放存放条目位置，选中状态0未选中 1 收藏  2 保护
	public Map<Integer,Integer> isSelected;
	//存放已选中条目的位置
	private  ArrayList<Object> selectStage = new ArrayList<Object>();
	//存放已选中条目的状态
	private  ArrayList<Object> value = new ArrayList<Object>();
	//防止多次点击的标记
	private boolean isFirst = true;
	private String host;
	private String token;
	private HttpUtils http;
	
	public SeaPickAdapter(List<LeaderRec> list, Context context) {
		super();
		this.mContext = context;
		this.mList = list;
		// init reads mList.size(), so it must run after mList is assigned.
		init();
		http = HttpUtils.getSin();
		host = "https://"+mContext.getString(R.string.defalt_domain);
		token = SharedPreferencesHelper.getToken(mContext, "token");
		
	}
	//初始化isSelected的数据
	public void init() {
		// Builds a new map, so any states already stored as 1 or 2 are dropped.
		isSelected = new HashMap<Integer, Integer>();
			for (int i = 0; i < mList.size(); i++) {
				isSelected.put(i, 0);
			}
		}
	//当前点击的set方法
	public void setSeclection(int position) {
		clickTemp = position;
	}
	//加载新数据
	public void addToListBack(List<LeaderRec> list) {
		// A null or empty list is ignored, so no redraw happens. New items get no isSelected keys,
		// and the loop in getView only visits existing keys.
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	//清空数据
	public void removeAll() {
		// Only the data is cleared; isSelected and clickTemp keep their values.
		mList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		//如果mList.size()的长度为0的话，则返回0，否则返回mList.size()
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
		// Inflates a new view on every call instead of reusing convertView, so each row starts
		// from the layout defaults before the state below is applied.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_seapick, null);
		ViewHolder holder = new ViewHolder();
		
		TextView custAddress = (TextView) v.findViewById(R.id.custAddress);
		TextView custName = (TextView) v.findViewById(R.id.custName);
		RelativeLayout rlContent = (RelativeLayout) v.findViewById(R.id.rl_content);
		LinearLayout llProtect = (LinearLayout) v.findViewById(R.id.ll_action);
		LinearLayout ll_protect = (LinearLayout) v.findViewById(R.id.ll_protect);
		LinearLayout ll_collect = (LinearLayout) v.findViewById(R.id.ll_collect);
		View line = v.findViewById(R.id.line);
		ImageView ivListDown = (ImageView) v.findViewById(R.id.iv_list_down);
		ImageView iv_done = (ImageView) v.findViewById(R.id.iv_done);
		ImageView iv_suggest = (ImageView) v.findViewById(R.id.iv_suggest);
		
		
		
		final LeaderRec bean = mList.get(position);
		custName.setText(bean.getCustName());
		custAddress.setText(bean.getCustAddress());
		// The badge is hidden only for the exact string "0"; null or any other value shows it.
		if ("0".equals(bean.getRecommendFlag())) {
			iv_suggest.setVisibility(View.GONE);
		}else {
			iv_suggest.setVisibility(View.VISIBLE);
		}
		//遍历map集合，记录已选中的位置和状态
		if (isSelected != null && isSelected.size() > 0) {
			Set set = isSelected.entrySet();
			
			Iterator iterator = set.iterator();
		    while (iterator.hasNext()) {
		    	Map.Entry mapentry = (Map.Entry) iterator.next();
		    	if (!mapentry.getValue().equals(0)) {
		    		Object posi =  mapentry.getKey();
		    		selectStage.add(posi);
		    		value.add(isSelected.get(posi));
				}
		    }
		}
		
		//判断当前的position是否等于当前选择的position
		if (clickTemp == position) {
			chooseItem(position, rlContent, llProtect, line, ivListDown, iv_done);
		}else {
			unChooseItem(position, rlContent, llProtect, line, ivListDown, iv_done);
			
		}
		
		// While a request is in flight, rows drawn in the meantime get no listeners on their
		// buttons.
		if (isFirst) {
			ll_protect.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				isFirst = false;
				// Disabling the button and clearing isFirst keep repeat taps from sending a second
				// request before the callback runs.
				ll_protect.setEnabled(false);
				RequestParams params = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("custId", bean.getCustId());
					// The custType sent matches the state later stored in isSelected: 2 for this
					// button, 1 for the other one.
					jsonObject.put("custType", "2");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				params.addBodyParameter("requestParams", jsonObject.toString());
				params.addBodyParameter("token", token);
				// Both buttons post to the same URL; only custType differs.
				String url = host+mContext.getString(R.string.url_seapick_action);
				http.send(HttpRequest.HttpMethod.POST, url, params , new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Logger.i("Protect=====", responseInfo.result);
							try {
								HomePageStaff bean = GsonUtils.getBean(responseInfo.result, HomePageStaff.class);
								// A code of 500 is treated as a rejection: the server's message is
								// shown and the button is re-enabled. Any other code counts as
								// success.
								if (bean.getCode() == 500) {
									Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
									isFirst = true;
									ll_protect.setEnabled(true);
								}else {
									//隐藏箭头
									ivListDown.setVisibility(View.GONE);
									iv_done.setVisibility(View.VISIBLE);
									llProtect.setVisibility(View.GONE);
									line.setVisibility(View.GONE);
									rlContent.setEnabled(false);
									iv_done.setImageResource(R.drawable.icon_list_protect_s);
									//修改数据
									isSelected.put(position, 2);
									isFirst = true;
									ll_protect.setEnabled(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// On a network failure a fixed message is shown and the button is
							// unlocked so the user can retry.
							Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
							isFirst = true;
							ll_protect.setEnabled(true);
						}
					});
					
				}
			});
	
			ll_collect.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								isFirst = false;
								ll_collect.setEnabled(false);
								RequestParams params = new RequestParams();
								// Reads the token from preferences again instead of using the
								// field set in the constructor.
								String token = SharedPreferencesHelper.getToken(mContext, "token");
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("custId", bean.getCustId());
									jsonObject.put("custType", "1");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								if (jsonObject != null) {
									
									params.addBodyParameter("requestParams", jsonObject.toString());
									params.addBodyParameter("token", token);
								}
								String url = host+mContext.getString(R.string.url_seapick_action);
								http.send(HttpRequest.HttpMethod.POST, url, params , new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										Logger.i("Store=====", responseInfo.result);
										try {
											HomePageStaff bean = GsonUtils.getBean(responseInfo.result, HomePageStaff.class);
											if (bean.getCode() == 500) {
												Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
												isFirst = true;
												ll_collect.setEnabled(true);
											}else {
												//隐藏箭头
												ivListDown.setVisibility(View.GONE);
												iv_done.setVisibility(View.VISIBLE);
												llProtect.setVisibility(View.GONE);
												line.setVisibility(View.GONE);
												rlContent.setEnabled(false);
												// The collect icon matches the state 1 stored just
												// below.
												iv_done.setImageResource(R.drawable.icon_list_collect_s);
												//修改数据
												isSelected.put(position, 1);
												isFirst = true;
												ll_collect.setEnabled(true);
												
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
									@Override
									public void onFailure(HttpException error, String msg) {
										Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
										isFirst = true;
										ll_collect.setEnabled(true);
									}
								});
								
							}
						});
		}
		
		
		return v;
	}

	public static class ViewHolder {
		TextView custName;
		TextView custAddress;
		ImageView ivListDown;
		RelativeLayout rlContent;
		LinearLayout llProtect;
		LinearLayout ll_protect;
		LinearLayout ll_collect;
		View line;
		ImageView iv_done;

	}
	
	/**
	 * Lays out the expanded row. For each recorded entry, a matching position gets the done look
	 * and an icon picked by the state at the same index i. A non-matching entry shows the action
	 * bar with an up arrow. For example, with selectStage [1] and value [2], position 1 gets the
	 * protect icon, while position 0 shows its action bar.
	 */
	private void chooseItem(final int position, RelativeLayout rlContent, LinearLayout llProtect,
			View line, ImageView ivListDown, ImageView iv_done) {
		//根据收藏及保护状态设置图标
		if (selectStage != null && selectStage.size() > 0) {
			

			
			
			for (int i = 0; i < selectStage.size(); i++) {
				if (selectStage.get(i).equals(position)) {
					//隐藏箭头
					ivListDown.setVisibility(View.GONE);
					iv_done.setVisibility(View.VISIBLE);
					llProtect.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					rlContent.setEnabled(false);
					
					for (int j = 0; j < value.size(); j++) {
						if (value.get(i).equals(1)) {
							iv_done.setImageResource(R.drawable.icon_list_collect_s);
						}else if(value.get(i).equals(2)){
							iv_done.setImageResource(R.drawable.icon_list_protect_s);
						}
					}
				}else {
					// If an earlier matching entry already hid the arrow, a later non-matching
					// entry keeps the action bar hidden rather than reopening it.
					llProtect.setVisibility(View.GONE == ivListDown.getVisibility() ? View.GONE : View.VISIBLE);
					line.setVisibility(View.GONE == ivListDown.getVisibility() ? View.GONE : View.VISIBLE);
					ivListDown.setImageResource(R.drawable.btn_list_up);
				}
			}
			
			
		}else {
			// With no stored states, the expanded row always shows its action bar and an up arrow.
			llProtect.setVisibility(View.GONE == ivListDown.getVisibility() ? View.GONE : View.VISIBLE);
			line.setVisibility(View.GONE == ivListDown.getVisibility() ? View.GONE : View.VISIBLE);
			ivListDown.setImageResource(R.drawable.btn_list_up);
		}
	
	}

	/**
	 * Same marking as chooseItem for rows with a stored state, but rows without one stay
	 * collapsed.
	 */
	private void unChooseItem(final int position, RelativeLayout rlContent, LinearLayout llProtect,
			View line, ImageView ivListDown, ImageView iv_done) {
		//根据收藏及保护状态设置图标
		if (selectStage != null && selectStage.size() > 0) {
			
			
			for (int i = 0; i < selectStage.size(); i++) {
				if (selectStage.get(i).equals(position)) {
					//隐藏箭头
					ivListDown.setVisibility(View.GONE);
					iv_done.setVisibility(View.VISIBLE);
					llProtect.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					rlContent.setEnabled(false);
					
					for (int j = 0; j < value.size(); j++) {
						if (value.get(i).equals(1)) {
							iv_done.setImageResource(R.drawable.icon_list_collect_s);
						}else if(value.get(i).equals(2)){
							iv_done.setImageResource(R.drawable.icon_list_protect_s);
						}
					}
				}else {
					// A collapsed row hides the action bar and divider and shows the down arrow.
					llProtect.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					ivListDown.setImageResource(R.drawable.btn_list_down);
				}
			}
			
			
		}else {
			llProtect.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			ivListDown.setImageResource(R.drawable.btn_list_down);
		}
	}
	
}
