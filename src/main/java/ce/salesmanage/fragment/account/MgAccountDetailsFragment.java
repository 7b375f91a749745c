/*
 * Shows a paged, pull-to-refresh list of account detail records, filtered by a date range and an
 * optional saler chosen in a collapsible filter panel. The tag field decides how each server reply
 * is read: 1 means it is the saler list for the filter grid, 0 means it is a page of detail
 * records. request builds the query from the shared fields pos, salerId, pageNo and pagesize.
 * onSuccess and setData then either rebuild the list adapter or append to it. Pressing the finish
 * button resets paging and reloads with the chosen filters.
 */
package ce.salesmanage.fragment.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.DirAccDetailChooseAdapter;
import ce.salesmanage.adapter.MgStaffAccDetailAdapter;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细 fragment
 */
public class MgAccountDetailsFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_pick_hide;
    private ScrollView filter;
    private TextView chooseDate, totalAccount, tv_nodatas;
    private GridView datePick;
    private CustomGridView salersPick;
    private List<String> dataList;
    private MgStaffAdapter adapterDate;
    private DirAccDetailChooseAdapter adapterSalers;
    private RefreshListView listview;
    private MgStaffAccDetailAdapter adapter;
    /**
     * onSuccess reads tag when the reply arrives, not when the request was sent, so tag must be
     * set before each post.
     */
    private int tag = 0;// 0代表列表  1 代表筛选
    /**
     * The load-more check in setData compares against a literal 10, which matches this value.
     */
    private int pagesize = 10;
    private int pageNo = 1;
    /**
     * Index into the four date options; it is sent as pos + 1 and also used to restore the grid
     * highlight.
     */
    private int pos = 0;
    /**
     * Index of the chosen saler, reapplied whenever the saler grid adapter is rebuilt.
     */
    private int posSalers = 0;
    /**
     * Passed to post: pull gestures set it false because the list shows its own indicator, and the
     * finish button sets it true.
     */
    private boolean isShowLoading = true;
    /**
     * Sent as-is in every request; it stays empty until a saler is tapped.
     */
    private String salerId = "";

    @Override
    protected int getCreateView() {
        return R.layout.account_fragment;
    }

    @Override
    protected void initView(View view) {
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        chooseDate = (TextView) view.findViewById(R.id.chooseDate);
        totalAccount = (TextView) view.findViewById(R.id.totalAccount);
        ll_pick_hide = (LinearLayout) view.findViewById(R.id.ll_pick_hide);
        ((TextView) view.findViewById(R.id.tv_names)).setText("商务");
        // The shared layout also holds a plain list; this screen hides it and uses listview_detail
        // instead.
        view.findViewById(R.id.listview).setVisibility(View.GONE);
        view.findViewById(R.id.ll_choose).setOnClickListener(this);
        view.findViewById(R.id.dir_finish).setOnClickListener(this);
        initListView(view);
        initGridView(view);
    }

    private void initGridView(View view) {
        filter = (ScrollView) view.findViewById(R.id.filter);
        initDataGridView(view);
        initSalersGridView(view);
    }

    private void initSalersGridView(View view) {
        salersPick = (CustomGridView) view.findViewById(R.id.companyPick);
        salersPick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterSalers.setSeclection(position);
                adapterSalers.notifyDataSetChanged();
                // The saler id is only stored here; no request is made until the finish button is
                // pressed.
                salerId = adapterSalers.getData().get(position).getSalerId();
                posSalers = position;
            }
        });
    }

    private void initDataGridView(View view) {
        datePick = (GridView) view.findViewById(R.id.datePick);
        dataList = new ArrayList<>();
        dataList.add("今日");
        dataList.add("昨日");
        dataList.add("本月");
        dataList.add("上月");
        adapterDate = new MgStaffAdapter(dataList, getActivity());
        datePick.setAdapter(adapterDate);
        // The label starts at the option at pos 0.
        chooseDate.setText(adapterDate.getData().get(pos));
        datePick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterDate.setSeclection(position);
                adapterDate.notifyDataSetChanged();
                chooseDate.setText(adapterDate.getData().get(position));
                pos = position;
            }
        });
    }

    private void initListView(View view) {
        listview = (RefreshListView) view.findViewById(R.id.listview_detail);
        listview.setVisibility(View.VISIBLE);
        listview.setRefreshEnable(true);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing the adapter keeps pageNo at 1 in request and makes setData build a new
                // adapter, which replaces the old rows.
                adapter = null;
                isShowLoading = false;
                pageNo = 1;
                request();

            }

            @Override
            public void onLoadMoring() {
                // The adapter is kept, so request derives the next page from the rows already
                // shown.
                isShowLoading = false;
                request();
            }
        });
        listview.setMoreEnable(true);
    }

    @Override
    protected void request() {

        String url = host + getString(R.string.mg_url_staff_account_detail);
        if (adapter != null) {
            // Integer division: with 20 rows loaded, 20 / 10 + 1 = 3; a short last page of 25 rows
            // also gives 3.
            pageNo = (adapter.getCount() / pagesize) + 1;
            Logger.i("pageNo=====", pageNo + "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("salerId", salerId);
            jsonObject.put("dataFilter", pos + 1);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pagesize", pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to onSuccess or onFailure.
        post(url, jsonObject, isShowLoading);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("accountDetailList=====", json);
        if (tag == 1) {
            try {
                Leader bean = GsonUtils.getBean(json, Leader.class);
                // A new adapter is built each time the panel opens, and posSalers is reapplied so
                // the earlier choice stays highlighted.
                adapterSalers = new DirAccDetailChooseAdapter(bean.getResult(), getActivity(), 1);
                salersPick.setAdapter(adapterSalers);
                adapterSalers.setSeclection(posSalers);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Leader bean = GsonUtils.getBean(json, Leader.class);
                // Only an empty first page shows the no-data text; an empty later page keeps the
                // list visible.
                if (pageNo == 1 && bean.getResult().size() == 0) {
                    listview.setVisibility(View.GONE);
                    tv_nodatas.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    tv_nodatas.setVisibility(View.GONE);
                }
                setData(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setData(Leader bean) {
        if (adapter == null) {
            // The total label and a new adapter are set only for the first page after a reset;
            // later pages are appended.
            totalAccount.setText("共 " + bean.getTotalAccount() + "元（" + bean.getTotal() + "条）");
            adapter = new MgStaffAccDetailAdapter(bean.getResult(), getActivity());
            listview.setAdapter(adapter);
        } else {
            adapter.addToListBack(bean.getResult());
        }
        // A full page of 10 suggests more data. For example, 7 rows turns load-more off.
        if (bean.getResult() != null && bean.getResult().size() >= 10) {
            listview.setMoreEnable(true);
        } else {
            listview.setMoreEnable(false);
        }
        // Stops the pull or load indicator in both branches.
        listview.onRefreshFinish();
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        // Only the indicator is stopped; the rows and the paging state stay as they were.
        listview.onRefreshFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // Opening the panel fetches the saler list under tag 1. Closing it returns to tag
                // 0 without reloading.
                filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                ll_pick_hide.setVisibility(View.VISIBLE);
                if (filter.getVisibility() == View.VISIBLE) {
                    tag = 1;
                    requestNet();
                } else {
                    tag = 0;
                }
                // Re-highlights the current date in the grid.
                adapterDate.setSeclection(pos);
                break;
            case R.id.dir_finish:
                // tag is set to 0 so the reply is read as the detail list. The adapter is set to
                // null and pageNo to 1 so loading restarts from page one with the new filters.
                tag = 0;
                adapter = null;
                isShowLoading = true;
                pageNo = 1;
                request();
                filter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取商务
     */
    private void requestNet() {
        // Posts with no body and no loading indicator; the reply is handled by the tag 1 branch of
        // onSuccess.
        String url = host + getString(R.string.mg_url_salers);
        post(url, false);
    }
}
