/*
 * Lets the user choose a customer, a sales action and one of that customer's contacts, then passes
 * the choices to RecordNextActivity. Intent extras read in getContentView set tag, which decides
 * the action list, the default visitType and which search screen picks the customer. The
 * customer's custId is posted to the contact-list URL, and onSuccess parses the reply into a
 * Leader and fills the contact grid. Choosing another customer in onActivityResult clears the
 * chosen contact and loads the grid again. The acts and contacts lists only record taps, and the
 * Next button checks that both are non-empty.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.director.ZjSearchActivity;
import ce.salesmanage.activity.manager.MgSearchActivity;
import ce.salesmanage.adapter.ActGridViewAdapter;
import ce.salesmanage.adapter.ContactGridAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述：选择跟进客户
 */
public class RecordActivity extends BaseHomeActivity implements OnClickListener{
	private Leader bean;
	private ContactGridAdapter adapter_contact;
	private ActGridViewAdapter adapter;
	private GridView gridview_contact;
	private TextView tv_cus_name;
	private GridView gridview_act;
	protected static final int REQUEST_COMPANY = 0;
	private String custname;
	/**
	 * These hold tapped grid positions and are only checked for size in onClick, so repeated taps
	 * just add duplicates and any entry counts as a choice made.
	 */
	private ArrayList<Object>acts=new ArrayList<Object>();
	private ArrayList<Object>contacts=new ArrayList<Object>();
	private String custId;
	private String visitType;
	private String linkManName;
	private String linkManId;
	private String tag;
	private String tagFrom;
	private String oldOrNew;
	/**
	 * tag, tagFrom, custName and custId are later compared with equals, so the starting Intent has
	 * to supply them; initGridViewAct also relies on tag being set here first.
	 */
	@Override
	protected int getContentView() {
		Intent intent=getIntent();
		custname=intent.getStringExtra("custName");
		custId=intent.getStringExtra("custId");
		tag=intent.getStringExtra("tag");
		tagFrom=intent.getStringExtra("tagFrom");
		oldOrNew=intent.getStringExtra("oldOrNew");
		return R.layout.activity_record;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initGridViewAct();
		initGridViewContact();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	private void initGridViewContact() {
		//联系人
		gridview_contact = (GridView) findViewById(R.id.gridview_contact);
		contacts.clear();
		gridview_contact.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {
				// position indexes bean.getResult(), the same list setData gave the adapter, so
				// the row tapped and the contact read stay aligned.
				adapter_contact.setSeclection(position);
				adapter_contact.notifyDataSetChanged();
				linkManName = bean.getResult().get(position).getLinkManName();
				linkManId = bean.getResult().get(position).getLinkManId();
				contacts.add(position);
			}
		});

	}
	private void initGridViewAct() {
		gridview_act = (GridView) findViewById(R.id.gridview_act);
		final List<String> list=new ArrayList<String>();
		// tag "0" offers three actions, "1" only the manager return visit, and any other value
		// only the director return visit.
		if(tag.equals("0")){
			 list.add("拜访");
			 list.add("打电话");
			 list.add("发邮件");
		}else  if(tag.equals("1")){
			list.add("经理回访");
		}else{
		list.add("总监回访");
		}
		adapter=new ActGridViewAdapter(list, this);
		gridview_act.setAdapter(adapter);
		acts.clear();
		// The default visitType matches the first item, which is preselected. Adding 0 to acts
		// counts it as chosen, so Next only waits for a contact; e.g. tag "1" gives the list with
		// the manager return visit only and visitType "3".
		if(tag.equals("0")){
		visitType="2";
		adapter.setSeclection(0);
		}else if(tag.equals("1")){
		visitType="3";
		adapter.setSeclection(0);
		}else{
		visitType="7";
		adapter.setSeclection(0);
		}

		acts.add(0);
		gridview_act.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				String name=list.get(position);
				// Label to visitType code: call 1, visit 2, manager return visit 3, email 4,
				// director return visit 7.
				if(name.equals("打电话")){
					visitType="1";
				}else if(name.equals("发邮件")){
					visitType="4";
				}else if(name.equals("拜访")){
					visitType="2";
				}else if(name.equals("经理回访")){
					visitType="3";
				}else if(name.equals("总监回访")){
					visitType="7";
				}
				acts.add(position);
			}
		});


	}

	private void initTopTitle() {
		this.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.findViewById(R.id.tv_next).setOnClickListener(this);
		this.findViewById(R.id.rl_cus_name).setOnClickListener(this);
		tv_cus_name = (TextView) findViewById(R.id.tv_cus_name);

	}
	@Override
	protected void request() {
		// With a customer already given, the row's arrow is hidden and the row made unclickable,
		// so the customer stays fixed and contacts load at once; otherwise the user must pick one
		// through rl_cus_name.
		if(!custname.equals("")&&!custId.equals("")){

		tv_cus_name.setText(custname);
		gridview_contact.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_into).setVisibility(View.GONE);
		findViewById(R.id.rl_cus_name).setClickable(false);
        requestNet();
		}
	}
	@Override
	protected void onSuccess(String json) {
		Logger.i("contactList=====", json);
		try {
			// A parse error is only printed, leaving bean and the contact grid as they were.
			bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		 adapter_contact = new ContactGridAdapter(bean.getResult(),
				RecordActivity.this);
		gridview_contact.setAdapter(adapter_contact);
	}
	@Override
	protected void onFailure(HttpException error, String msg) {
		// A failed request is only printed; the contact grid stays as it was.
		System.out.println("msg====="+msg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_next:
			if(contacts.size()!=0&&acts.size()!=0){
				Intent intent=new Intent(this,RecordNextActivity.class);
				intent.putExtra("custName", custname);
				intent.putExtra("custId", custId);
				intent.putExtra("oldOrNew", oldOrNew);
				intent.putExtra("linkManId", linkManId);
				intent.putExtra("linkManName", linkManName);
				intent.putExtra("visitType", visitType);
				// tag and tagFrom are reduced to "0" or "1": for example tag "2" (director) is
				// forwarded as "1", the same as a manager.
				if(tag.equals("0")){
					intent.putExtra("tag","0");
				}else{
					intent.putExtra("tag","1");
				}
				if(tagFrom.equals("0")){
					intent.putExtra("tagFrom","0");
				}else{
					intent.putExtra("tagFrom","1");
				}

				startActivity(intent);
			}else{
				Toast.makeText(this, "请选择销售动作或联系人！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_cus_name:
			// Each search screen is opened with REQUEST_COMPANY, so onActivityResult handles all
			// three.
			if(tag.equals("0")){
				Intent intent_company=new Intent(this,SearchCompanyActivity.class);
				intent_company.putExtra("tag","1");
				 startActivityForResult(intent_company, REQUEST_COMPANY);
			}else if(tag.equals("1")){
				Intent intent=new Intent(this,MgSearchActivity.class);
				intent.putExtra("tag","1");
				 startActivityForResult(intent, REQUEST_COMPANY);
			}else{
				Intent intent=new Intent(this,ZjSearchActivity.class);
				intent.putExtra("tag","1");
				 startActivityForResult(intent, REQUEST_COMPANY);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_COMPANY:
			// 未选择客户直接返回时没有数据
			if(data==null){
				break;
			}
			//获取客户名称
			custname = data.getStringExtra("name");  
			custId = data.getStringExtra("custId");
			// An empty name shows the placeholder label, but the contact request below is still
			// sent with the returned custId.
			if(custname.equals("")){
				tv_cus_name.setText("客户名称");
			}else{
				tv_cus_name.setText(custname);
			}
			gridview_contact.setVisibility(View.VISIBLE);
			// The contact list is reloaded for the new custId, and setData replaces the adapter.
			// Earlier entries in contacts are cleared, so a contact must be tapped again.
			contacts.clear();
			requestNet();

			break;

		default:
			break;
		}
	}

	private void requestNet() {

		// The body is the JSON object with the single key custId; a JSONException from put is only
		// printed and the post is still made.
		String url=host+getString(R.string.url_contact_list);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("custId",custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}
}
