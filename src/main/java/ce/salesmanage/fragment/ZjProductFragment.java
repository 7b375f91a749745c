/*
 * Shows the products of one customer, filtered by productFlag. request posts custId with the
 * current flag; onSuccess sets the total label from the server's total, and setData installs a
 * fresh ProductFragAdapter, replacing earlier rows. The list reloads on every onResume and
 * whenever a filter option is chosen; the filter bar opens from ll_choose and closes on each
 * choice.
 */
package ce.salesmanage.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ProductFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjProductFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    private TextView tv_total_num;
    private ProductFragAdapter adapter;
    private String custId;
    private TextView tv_nodatas;
    private FrameLayout fl_content;
    private LinearLayout ll_filter;
    /**
     * Filter sent to the server: "0" for tv_all, "1" for tv_website, "2" for tv_else. As a field
     * it keeps the last choice across onResume reloads while this instance lives.
     */
    private String productFlag = "0";
    private LinearLayout ll_top;

    @Override
    protected int getCreateView() {
        // Read before initView, so request always has the id; the hosting intent must carry
        // extras.
        custId = getActivity().getIntent().getExtras().getString("custId");
        return R.layout.product_fragment;
    }

    @Override
    protected void initView(View view) {
        LinearLayout ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
        ll_choose.setVisibility(View.VISIBLE);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        ll_filter = (LinearLayout) view.findViewById(R.id.ll_filter);
        listview = (ListView) view.findViewById(R.id.lv_product);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ll_choose.setOnClickListener(this);
        view.findViewById(R.id.tv_all).setOnClickListener(this);
        view.findViewById(R.id.tv_website).setOnClickListener(this);
        view.findViewById(R.id.tv_else).setOnClickListener(this);

    }

    @Override
    protected void request() {
        String url = host + getString(R.string.url_product_list);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custId", custId);
            jsonObject.put("productFlag", productFlag);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    public void onResume() {
        // Reloading here refreshes the list each time the fragment returns to the foreground, for
        // example after an activity on top closes, using the filter last chosen.
        super.onResume();
        adapter = null;
        request();
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("productList=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            // Uses the server's total rather than the number of rows in this reply.
            tv_total_num.setText("共" + bean.getTotal() + "条");
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        // Each reply replaces the adapter, so after switching filters only the new filter's rows
        // are shown.
        adapter = new ProductFragAdapter(bean.getResult(), getActivity());
        listview.setAdapter(adapter);
    }

    /**
     * On failure nothing changes: the previous rows and total stay on screen.
     */
    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_choose:// 显示筛选栏
            ll_filter.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_all:// 点击选择全部产品
            // Each choice closes the filter bar, stores its flag and reloads, so the next request
            // body carries the new flag.
            ll_filter.setVisibility(View.GONE);
            productFlag = "0";
            request();
            break;
        case R.id.tv_website:// 点击选择互联网
            ll_filter.setVisibility(View.GONE);
            productFlag = "1";
            request();
            break;
        case R.id.tv_else:
            ll_filter.setVisibility(View.GONE);
            productFlag = "2";
            request();
            break;
        default:
            break;
        }
    }
}
