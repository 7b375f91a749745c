/*
 * Shows one contact's details, taken from a serialized LeaderRec and customer fields passed in the
 * launching intent's extras. getContentView stores those extras before returning the layout, and
 * initView then fills the title bar, the text rows and eight per-channel lists from them. Tapping
 * the phone icon opens the dialer with the mobile number. onSuccess handles a returned JSON
 * response by leaving the screen in one of two ways, chosen by the "tag" extra.
 */
package ce.salesmanage.activity.director;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.MyContactsActivity;
import ce.salesmanage.adapter.ContactDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.view.CustomListView;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjContactDetailActivity extends BaseHomeActivity implements View.OnClickListener{

    /**
     * Contact record from the "bean" extra; initViews and initListView dereference it throughout,
     * so a launch without it fails there.
     */
    private LeaderRec bean;
    private String custName;
    private String custId;
    /**
     * "0" makes onSuccess jump back to MyContactsActivity; any other value finishes with a result
     * for the caller instead.
     */
    private String tag;
    /**
     * getInt yields 0 when the extra is absent; only 1 has an effect, hiding the action row.
     */
    private int action;
    @Override
    protected int getContentView() {
        // These fields must be set before initView runs, since every init helper reads them.
        Bundle bundle = getIntent().getExtras();
        bean = (LeaderRec) bundle.getSerializable("bean");
        custName = bundle.getString("custName");
        custId = bundle.getString("custId");
        tag = bundle.getString("tag");
        action=bundle.getInt("action");
        return R.layout.zjactivity_contact_detail;
    }

    @Override
    protected void initView(View view) {
        initTopTitle();
        initViews();
        initListView();
    }

    private void initViews() {
        TextView linkManName = (TextView) findViewById(R.id.linkManName);
        TextView sex = (TextView) findViewById(R.id.sex);
        TextView postion = (TextView) findViewById(R.id.postion);
        TextView manDepartment = (TextView) findViewById(R.id.manDepartment);
        TextView mobilePhone = (TextView) findViewById(R.id.mobilePhone);
        TextView email = (TextView) findViewById(R.id.email);
        TextView cusName = (TextView) findViewById(R.id.custName);
        TextView tv_do = (TextView) findViewById(R.id.tv_do);
        LinearLayout ll_todo = (LinearLayout) findViewById(R.id.ll_todo);
        TextView address = (TextView) findViewById(R.id.address);
        TextView zipCode = (TextView) findViewById(R.id.zipCode);
        LinearLayout address_layout = (LinearLayout) findViewById(R.id.address_layout);
        LinearLayout  zipCode_layout = (LinearLayout) findViewById(R.id.zipCode_layout);
        LinearLayout  line_layout = (LinearLayout) findViewById(R.id.line_layout);
        ll_todo.setVisibility(View.GONE);
        ImageView phone = (ImageView) findViewById(R.id.phone);
        ImageView flag = (ImageView) findViewById(R.id.flag);

        linkManName.setText(bean.getLinkManName());
        sex.setText(bean.getSex());
        postion.setText(bean.getPostion());
        manDepartment.setText(bean.getManDepartment());
        mobilePhone.setText(bean.getMobilePhone());
        email.setText(bean.getEmail());
        cusName.setText(custName);
        address.setText(bean.getAddress());
        zipCode.setText(bean.getZipCode());
        // "0" means not a frequent contact: the marker icon hides and the action text offers to
        // set it; any other value shows the icon and offers to cancel.
        if(bean.getFlag().equals("0")){
            flag.setVisibility(View.GONE);
            tv_do.setText("设为常用联系人");
        } else {
            flag.setVisibility(View.VISIBLE);
            tv_do.setText("取消设为常用联系人");
        }
        if(action==1){
            ll_todo.setVisibility(View.GONE);
        }

        // Only an exactly empty address hides the address row, and its divider line goes with it;
        // an empty zip code hides just its own row.
        if(bean.getAddress().equals("")){
            address_layout.setVisibility(View.GONE);
            line_layout.setVisibility(View.GONE);
        }
        if(bean.getZipCode().equals("")){
            zipCode_layout.setVisibility(View.GONE);
        }
        phone.setOnClickListener(this);
        ll_todo.setOnClickListener(this);
    }

    private void initListView() {
        CustomListView telList = (CustomListView) findViewById(R.id.telList);
        CustomListView mailList = (CustomListView) findViewById(R.id.mailList);
        CustomListView qqList = (CustomListView) findViewById(R.id.qqList);
        CustomListView msnList = (CustomListView) findViewById(R.id.msnList);
        CustomListView wxList = (CustomListView) findViewById(R.id.wxList);
        CustomListView faxList = (CustomListView) findViewById(R.id.faxList);
        CustomListView msgList = (CustomListView) findViewById(R.id.msgList);
        CustomListView websiteList = (CustomListView) findViewById(R.id.websiteList);

        // Only the telephone list passes 0 as the third argument; the other seven pass 1. The last
        // argument is the Chinese channel name for that list.
        ContactDetailAdapter telAdapter = new ContactDetailAdapter(bean.getTelList(), this, 0, "电话");
        telList.setAdapter(telAdapter);
        ContactDetailAdapter mailAdapter = new ContactDetailAdapter(bean.getMailList(), this, 1, "邮箱");
        mailList.setAdapter(mailAdapter);
        ContactDetailAdapter qqAdapter = new ContactDetailAdapter(bean.getQqList(), this, 1, "QQ");
        qqList.setAdapter(qqAdapter);
        ContactDetailAdapter msnAdapter = new ContactDetailAdapter(bean.getMsnList(), this, 1, "MSN");
        msnList.setAdapter(msnAdapter);
        ContactDetailAdapter wxAdapter = new ContactDetailAdapter(bean.getWxList(), this, 1, "微信");
        wxList.setAdapter(wxAdapter);
        ContactDetailAdapter faxAdapter = new ContactDetailAdapter(bean.getFaxList(), this, 1, "传真");
        faxList.setAdapter(faxAdapter);
        ContactDetailAdapter msgAdapter = new ContactDetailAdapter(bean.getLetterList(), this, 1, "信件");
        msgList.setAdapter(msgAdapter);
        ContactDetailAdapter websiteAdapter = new ContactDetailAdapter(bean.getWebsiteList(), this, 1, "网址");
        websiteList.setAdapter(websiteAdapter);
    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        tv_title.setText("联系人详情");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back to the foreground, for example after returning
        // from the dialer opened by callTel.
        dialogCancel();
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onSuccess(String json) {
        // A tag of "0" restarts the contacts list; anything else returns RESULT_OK to the caller
        // with an empty intent.
        if(tag.equals("0")){
            Intent intent = new Intent();
            intent.setClass(this, MyContactsActivity.class);
            // With CLEAR_TOP, if MyContactsActivity is already on the back stack, everything above
            // it is removed, and this screen also finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone:
                // Dials the single mobile number, not the entries of the telephone list.
                callTel(bean.getMobilePhone(), this);
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the contact id, whereas requestUsual also sends the customer and contact fields;
     * both post without the progress flag.
     */
    private void requestUnusual(){
        String url = host + getString(R.string.url_contact_unusual);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("linkManId", bean.getLinkManId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, false);
    }

    private void requestUsual(){
        String url = host + getString(R.string.url_contact_usual);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custId", custId);
            jsonObject.put("custName", custName);
            jsonObject.put("linkManName", bean.getLinkManName());
            jsonObject.put("linkManId", bean.getLinkManId());
            jsonObject.put("sex", bean.getSex());
            jsonObject.put("dept", bean.getManDepartment());
            jsonObject.put("position", bean.getPostion());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        post(url, jsonObject, false);
    }

    /**
     * ACTION_DIAL opens the dialer with "tel:<number>" prefilled but does not place the call, so
     * no call permission is needed; mContext must be able to start activities.
     */
    public static void callTel( String tel, Context mContext) {

        Uri uri_n = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL,uri_n);
        mContext.startActivity(intent);

    }
}
