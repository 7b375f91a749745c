/*
 * Lists key follow-up customers and opens a customer's detail screen when its row is tapped.
 * request posts flag 1 to the detail URL, which MgJobCustomerSecondActivity also uses with flag 2.
 * onSuccess parses the response into a Leader, and setdata puts a new adapter built from its
 * result on the list. A row tap reads custName, custId and oldOrNew from the adapter's data and
 * passes them with locate "0" to MgJobInfoActivity. onRestart fetches the list again.
 */
package ce.salesmanage.activity.manager;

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
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重点跟进
 */

public class MgJobCustomerActivity extends BaseHomeActivity {

    private ListView listview;
    private ZjJobCustomerFristAdapter adapter;
    private String locate ;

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

                // The position indexes the data of the adapter the list is currently showing.
                ZjJobCustomerFristAdapter adapter = (ZjJobCustomerFristAdapter) parent.getAdapter();
                // All three values come from the same row of the adapter's data, one lookup each.
                String name = adapter.getData().get(position).getCustName();
                String custid= adapter.getData().get(position).getCustId();
                String oldOrNew = adapter.getData().get(position).getOldOrNew();
                Intent intent = new Intent(MgJobCustomerActivity.this,MgJobInfoActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("custName",name);
                bundle.putString("custId",custid);
                bundle.putString("oldOrNew",oldOrNew);
                // This screen always passes locate "0", whatever the locate field holds.
                bundle.putString("locate","0");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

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
        String url = host+getString(R.string.mg_url_job_account_datial);
        JSONObject jsonObject = new JSONObject();
        try {
            // flag 1 selects this screen's list, while the same URL with flag 2 fills the
            // quotation list.
            jsonObject.put("flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("Zjjobcustomer=====",json);
        try {
            // A parsing error is only logged, so the list keeps its earlier rows.
            Leader bean = GsonUtils.getBean(json, Leader.class);
           setdata(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setdata(Leader bean) {
        try {

            // Every response builds a new adapter instead of updating the old one. If getResult
            // throws, the catch leaves the list as it was.
            adapter = new ZjJobCustomerFristAdapter(bean.getResult(),this);
            listview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Clearing the adapter field leaves the list showing its current rows; the response
        // installs a new one.
        adapter = null;
        // The data is fetched again each time the user returns to this screen.
        request();
    }
}
