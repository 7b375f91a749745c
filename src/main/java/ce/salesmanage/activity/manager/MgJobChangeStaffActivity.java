/*
 * Lets a manager choose the salesperson a customer is moved to. The customer id comes from the
 * launching intent. request posts it to load the list of candidates, and tapping a row records
 * that salesperson's id and highlights the row. The finish button sets tag to 1 before posting the
 * customer id with the chosen id, so onSuccess treats the next response as a confirmation rather
 * than a list. After a confirmation it returns to MgJobCustomerActivity and finishes.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgClientDivideAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重点客户：：-->>变更员工
 */
public class MgJobChangeStaffActivity extends BaseHomeActivity implements View.OnClickListener {

    private String custId;
    private String salerId;

    /**
     * 0 means the next response is the candidate list, and 1 means it answers the submit from
     * requestNet.
     */
    private int tag = 0;
    private ListView listView;
    private MgClientDivideAdapter adapter;

    @Override
    protected int getContentView() {
        // custId is read from the intent here, and both request and requestNet send it.
        custId = getIntent().getStringExtra("custId");

        return R.layout.activity_mgclient_divide;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dialogCancel();
    }

    @Override
    protected void initView(View view) {
        initTop();
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is the one onSuccess installed. Each tap replaces salerId and moves the
                // highlight, and notifyDataSetChanged redraws the rows so the earlier selection is
                // cleared.
                salerId = adapter.getDataList().get(position).getSalerId();
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initTop() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("变更商务");
    }

    @Override
    protected void request() {
        String url = host + getString(R.string.mg_url_change_staff);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custId", custId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("mgChangeStaffList=====", json);
        if (tag == 0) {
            try {
                Leader bean = GsonUtils.getBean(json, Leader.class);

                // If parsing fails or getResult throws, the catch logs the error and no adapter is
                // set, so the list stays empty.
                adapter = new MgClientDivideAdapter(bean.getResult(),this,1);
                listView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Intent intent = new Intent();
            intent.setClass(this, MgJobCustomerActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above MgJobCustomerActivity when it
            // is already in the back stack. finish then closes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_finish:
                // tag is set before the call so that the response from requestNet is handled by
                // the else branch of onSuccess.
                tag = 1;
                requestNet();
                break;

        }
    }

    private void requestNet() {
        String url = host + getString(R.string.mg_url_change_staff_finish);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custId", custId);
            // Without a selected salesperson, the method shows a toast and returns before posting
            // anything.
            if (salerId == null) {
                Toast.makeText(this, "请选择商务！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonObject.put("adjustToSalerId", salerId);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, false);
    }
}
