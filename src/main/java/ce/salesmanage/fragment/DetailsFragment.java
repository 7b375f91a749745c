/*
 * Loads one customer's basic details and shows them as text. The customer id comes from the host
 * activity's intent extra "custId"; request posts it as JSON to the customer detail URL, and
 * onSuccess parses the reply into a HomePageStaff and copies its fields into the ten text views
 * bound in initView. Those views must therefore be bound before any reply arrives.
 */
package ce.salesmanage.fragment;

import android.view.View;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情页面，基本信息
 */
public class DetailsFragment extends BaseFragment{
    private TextView custName;
    private TextView fax;
    private TextView email;
    private TextView address;
    private TextView industryclassBig;
    private TextView url;
    private TextView custNature;
    private TextView contacts;
    private TextView balanceMoney;
    private TextView transferMoney;
    private String custId;
    @Override
    protected int getCreateView() {
        // Reads the id from the hosting activity's intent so request can send it; a missing
        // "custId" key leaves it null.
        custId=getActivity().getIntent().getExtras().getString("custId");
        return R.layout.detail_fragment;
    }
    @Override
    protected void initView(View convertView) {
        custName= (TextView) convertView.findViewById(R.id.custName);
        fax= (TextView) convertView.findViewById(R.id.fax);
        email= (TextView) convertView.findViewById(R.id.email);
        address= (TextView) convertView.findViewById(R.id.address);
        industryclassBig= (TextView) convertView.findViewById(R.id.industryclassBig);
        url= (TextView) convertView.findViewById(R.id.url);
        custNature= (TextView) convertView.findViewById(R.id.custNature);
        contacts= (TextView) convertView.findViewById(R.id.contacts);
        balanceMoney= (TextView) convertView.findViewById(R.id.balanceMoney);
        transferMoney= (TextView) convertView.findViewById(R.id.transferMoney);
    }

    @Override
    protected void request() {
        // This local url hides the TextView field of the same name, but only inside this method.
        String url=host+getString(R.string.url_customer_detail);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custId",custId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("CustomerDetail=====",json);
        // A failure in either parsing or filling the views is caught and printed, so the views
        // keep whatever text they had before.
        try{
            HomePageStaff bean = GsonUtils.getBean(json,HomePageStaff.class);
            setData(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies each bean getter into the view of the same name, one to one; no field is formatted or
     * checked here.
     */
    private void setData(HomePageStaff bean){
        custName.setText(bean.getCustName());
        fax.setText(bean.getFax());
        email.setText(bean.getEmail());
        address.setText(bean.getAddress());
        industryclassBig.setText(bean.getIndustryclassBig());
        url.setText(bean.getUrl());
        custNature.setText(bean.getCustNature());
        contacts.setText(bean.getContacts());
        balanceMoney.setText(bean.getBalanceMoney());
        transferMoney.setText(bean.getTransferMoney());


    }
    @Override
    protected void onFailure(HttpException error, String msg) {

    }
}
