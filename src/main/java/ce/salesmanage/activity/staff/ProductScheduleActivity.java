/*
 * Shows the production progress steps of one order. The order code arrives in the launching
 * intent, is shown in the header and is sent as orderInstanceCode in the request. The parsed
 * result list is bound to a plain ListView.
 */
package ce.salesmanage.activity.staff;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ProductScheduleAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产进度
 *
 */
public class ProductScheduleActivity extends BaseHomeActivity {

    private String orderCode;
    private ListView listview;

    @Override
    protected int getContentView() {
        // Read here, alongside the layout choice, so the field is filled from the intent extra; it
        // is null when the extra is absent.
        orderCode = getIntent().getStringExtra("orderCode");
        return R.layout.activity_schedule;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dialogCancel();
    }

    @Override
    protected void initView(View view) {
        initTopTitle();

        TextView orderCode_ = (TextView) findViewById(R.id.orderCode);
        orderCode_.setText("订单号：" + orderCode);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        tv_title.setText("生产进度");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductScheduleActivity.this.finish();
            }
        });
    }

    @Override
    protected void request() {
        String url = host + getString(R.string.url_product_schedule);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderInstanceCode", orderCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The loading indicator is always shown, because this screen loads once and has no refresh
        // control.
        post(url, jsonObject, true);
        System.out.println("ordercode===" + orderCode);
    }

    @Override
    protected void onSuccess(String json) {
        //返回结果
        Logger.i("schedule=====", json);
        try {
            // Parse errors are caught below and only printed, leaving the list unchanged.
            Leader bean = GsonUtils.getBean(json, Leader.class);
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        // Each successful reply builds a new adapter, so a repeated request replaces the rows
        // rather than appending to them.
        ProductScheduleAdapter adapter = new ProductScheduleAdapter(bean.getResult(), this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

}
