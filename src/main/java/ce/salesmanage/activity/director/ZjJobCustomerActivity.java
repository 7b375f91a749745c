/*
 * Lists customers fetched from the server with flag 1 and opens a detail screen for the tapped
 * one. request posts the flag to the job-account URL, onSuccess parses the reply into a Leader
 * bean, and setdata wraps its result list in a ZjJobCustomerFristAdapter. The item click handler
 * reads the tapped row back from that same adapter and passes its name, id and oldOrNew to
 * ZjJobCustomerInfoActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjJobCustomerFristAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjJobCustomerActivity extends BaseHomeActivity {


    private ListView listview;
    /**
     * Created only when a response has been parsed; the click handler depends on it, which holds
     * because the list has no rows to tap before then.
     */
    private ZjJobCustomerFristAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.zj_job_customer_activity;
    }

    @Override
    protected void initView(View view) {
        initTopTitle();
        listview = (ListView) findViewById(R.id.listview_zjjob);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own data list, so the row read here is exactly
                // the row the adapter rendered at that position.
                String name = adapter.getData().get(position).getCustName();
                String custid = adapter.getData().get(position).getCustId();
                String oldOrNew = adapter.getData().get(position).getOldOrNew();
                Intent intent = new Intent(ZjJobCustomerActivity.this,ZjJobCustomerInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("custName",name);
                bundle.putString("custId",custid);
                bundle.putString("oldOrNew",oldOrNew);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Failed requests are ignored: the list simply stays empty and no message is shown.
     */
    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        tv_title.setText("重点跟进");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void request() {
        String url = host + getString(R.string.zj_url_job_account_datial);
        JSONObject jsonObject = new JSONObject();
        try {

            // The only difference from ZjJobCustomerSecondActivity's request is this value (1
            // here, 2 there), posted to the same URL.
            jsonObject.put("flag", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);

    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("Zjjobcustomer=====", json);


        try {

            // A malformed reply throws inside GsonUtils or setdata and is only printed, so the
            // list keeps whatever it showed before.
            Leader bean = GsonUtils.getBean(json, Leader.class);
            setdata(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setdata(Leader bean) {
        try {

            // If the result list is null or the adapter cannot be built, the exception is printed
            // and no adapter is set.
            adapter = new ZjJobCustomerFristAdapter(bean.getResult(), ZjJobCustomerActivity.this);

            listview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
