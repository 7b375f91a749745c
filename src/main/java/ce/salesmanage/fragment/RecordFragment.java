/*
 * Shows a paged list of communication records for one customer, whose custId comes from the
 * hosting activity's intent. request posts a page number, a page size of 10 and custId; onSuccess
 * parses the reply into Leader, updates the total label and empty view, then setData either
 * installs a new CommunicateAdapter or appends to the current one. The adapter field doubles as
 * paging state: null means the next reply starts a fresh list, and its row count gives the next
 * page. Row actions come back from the adapter through handler, and returning from the reply
 * screens reloads from page 1.
 */
package ce.salesmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.CommSingleActivity;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.ReplyActivity;
import ce.salesmanage.activity.staff.ShowBigPicActivity;
import ce.salesmanage.adapter.CommunicateAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordFragment extends BaseFragment {
    private RefreshListView listview;
    private CommunicateAdapter adapter;
    private TextView tv_total_num;
    private String custId;
    /**
     * Passed to post as its third argument: true for the first load and after returning from a
     * reply screen, false for pull-to-refresh and load-more.
     */
    private boolean isShowLoading = true;
    /**
     * Used as-is only while adapter is null; otherwise request overwrites it from the adapter's
     * row count.
     */
    private int pageNo = 1;
    /**
     * Record id from the last praise message, set by handler just before requestNet reads it.
     */
    private String logId;
    protected static final int REQUEST = 0;
    protected static final int REQUEST_SINGLE = 1;
    private TextView tv_nodatas;
    private LinearLayout ll_top;

    @Override
    protected int getCreateView() {
        // Runs before the view is built, so custId is set before initView or any request; the
        // hosting intent must carry extras.
        custId = getActivity().getIntent().getExtras().getString("custId");
        return R.layout.record_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so coming back from either screen reloads even after a
        // cancel. Both cases clear the adapter and reset pageNo so the reply replaces the list
        // instead of appending.
        switch (requestCode) {
            case REQUEST:
                adapter = null;
                pageNo = 1;
                isShowLoading = true;
                request();
                break;
            case REQUEST_SINGLE:// 从单个回复界面返回
                adapter = null;
                pageNo = 1;
                isShowLoading = true;
                request();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        listview = (RefreshListView) view.findViewById(R.id.lv_record);
        listview.setRefreshEnable(true);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter makes the reply land as a new list instead of being
                // appended, and pageNo goes back to 1 so the first page is reloaded.
                adapter = null;
                pageNo = 1;
                isShowLoading = false;
                request();
            }

            @Override
            public void onLoadMoring() {
                // pageNo is left alone here; request derives the next page from the adapter's row
                // count.
                isShowLoading = false;
                request();
            }
        });
        listview.setMoreEnable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    protected void requestNet() {// 点赞
        String url = host + getString(R.string.url_praise);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logId", logId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, false);
    }

    @Override
    protected void request() {
        String url = host + getString(R.string.url_detail_comm);
        if (adapter != null) {
            // The next page number comes from how many rows the adapter already holds, at 10 per
            // page: 25 rows give 25 / 10 + 1 = 3. A refresh clears the adapter and sets pageNo to 1
            // first, so it starts again at page 1.
            pageNo = adapter.getCount() / 10 + 1;
            Logger.i("pageNo=====", pageNo + "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pagesize", 10);
            jsonObject.put("custId", custId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, isShowLoading);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("detailCommunicateList=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            tv_total_num.setText("共" + bean.getTotal() + "条");
            // An empty result with no rows already shown hides the header and list for good;
            // nothing here makes them visible again on a later non-empty load.
            if (bean.getResult().size() == 0 && (adapter == null || adapter.getCount() == 0)) {
                ll_top.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                tv_nodatas.setVisibility(View.VISIBLE);
            }
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(final Leader bean) {
        // A null adapter means a fresh load, so this page becomes the whole list; otherwise the
        // page is added after the rows already shown.
        if (adapter == null) {
            adapter = new CommunicateAdapter(bean.getResult(), getActivity(), handler, windowWidth, 1);
            listview.setAdapter(adapter);
        } else {
            adapter.addToListBack(bean.getResult());
        }
        // A page shorter than 10 rows is taken as the last: 7 rows turn load-more off, while
        // exactly 10 leave it on, so a total that is a multiple of 10 needs one more request that
        // returns no rows.
        if (bean.getResult() == null || bean.getResult().size() < 10) {
            listview.setMoreEnable(false);
        } else {
            listview.setMoreEnable(true);
        }
        listview.onRefreshFinish();
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        // Only the refresh state is ended; rows stay as they were, so the next load-more computes
        // and asks for the same page again.
        listview.onRefreshFinish();
    }

    /**
     * Receives row actions from CommunicateAdapter, which gets this handler in setData; msg.what
     * picks the action and the message's data Bundle becomes the intent extras.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 查看全部回复
                Bundle bundle = msg.getData();
                Intent intent = new Intent(getActivity(), CommSingleActivity.class);
                intent.putExtras(bundle);
                // Started for result so onActivityResult reloads the list once this screen closes;
                // codes 2 and 5 below use startActivity and cause no reload.
                startActivityForResult(intent, REQUEST_SINGLE);
            } else if (msg.what == 2) {// 查看大图
                Bundle bundle = msg.getData();
                Intent intent = new Intent(getActivity(), ShowBigPicActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (msg.what == 3) {// 回复
                Bundle bundle = msg.getData();
                Intent intent = new Intent(getActivity(), ReplyActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST);
            } else if (msg.what == 4) {// 点赞
                Bundle bundle = msg.getData();
                // Must be stored first, because requestNet reads the field rather than taking an
                // argument.
                logId = bundle.getString("logId");
                requestNet();
            } else if (msg.what == 5) {// 去往客户详情
                Bundle bundle = msg.getData();
                Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
    };
}
