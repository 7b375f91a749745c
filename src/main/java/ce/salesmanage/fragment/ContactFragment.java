/*
 * Lists the contacts of one customer, whose id and name come from the host activity's intent, and
 * lets the user add contacts when action is 0. request posts the customer id, and onSuccess fills
 * the count label and builds the adapter, which is given handler. Message 1 on that handler opens
 * the contact detail. The add button opens a choice dialog whose options start the card scanner or
 * the add-contact screen, and returning from any of these screens reloads the list.
 */
package ce.salesmanage.fragment;

import android.app.Dialog;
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
import ce.salesmanage.activity.ScanCardActivity;
import ce.salesmanage.activity.staff.AddContactsActivity;
import ce.salesmanage.activity.staff.ContactDetailActivity;
import ce.salesmanage.adapter.ContactFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.DialogObtion;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
	private ListView listview;
	private TextView tv_total_num,tv_nodatas;
	private FrameLayout fl_content;
	
	private Dialog singleChooseDialog;
	
	private String custId,custName;
	
	/**
	 * Request codes for the detail, new-contact and card-scan screens; onActivityResult reloads
	 * for all three.
	 */
	protected static final int REQUEST = 0,REQUEST_CONTACT = 1,REQUEST_CONTACT_SCANCARD = 2;
	
	private int action;//0是可编辑，1是不可编辑
	public ContactFragment(){
		
	}
	
	/**
	 * action goes into the arguments so getCreateView can restore it after the system recreates
	 * the fragment.
	 */
	public ContactFragment(int action){
		this.action = action;
		Bundle args = new Bundle();
		args.putInt("action", action);
		setArguments(args);
	}
	
	/**
	 * Needs custId and custName in the host activity's intent extras; with no extras the bundle is
	 * null and this throws. action comes back from the arguments when the system recreates the
	 * fragment.
	 */
	@Override
	protected int getCreateView() {
		action = getArguments().getInt("action");
		Bundle bundle = getActivity().getIntent().getExtras();
		custId = bundle.getString("custId");
		custName = bundle.getString("custName");
		
		return R.layout.product_fragment;
	}

	@Override
	protected void initView(View view) {
		tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
		listview = (ListView) view.findViewById(R.id.lv_product);
		fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
		view.findViewById(R.id.ll_add_contact).setOnClickListener(this);
		// Only action 0 shows the add button; the click listener is attached either way.
		if (action == 0) {
			view.findViewById(R.id.ll_add_contact).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.ll_add_contact).setVisibility(View.GONE);
		}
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
		
		// Sends only the customer id; the whole list comes back in one reply, with no paging.
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("contactList=====", json);
		
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// The count label uses the number of rows returned, not a server total.
			if (bean.getResult().size()!=0) {
				tv_total_num.setText("共"+bean.getResult().size()+"条");
				fl_content.setVisibility(View.VISIBLE);
				tv_nodatas.setVisibility(View.GONE);
			}else{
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
		ContactFragAdapter adapter = new ContactFragAdapter(bean.getResult(), getActivity(),handler);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_scancard://扫名片
			// singleChooseDialog is only created in the ll_add_contact branch, with this fragment
			// as its listener, so the dialog's two choices come back here; each closes the dialog
			// first.
			singleChooseDialog.dismiss();
			intoScanCardActivity();
			break;
		case R.id.id_addcard://新联系人
			singleChooseDialog.dismiss();
			intoAddContactsActivity();
			break;
		
		case R.id.ll_add_contact:
			singleChooseDialog = DialogObtion.SingleChooseDialog(getActivity(),
					this);
			singleChooseDialog.getWindow().setLayout(Global.WINDOW_WIDTH,
					Global.WINDOW_HEIGHT);
			singleChooseDialog.show();
			break;
		default:
			break;
		}
		
	}
	
	/** 进入到Scan Card Activity */
	protected void intoScanCardActivity() {
		Intent intent = new Intent(getActivity(), ScanCardActivity.class);
		intent.putExtra("custName", custName);
		intent.putExtra("custId", custId);// 联系人所属客户id
		startActivityForResult(intent, REQUEST_CONTACT_SCANCARD);
	}
	
	private void intoAddContactsActivity() {
		// 跳转到添加联系人界面
		Intent intent = new Intent(getActivity(), AddContactsActivity.class);
		intent.putExtra("custName", custName);
		intent.putExtra("custId", custId);// 联系人所属客户id
		intent.putExtra("tag", "1");
		startActivityForResult(intent, REQUEST_CONTACT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are ignored: any return from the detail, add or scan screen reloads
		// the list.
		switch (requestCode) {
		case REQUEST:
			request();
			break;
		case REQUEST_CONTACT:
			request();
			break;
		case REQUEST_CONTACT_SCANCARD:
			request();
			break;
		}
	}
	/**
	 * On message 1, adds customer id, name, tag and action to the message's bundle and opens the
	 * detail screen with REQUEST, so the list reloads on return.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle b = msg.getData();
				
				b.putString("custName", custName);
				b.putString("custId", custId);
				b.putString("tag", "1");
				b.putInt("action", action);
				
				Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, REQUEST);
			}
		};
	};
	
	
}
