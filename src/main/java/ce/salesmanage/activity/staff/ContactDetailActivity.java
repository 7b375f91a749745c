/*
 * Shows one contact, passed in as a LeaderRec, with its fields and eight contact-channel lists.
 * From here the user can open the phone dialer, toggle the contact's common-contact status or open
 * the editor. Each toggle posts to one of two endpoints through post(), and onSuccess then either
 * returns to MyContactsActivity or finishes with RESULT_OK, depending on the tag extra. When the
 * editor returns a Leader, the record with the same linkManId replaces bean and the views are
 * filled again. requestCheck and requestDial form a separate chain: the first fetches a token, and
 * the second uses it to ask a remote service to place a call.
 */
package ce.salesmanage.activity.staff;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ContactDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.view.CustomListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailActivity extends BaseHomeActivity implements
		View.OnClickListener {
	/**
	 * The contact being shown; onActivityResult replaces it with the edited record.
	 */
	private LeaderRec bean;
	private String custName;
	private int position;
	private String custId;
	/**
	 * Decides where onSuccess goes after a toggle: "0" returns to the contacts list, and anything
	 * else returns a result to the caller.
	 */
	private String tag;
	/**
	 * A value of 1 hides the common-contact toggle row.
	 */
	private int action;

	@Override
	protected int getContentView() {
		// Every field comes from the extras bundle; custId and custName belong to the owning
		// customer and are sent by requestUsual.
		Bundle bundle = this.getIntent().getExtras();
		bean = (LeaderRec) bundle.getSerializable("bean");
		custName = bundle.getString("custName");
		position = bundle.getInt("position");
		custId = bundle.getString("custId");
		tag = bundle.getString("tag");
		action = bundle.getInt("action");
		return R.layout.activity_contact_detail;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initViews();
		initListView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
		// request() is empty in this class, so a restart only dismisses the dialog.
		request();
	};
	
	private void initViews() {
		TextView linkManName = (TextView) findViewById(R.id.linkManName);
		TextView sex = (TextView) findViewById(R.id.sex);
		TextView postion = (TextView) findViewById(R.id.postion);
		TextView manDepartment = (TextView) findViewById(R.id.manDepartment);
		TextView mobilePhone = (TextView) findViewById(R.id.mobilePhone);
		TextView email = (TextView) findViewById(R.id.email);
		TextView cusName = (TextView) findViewById(R.id.custName);
		TextView address = (TextView) findViewById(R.id.address);
		TextView zipCode = (TextView) findViewById(R.id.zipCode);
		TextView tv_do = (TextView) findViewById(R.id.tv_do);
		LinearLayout ll_todo = (LinearLayout) findViewById(R.id.ll_todo);
		LinearLayout address_layout = (LinearLayout) findViewById(R.id.address_layout);
		LinearLayout zipCode_layout = (LinearLayout) findViewById(R.id.zipCode_layout);
		LinearLayout line_layout = (LinearLayout) findViewById(R.id.line_layout);
		ImageView phone = (ImageView) findViewById(R.id.phone);
		ImageView flag = (ImageView) findViewById(R.id.flag);
		linkManName.setText(bean.getLinkManName());
		sex.setText(bean.getSex());
		postion.setText(bean.getPostion());
		manDepartment.setText(bean.getManDepartment());
		mobilePhone.setText(bean.getMobilePhone());
		email.setText(bean.getEmail());
		address.setText(bean.getAddress());
		zipCode.setText(bean.getZipCode());
		cusName.setText(custName);
		// Flag "0" means the contact is not a common contact: the marker icon is hidden and the
		// button offers to set it; otherwise it offers to cancel.
		if (bean.getFlag().equals("0")) {
			// 设为常用联系人
			flag.setVisibility(View.GONE);
			tv_do.setText("设为常用联系人");
		} else {
			flag.setVisibility(View.VISIBLE);
			tv_do.setText("取消设为常用联系人");

		}
		if(action == 1){
			ll_todo.setVisibility(View.GONE);
		}
		// An empty address hides both its row and the divider line; an empty zip code hides only
		// its row.
		if(bean.getAddress().equals("")){
			address_layout.setVisibility(View.GONE);
			line_layout.setVisibility(View.GONE);
		}
		if(bean.getZipCode().equals("")){
			zipCode_layout.setVisibility(View.GONE);
		}
		
		// Both views route to onClick below, which switches on the view id.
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
		// Each channel gets its own adapter and label; the phone list alone is built with 0 as the
		// third argument, the rest with 1.
		ContactDetailAdapter telAdapter = new ContactDetailAdapter(
				bean.getTelList(), this, 0, "电话");
		telList.setAdapter(telAdapter);
		ContactDetailAdapter mailAdapter = new ContactDetailAdapter(
				bean.getMailList(), this, 1, "邮箱");
		mailList.setAdapter(mailAdapter);
		ContactDetailAdapter qqAdapter = new ContactDetailAdapter(
				bean.getQqList(), this, 1, "QQ");
		qqList.setAdapter(qqAdapter);
		ContactDetailAdapter msnAdapter = new ContactDetailAdapter(
				bean.getMsnList(), this, 1, "MSN");
		msnList.setAdapter(msnAdapter);
		ContactDetailAdapter wxAdapter = new ContactDetailAdapter(
				bean.getWxList(), this, 1, "微信");
		wxList.setAdapter(wxAdapter);
		ContactDetailAdapter faxAdapter = new ContactDetailAdapter(
				bean.getFaxList(), this, 1, "传真");
		faxList.setAdapter(faxAdapter);
		ContactDetailAdapter msgAdapter = new ContactDetailAdapter(
				bean.getLetterList(), this, 1, "信件");
		msgList.setAdapter(msgAdapter);
		ContactDetailAdapter websiteAdapter = new ContactDetailAdapter(
				bean.getWebsiteList(), this, 1, "网址");
		websiteList.setAdapter(websiteAdapter);
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		View iv_setting = findViewById(R.id.iv_search);
		iv_setting.setVisibility(View.GONE);
		View iv_addnew = findViewById(R.id.iv_addnew);
		iv_addnew.setVisibility(View.VISIBLE);

		tv_title.setText("联系人详情");
		// This is the same view as iv_addnew, which was made visible above.
		ImageView addnew = (ImageView) findViewById(R.id.iv_addnew);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		addnew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("bean", bean);
				i.setClass(ContactDetailActivity.this,
						EditorContactActivity.class);
				// onActivityResult never checks this request code; it acts on any non-null data.
				startActivityForResult(i, 0x222);
			}
		});

	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MyContactsActivity and closes the
		// activities above it, so the list there can show the new flag.
		if (tag.equals("0")) {
			Intent intent = new Intent();
			intent.setClass(this, MyContactsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			callTel(bean.getMobilePhone(), this);
			break;
		case R.id.ll_todo:
			// The current flag chooses the call: "0" sets the contact as common, and any other
			// value cancels it.
			if (bean.getFlag().equals("0")) {
				requestUsual();
			} else {
				requestUnusual();
			}
			break;

		default:
			break;
		}

	}

	protected void requestCheck(final String phoneNum) {
		// A GET whose response body is used as-is as the token query part for requestDial; on
		// failure nothing happens.
		String url = "http://passport6303.tq.cn:81/pulse?uin=YOUR_UIN&pw=YOUR_PASSWORD";
		HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException erro, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String token = responseInfo.result;
				requestDial(phoneNum, token);
			}
		});
	}

	protected void requestDial(final String phoneNum, String token) {
		// The phone number is URL-encoded, but the token is appended raw at the end of the query.
		String url = "http://cp6303.tq.cn:9100/vip/oper.do?op=makecall&phone="
				+ Uri.encode(phoneNum) + "&uin=YOUR_UIN&admin_uin=YOUR_ADMIN_UIN&" + token;
		HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.GET, url.trim(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException erro, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The toast appears only when the trimmed body equals "error_success"; any other
				// reply shows nothing.
				if (responseInfo.result.trim().equals("error_success")) {
					Toast.makeText(ContactDetailActivity.this, "电话已呼出！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 取消设为常用联系人
	 */
	private void requestUnusual() {
		String url = host + getString(R.string.url_contact_unusual);
		JSONObject jsonObject = new JSONObject();
		try {
			// Cancelling needs only the contact id, while setting sends the full contact and
			// customer details.
			jsonObject.put("linkManId", bean.getLinkManId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);

	}

	private void requestUsual() {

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
			jsonObject.put("address", bean.getAddress());
			jsonObject.put("zipCode", bean.getZipCode());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	public static void callTel(String tel, Context context) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Searches the returned list for the record with the same linkManId; if none matches, bean
		// stays as it was. Both fill methods then run again, and initViews registers its click
		// listeners again.
		if (data != null) {
			Leader result = (Leader) data
					.getSerializableExtra("result");

			for (LeaderRec rec : result.getResult()) {
				if (rec.getLinkManId().equals(bean.getLinkManId())) {
					bean = rec;
				}
			}
			initViews();
			initListView();
		}
	}
}
