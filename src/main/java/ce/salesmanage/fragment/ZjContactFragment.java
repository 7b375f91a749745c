/*
 * Lists a customer's contacts and opens screens to add or view one. The customer id and name come
 * from the hosting activity's intent, and action from the fragment arguments; all three are passed
 * on to those screens. request posts only custId, and each reply replaces the whole list with a
 * new ZjContactFragAdapter, with no paging. Returning from either screen triggers a full reload.
 */
package ce.salesmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.director.ZjAddContactsActivity;
import ce.salesmanage.activity.director.ZjContactDetailActivity;
import ce.salesmanage.adapter.ZjContactFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjContactFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    private TextView tv_total_num;
    protected static final int REQUEST_CONTACT = 1;
    protected static final int REQUEST = 0;
    private String custId;
    private TextView tv_nodatas;
    private FrameLayout fl_content;
    private String custName;
    /**
     * Read from arguments in getCreateView and only forwarded to the detail screen.
     */
    private int action = 0;

    /**
     * Storing action in the arguments Bundle, not only the field, lets it survive when the system
     * recreates the fragment through the no-arg constructor and restores its arguments.
     */
    public ZjContactFragment(int action) {
        this.action=action;
        Bundle args = new Bundle();
        args.putInt("action", action);
        setArguments(args);
    }

    /**
     * Arguments holding an "action" int must be set before the view is created, because
     * getCreateView reads them unconditionally.
     */
    public ZjContactFragment() {
    }
    @Override

    protected int getCreateView() {
        // Overwrites the field from arguments, so a constructed and a recreated fragment end up
        // with the same value.
        action = getArguments().getInt("action");
        Bundle bundle = getActivity().getIntent().getExtras();
        custId = bundle.getString("custId");
        custName = bundle.getString("custName");
        return R.layout.zjproduct_fragment;
    }

    @Override
    protected void initView(View view) {
        tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        listview = (ListView) view.findViewById(R.id.lv_product);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        view.findViewById(R.id.ll_add_contact).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_add_contact).setOnClickListener(this);
    }

    @Override
    protected void request() {
        String url = host + getString(R.string.url_contacts_list);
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
        Logger.i("contactList=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            if (bean.getResult().size() != 0) {
                // The count is the number of rows in this reply, not a server total; an empty
                // reply shows 0 and swaps the list frame for the no-data text, and a later
                // non-empty reply swaps them back.
                tv_total_num.setText("共" + bean.getResult().size() + "条");
                fl_content.setVisibility(View.VISIBLE);
                tv_nodatas.setVisibility(View.GONE);
            } else {
                tv_total_num.setText("共0条");
                fl_content.setVisibility(View.GONE);
                tv_nodatas.setVisibility(View.VISIBLE);
            }
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        // A new adapter per reply means a reload replaces rows rather than appending; the handler
        // lets rows report clicks back here.
        ZjContactFragAdapter adapter = new ZjContactFragAdapter(bean.getResult(), getActivity(), handler);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        // Only the message is shown; the list keeps whatever it last displayed.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_add_contact:
            Intent intent = new Intent(getActivity(), ZjAddContactsActivity.class);
            intent.putExtra("custName", custName);
            intent.putExtra("custId", custId);
            intent.putExtra("tag", "1");
            startActivityForResult(intent, REQUEST_CONTACT);
            break;
        default:
            break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The row's own Bundle is extended with the customer fields, tag and action before
            // becoming the detail screen's extras, so row keys of the same name are overwritten.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                bundle.putString("custName", custName);
                bundle.putString("custId", custId);
                bundle.putString("tag", "1");
                bundle.putInt("action", action);
                Intent intent = new Intent(getActivity(), ZjContactDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST);
            }
        };
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload without checking resultCode, so even a cancelled add or detail screen
        // costs one request.
        switch (requestCode) {
        case REQUEST:
            request();
            break;
        case REQUEST_CONTACT:
            request();
            break;
        default:
            break;
        }
    }

}
