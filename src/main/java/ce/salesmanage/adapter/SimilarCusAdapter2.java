/*
 * Backs a list of LeaderRec customers where each row can expand into up to two action buttons
 * chosen by the item's operate code. getView builds every row from scratch. It rebuilds the
 * parallel lists selectStage and value from the shared isSelected map, then passes the row to
 * chooseItem or unChooseItem depending on whether its position equals clickTemp. Buttons either
 * open CustomerInfoActivity or POST a JSON body plus the stored token through request. On success,
 * request collapses the row, shows a done icon and, for tags 1 and 2, writes the result into
 * isSelected so that later redraws keep it.
 */
package ce.salesmanage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.IntentCustomerActivity;
import ce.salesmanage.activity.staff.MyCustomerActivity;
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
 * Adapter whose row state lives only in clickTemp and isSelected, because getView never reuses
 * convertView, so every visual change must be derivable from these two fields when a row is
 * rebuilt.
 */
public class SimilarCusAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<LeaderRec> mList;
    /**
     * Position of the row chosen through setSeclection; -1 matches no row, so every row starts
     * collapsed.
     */
    private int clickTemp = -1;
    /**
     * Keyed by list position: 0 means no action done yet, 1 is the mark written for tag 1 and 2
     * the mark written for tag 2; tag 4 writes nothing here.
     */
    public Map<Integer, Integer> isSelected;
    /**
     * Positions whose isSelected value is non-zero, refilled on each getView call; index i pairs
     * with index i of value.
     */
    private ArrayList<Object> selectStage = new ArrayList<Object>();
    /**
     * Marks (1 or 2) read from isSelected, kept at the same index as their position in
     * selectStage.
     */
    private ArrayList<Object> value = new ArrayList<Object>();
    private HttpUtils http;
    private String token;
    private String host;
    private String intentCustId;

    /**
     * init runs first so isSelected has one zero entry per item in list; token and host are read
     * once here and reused by every later request.
     */
    public SimilarCusAdapter2(List<LeaderRec> list, Context context, String intentCustId) {
        mContext = context;
        mList = list;
        this.intentCustId = intentCustId;
        init();
        http = HttpUtils.getSin();
        token = SharedPreferencesHelper.getToken(mContext, "token");
        // Every request URL is this https prefix plus the path string resource for the chosen
        // action.
        host = "https://" + mContext.getString(R.string.defalt_domain);
    }

    /**
     * Resets all marks: for a list of 3 items the map becomes {0:0, 1:0, 2:0}, so no row counts as
     * done.
     */
    public void init() {
        isSelected = new HashMap<Integer, Integer>();
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, 0);
        }
    }

    /**
     * Only stores the position; nothing is redrawn until the list is refreshed, for example
     * through notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Empties the shared list the caller passed in and redraws; isSelected and clickTemp keep
     * their current entries.
     */
    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both branches of the conditional yield mList.size(), so an empty list gives 0.
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call with no parent, so nothing carries over from a
        // previously shown row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_similar, null);
        TextView marketName = (TextView) view.findViewById(R.id.marketName);
        TextView custName = (TextView) view.findViewById(R.id.custName);
        RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        // 点击后显示的界面
        LinearLayout ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
        LinearLayout ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
        LinearLayout ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        ImageView iv_two = (ImageView) view.findViewById(R.id.iv_two);
        ImageView ivListDown = (ImageView) view.findViewById(R.id.iv_list_down);
        ImageView iv_done = (ImageView) view.findViewById(R.id.iv_done);
        View line = view.findViewById(R.id.line);

        // The item is captured as final so the click listeners below can read its custId, custName
        // and operate at click time.
        final LeaderRec bean = mList.get(position);
        custName.setText(bean.getCustName());
        marketName.setText(bean.getMarketName());

        // selectStage and value are fields shared by all getView calls, so they are cleared before
        // being refilled or entries from earlier rows would pile up.
        selectStage.clear();
        value.clear();
        // Only non-zero marks are copied; both lists are filled in the same pass over the map,
        // which keeps each position aligned with its mark.
        if (isSelected != null && isSelected.size() > 0) {
            Set<Map.Entry<Integer, Integer>> set = isSelected.entrySet();
            Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapentry = (Map.Entry) iterator.next();
                if (!mapentry.getValue().equals(0)) {
                    Object posi = mapentry.getKey();
                    selectStage.add(posi);
                    value.add(isSelected.get(posi));
                }
            }
        }
        // The chosen row gets the expanded layout unless it is already marked done; every other
        // row is collapsed.
        if (clickTemp == position) {
            chooseItem(position, rl_content, ll_action, ivListDown, iv_done, line);
        } else {
            unChooseItem(position, rl_content, ll_action, ivListDown, iv_done, line);
        }
        // 按操作权限设置按钮
        if (bean.getOperate().equals("0")) {
            // Operate "0" leaves only the first button, with its icon hidden, as a label; no
            // listener is set, so tapping it does nothing.
            ll_two.setVisibility(View.GONE);
            iv_one.setVisibility(View.GONE);
            tv_one.setText("无权操作");
        } else if (bean.getOperate().equals("2")) {
            ll_one.setVisibility(View.GONE);
            ll_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 2 makes request show the protect done icon and store mark 2 for this
                    // position.
                    int tag = 2;
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("custId", bean.getCustId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server reads the JSON as a single form field named requestParams, sent
                    // next to the token field.
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_protect);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
        } else if (bean.getOperate().equals("3")) {
            // Operate "3" keeps only the first button and turns it into a view action that opens
            // the customer detail screen.
            ll_two.setVisibility(View.GONE);
            iv_one.setImageResource(R.drawable.btn_me_see);
            tv_one.setText("查看");
            ll_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("custName", bean.getCustName());
                    bundle.putString("custId", bean.getCustId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else if (bean.getOperate().equals("1,2")) {
            // Operate "1,2" uses both buttons against the same seapick action URL; they differ
            // only in custType and tag.
            ll_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = 1;
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("custId", bean.getCustId());
                        // custType "1" goes with tag 1, so success shows the collect done icon and
                        // stores mark 1.
                        jsonObject.put("custType", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_seapick_action);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
            ll_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = 2;
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("custId", bean.getCustId());
                        // custType "2" goes with tag 2, so success shows the protect done icon and
                        // stores mark 2.
                        jsonObject.put("custType", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_seapick_action);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
        } else if (bean.getOperate().equals("2,3")) {
            // Operate "2,3" turns the first button into protect, which posts custId to the protect
            // URL, and the second into view.
            iv_one.setImageResource(R.drawable.icon_list_protect);
            iv_two.setImageResource(R.drawable.btn_me_see);
            tv_one.setText("保护");
            tv_two.setText("查看");
            ll_one.setOnClickListener(new OnClickListener() {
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
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_protect);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
            ll_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("custName", bean.getCustName());
                    bundle.putString("custId", bean.getCustId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else if (bean.getOperate().equals("4")) {
            // Operate "4" keeps one protect button that also sends the intentCustId given to the
            // constructor, posted to the intent protect URL.
            ll_two.setVisibility(View.GONE);
            iv_one.setImageResource(R.drawable.icon_list_protect);
            tv_one.setText("保护");
            ll_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    System.out.println(bean.getOperate() + "-------4-------------------");
                    // Tag 4 makes request offer the follow-up dialog when the reply code is 200
                    // and leaves isSelected unchanged.
                    int tag = 4;
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("custId", bean.getCustId());
                        jsonObject.put("intentCustId", intentCustId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_intentprotect);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
        } else if (bean.getOperate().equals("3,4")) {
            // Operate "3,4" gives view on the second button and intent protect on the first.
            iv_one.setImageResource(R.drawable.icon_list_protect);
            iv_two.setImageResource(R.drawable.btn_me_see);
            tv_one.setText("保护");
            tv_two.setText("查看");
            ll_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("custName", bean.getCustName());
                    bundle.putString("custId", bean.getCustId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            ll_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // This intent protect call uses tag 2, so unlike operate "4" it stores mark 2
                    // and shows the protect done icon instead of the dialog.
                    int tag = 2;
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("custId", bean.getCustId());
                        jsonObject.put("intentCustId", intentCustId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("requestParams", jsonObject.toString());
                    params.addBodyParameter("token", token);
                    String url = host + mContext.getString(R.string.url_intentprotect);
                    request(rl_content, position, ll_action, ivListDown, iv_done, line, params, url, tag);
                }
            });
        }
        return view;
    }

    /**
     * Sends params as a POST form to url and, on reply, updates the row views captured by the
     * calling getView pass; tag selects which done icon and mark are applied.
     */
    private void request(final RelativeLayout rl_content, final int position,
            final LinearLayout ll_action, final ImageView ivListDown, final ImageView iv_done,
            final View line, RequestParams params, String url, final int tag) {
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i("Protect=====", responseInfo.result);
                try {
                    // Any exception thrown while parsing or updating views is caught below and
                    // only printed, so the row stays as it was.
                    HomePageStaff bean = GsonUtils.getBean(responseInfo.result,
                            HomePageStaff.class);
                    // A reply code of 500 shows the server message as a toast and leaves the row
                    // untouched, so the user can try again.
                    if (bean.getCode() == 500) {
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other code collapses the row: arrow, line and action panel are
                        // hidden and the done icon is shown.
                        ivListDown.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        iv_done.setVisibility(View.VISIBLE);
                        ll_action.setVisibility(View.GONE);
                        // Disabling the content area keeps the row from being expanded again.
                        rl_content.setEnabled(false);
                        if (tag == 2) {
                            iv_done.setImageResource(R.drawable.icon_list_protect_s);
                            // Stored so that when the row is rebuilt, chooseItem or unChooseItem
                            // find position in selectStage and show the done state again.
                            isSelected.put(position, 2);
                        } else if (tag == 1) {
                            iv_done.setImageResource(R.drawable.icon_list_collect_s);
                            isSelected.put(position, 1);
                        } else if (tag == 4) {
                            // Inside the non-500 branch, tag 4 shows the dialog only for code 200;
                            // any other code still collapses the row but opens no dialog.
                            if (bean.getCode() == 200) {
                                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                                dialog.show();
                                Window window = dialog.getWindow();
                                window.setContentView(R.layout.dialog_intent_finish);
                                TextView tv_intent = (TextView) window.findViewById(R.id.tv_intent);
                                TextView tv_customer = (TextView) window.findViewById(R.id.tv_customer);
                                tv_intent.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, IntentCustomerActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP brings the target screen forward
                                        // if it is already in the task, dropping the screens above
                                        // it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("intentTag", "0");
                                        mContext.startActivity(intent);
                                        // The dialog is closed only after the new screen is
                                        // started; tapping outside the links falls back to the
                                        // dialog's default cancel behaviour.
                                        dialog.cancel();
                                    }
                                });
                                tv_customer.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, MyCustomerActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        mContext.startActivity(intent);
                                        dialog.cancel();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures only show a toast; no view or mark changes.
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Collapsed layout for a row that is not chosen; a row whose position is among the marked ones
     * instead gets the disabled done layout.
     */
    private void unChooseItem(int position, RelativeLayout rl_content,
            LinearLayout ll_action, ImageView ivListDown, ImageView iv_done, View line) {
        // With no marks at all, every row shows the closed panel and the down arrow.
        if (selectStage == null || selectStage.size() <= 0) { // 未有点击过
            ll_action.setVisibility(View.GONE);
            ivListDown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_down));
            line.setVisibility(View.GONE);
        } else {// 有点击过
            // Each marked position is checked against this row; if this row matches, it switches
            // to the done layout. Otherwise the closed panel is reapplied, which is harmless for a
            // row already in the done layout.
            for (int i = 0; i < selectStage.size(); i++) {
                if (selectStage.get(i).equals(position)) {
                    ll_action.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    ivListDown.setVisibility(View.GONE);
                    iv_done.setVisibility(View.VISIBLE);
                    rl_content.setEnabled(false);
                    // The icon comes from value.get(i), the mark paired with the matching
                    // position, so repeating the check for each j sets the same icon each time;
                    // mark 1 gives the collect icon, 2 the protect icon.
                    for (int j = 0; j < value.size(); j++) {
                        if (value.get(i).equals(1)) {
                            iv_done.setImageResource(R.drawable.icon_list_collect_s);
                        } else if (value.get(i).equals(2)) {
                            iv_done.setImageResource(R.drawable.icon_list_protect_s);
                        }
                    }
                } else {
                    ll_action.setVisibility(View.GONE);
                    ivListDown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_down));
                    line.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Expanded layout for the chosen row, unless that row is marked done.
     */
    private void chooseItem(int position, RelativeLayout rl_content,
            LinearLayout ll_action, ImageView ivListDown, ImageView iv_done, View line) {
        if (selectStage == null || selectStage.size() <= 0) {// 未有点击过
            // On a freshly inflated row the arrow's visibility is the layout default, so the panel
            // and line open only if the arrow is showing.
            ll_action.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
                    : View.VISIBLE);
            line.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
                    : View.VISIBLE);
            ivListDown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_up));
        } else { // 有点击过
            // Example: marks {1:2, 2:1} with clickTemp 2 give selectStage [1,2] and value [2,1] if
            // the map yields that order. Entry 1 does not match, so the panel opens; entry 2
            // matches, so the arrow is hidden, the collect icon is shown and the row is disabled.
            for (int i = 0; i < selectStage.size(); i++) {
                if (selectStage.get(i).equals(position)) {
                    ll_action.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    ivListDown.setVisibility(View.GONE);
                    iv_done.setVisibility(View.VISIBLE);
                    rl_content.setEnabled(false);
                    for (int j = 0; j < value.size(); j++) {
                        if (value.get(i).equals(1)) {
                            iv_done.setImageResource(R.drawable.icon_list_collect_s);
                        } else if (value.get(i).equals(2)) {
                            iv_done.setImageResource(R.drawable.icon_list_protect_s);
                        }
                    }
                } else {
                    // Testing the arrow's visibility keeps the outcome independent of entry order:
                    // once a matching entry has hidden the arrow, later non-matching entries
                    // cannot reopen the panel.
                    ll_action.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
                            : View.VISIBLE);
                    line.setVisibility(ivListDown.getVisibility() == View.GONE ? View.GONE
                            : View.VISIBLE);
                    ivListDown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_up));
                }
            }
        }
    }
}
