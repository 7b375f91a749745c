/*
 * Lists quotation customers and opens a customer's detail screen when its row is tapped. request
 * posts flag 2 to the same detail URL that MgJobCustomerActivity uses with flag 1. onSuccess
 * parses the response into a Leader, and setdata shows its result through a
 * ZjJobCustomerSecondAdapter. A row tap passes custName, custId, oldOrNew and locate "0" to
 * MgCustomerInfoActivity, which differs from the first list's target.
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
import ce.salesmanage.adapter.ZjJobCustomerSecondAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方案报价
 */

public class MgJobCustomerSecondActivity extends BaseHomeActivity {
    private ListView listview;
    /**
     * setdata sets this field, and the row-click handler reads its rows from it.
     */
    private ZjJobCustomerSecondAdapter adapter;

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

                // The position indexes the data of the adapter that setdata last installed, and
                // each of the three values is looked up from that row.
                String name = adapter.getData().get(position).getCustName();
                String custid= adapter.getData().get(position).getCustId();
                String oldOrNew = adapter.getData().get(position).getOldOrNew();
                Intent intent = new Intent(MgJobCustomerSecondActivity.this,MgCustomerInfoActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("custName", name);
                bundle.putString("custId",custid);
                bundle.putString("oldOrNew",oldOrNew);
                // This screen always passes locate "0".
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

        tv_title.setText("方案报价");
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
            // flag 2 selects the quotation list. The endpoint and the request shape are otherwise
            // the same as in MgJobCustomerActivity.
            jsonObject.put("flag", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("Zjjobcustomer=====",json);
        try {
            // A parsing error is logged and the list keeps whatever it showed before.
            Leader bean = GsonUtils.getBean(json, Leader.class);
            setdata(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void setdata(Leader bean) {
        try {
            // Each response replaces the adapter with a new one. If getResult throws, the catch
            // leaves the previous adapter on the list.
            adapter = new ZjJobCustomerSecondAdapter(bean.getResult(),this);
            listview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }
}
