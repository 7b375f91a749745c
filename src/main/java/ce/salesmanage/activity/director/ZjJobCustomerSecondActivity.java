/*
 * Lists customers fetched from the server with flag 2 and opens the shared detail screen for the
 * tapped one. It follows the same sequence as ZjJobCustomerActivity: request posts the flag,
 * onSuccess parses the reply into a Leader bean, setdata wraps its result in a
 * ZjJobCustomerSecondAdapter, and the item click handler reads the tapped row from that adapter.
 * Only the title, the flag value and the adapter class differ.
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
import ce.salesmanage.adapter.ZjJobCustomerSecondAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjJobCustomerSecondActivity extends BaseHomeActivity {


    private ListView listview;
    /**
     * Exists only after a successful reply; before that the list has no rows, so the click handler
     * cannot reach it while it is null.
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
                // The tapped position is looked up in the adapter's data list; the name, id and
                // oldOrNew go into the bundle under the keys ZjJobCustomerInfoActivity reads in
                // getContentView.
                String name = adapter.getData().get(position).getCustName();
                String custid = adapter.getData().get(position).getCustId();
                String oldOrNew = adapter.getData().get(position).getOldOrNew();
                Intent intent = new Intent(ZjJobCustomerSecondActivity.this,ZjJobCustomerInfoActivity.class);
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
     * Nothing happens on failure; the list just stays empty.
     */
    @Override
    protected void onFailure(HttpException error, String msg) {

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
        String url = host + getString(R.string.zj_url_job_account_datial);
        JSONObject jsonObject = new JSONObject();
        try {

            // Same URL as ZjJobCustomerActivity, but with flag 2 instead of 1, which is what makes
            // the server return this screen's list.
            jsonObject.put("flag", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);

    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("Zjjobcustomer=====", json);


        try {

            // Parse errors are caught and printed here, so a bad reply leaves the list without an
            // adapter.
            Leader bean = GsonUtils.getBean(json, Leader.class);
            setdata(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setdata(Leader bean) {
        try {

            // The whole result list replaces any earlier adapter; a null result or a build error
            // is only printed.
            adapter = new ZjJobCustomerSecondAdapter(bean.getResult(), ZjJobCustomerSecondActivity.this);

            listview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
