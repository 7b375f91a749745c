/*
 * Lists customers in production page by page in a pull-to-refresh list, and opens a detail screen
 * for a tapped customer. request posts a page number and a page size of 10; onSuccess parses the
 * reply, and setData either creates the adapter or appends to it. Whether the adapter exists
 * decides which: a pull-down refresh drops it and resets to page 1, while load-more keeps it so
 * the next page is appended. isFresh blocks row taps while a refresh is pending.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgProductingDetailActivity;
import ce.salesmanage.adapter.ProductAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产中战客户列表
 *
 */
public class ProductActivity extends BaseHomeActivity {

    private RefreshListView listview;
    /**
     * Passed to post; the first request shows the loading indicator, while later refreshes and
     * load-more rely on the list's own indicator.
     */
    private boolean isShowLoading = true;
    private ProductAdapter adapter;
    private int pageNo = 1;
    /**
     * True from the start of a pull-down refresh until a reply or failure arrives; item clicks are
     * ignored meanwhile, since the adapter is null then.
     */
    private boolean isFresh = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_product;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dialogCancel();
    }

    @Override
    protected void initView(View view) {
        initTopTitle();

        listview = (RefreshListView) findViewById(R.id.lv_product);

        listview.setRefreshEnable(true);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the adapter makes request use page 1 and makes setData build a new
                // adapter, replacing the old rows instead of appending.
                adapter = null;
                isFresh = true;
                pageNo = 1;
                isShowLoading = false;
                request();
            }

            @Override
            public void onLoadMoring() {
                isShowLoading = false;
                request();
            }
        });

        listview.setMoreEnable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isFresh && adapter != null) {
                    // The list position is reduced by one to index the adapter data, so tapping
                    // position 1 opens item 0.
                    String custid = adapter.getData().get(position - 1).getCustId();
                    String custName = adapter.getData().get(position - 1).getCustName();
                    Intent intent = new Intent(ProductActivity.this,MgProductingDetailActivity.class);
                    intent.putExtra("custId", custid);
                    intent.putExtra("custName", custName);
                    startActivity(intent);
                }
            }
        });
    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        tv_title.setText("生产中客户");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductActivity.this.finish();
            }
        });
    }

    @Override
    protected void request() {
        String url = host + getString(R.string.url_in_product);

        if (adapter != null) {
            // Derives the next page from the rows already loaded: 20 rows give 20/10+1 = 3, and 15
            // rows give 2.
            pageNo = (adapter.getCount() / 10) + 1;
            Logger.i("pageNo=====", pageNo + "");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pagesize", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        post(url, jsonObject, isShowLoading);
    }

    @Override
    protected void onSuccess(String json) {
        //返回结果
        Logger.i("productData=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            isFresh = false;
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        if (adapter == null) {
            adapter = new ProductAdapter(bean.getResult(), this);
            listview.setAdapter(adapter);
        } else {
            adapter.addToListBack(bean.getResult());
        }

        // A full page of 10 or more keeps load-more enabled; a short or null result disables it,
        // which ends paging.
        if (bean.getResult() != null && bean.getResult().size() >= 10) {
            listview.setMoreEnable(true);
        } else {
            listview.setMoreEnable(false);
        }

        // Called on both branches, so the refresh or load-more indicator always stops once data is
        // applied.
        listview.onRefreshFinish();
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        // Clearing isFresh re-enables item clicks even though the adapter may still be null after
        // a failed refresh.
        isFresh = false;
        listview.onRefreshFinish();
    }

}
