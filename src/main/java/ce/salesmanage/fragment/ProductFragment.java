/*
 * Lists the products of one customer, filtered by a product flag. The customer id comes from the
 * host intent's "custId" extra. request posts the id and productFlag to the product list URL, and
 * onSuccess parses the reply into a Leader, shows its total, switches between the list and the
 * no-data text, and sets a new ProductFragAdapter on the list. The filter panel opened from
 * ll_choose changes productFlag and calls request again, so the flag is state shared between the
 * click handler and each request.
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

public class ProductFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_top;
    private TextView tv_total_num;
    private LinearLayout ll_filter;
    private ListView listview;
    private TextView tv_nodatas;
    private String custId;
    /**
     * Starts at "0" so the first request asks for the unfiltered list; onClick overwrites it
     * before each later request.
     */
    private String productFlag = "0";
    private FrameLayout fl_content;

    @Override
    protected int getCreateView() {
        custId = getActivity().getIntent().getExtras().getString("custId");
        return R.layout.product_fragment;
    }

    @Override
    protected void initView(View view) {
        LinearLayout ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
        // ll_choose is made visible in code, so the filter entry shows on this screen whatever its
        // layout default is.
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
            jsonObject.put("productFlag", productFlag);//0全部，1网益通，2其他
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("productList=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            // The total is written before the emptiness check, so it updates even for an empty
            // list. If getResult() returns null, the size call throws and the catch prints it; the
            // visibility and the adapter then stay as they were.
            tv_total_num.setText("共" + bean.getTotal() + "条");
            // An empty result hides the header and list and shows the no-data text; any other
            // result shows them again.
            if (bean.getResult().size() == 0) {
                ll_top.setVisibility(View.GONE);
                fl_content.setVisibility(View.GONE);
                tv_nodatas.setVisibility(View.VISIBLE);
            } else {
                ll_top.setVisibility(View.VISIBLE);
                fl_content.setVisibility(View.VISIBLE);
                tv_nodatas.setVisibility(View.GONE);
            }
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        // A fresh adapter is built for each reply instead of updating the old one, so the list
        // shows only the latest filter's results.
        ProductFragAdapter adapter = new ProductFragAdapter(bean.getResult(), getActivity());
        listview.setAdapter(adapter);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // Opening the panel does not change the flag. Only choosing one of the three
                // options below hides the panel again and reloads.
                ll_filter.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_all:
                ll_filter.setVisibility(View.GONE);
                productFlag = "0";
                request();
                break;
            case R.id.tv_website:
                ll_filter.setVisibility(View.GONE);
                productFlag = "1";
                request();
                break;
            case R.id.tv_else:
                ll_filter.setVisibility(View.GONE);
                productFlag = "2";
                request();
                break;
        }
    }
}
