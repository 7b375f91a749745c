/*
 * Displays one intent customer record passed in as a Serializable "bean" with an int "intentTag",
 * and routes taps to follow-up screens. No network call is made, because request, onSuccess and
 * onFailure are empty, so every field comes from the bean. Tag 1 (the manager view) hides the
 * phone and protect rows and shows the distribute row. When the record is assigned, it also shows
 * the salesperson and follow status. Any other tag shows dial rows only for non-empty numbers,
 * plus the protect action. onClick dispatches by view id to back, release result, distribution,
 * dialing and add-customer screens.
 */
package ce.salesmanage.activity.staff;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgDistributionActivity;
import ce.salesmanage.adapter.ZjCustomerDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.LeaderRec;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向客户明细界面
 */
public class IntentDetailActivity extends BaseHomeActivity implements View.OnClickListener {

	private ListView remindtext;
	private LeaderRec bean;

	private ZjCustomerDetailAdapter adapter;
	private int intentTag;
	private LinearLayout ll_cuidan;

	@Override
	protected int getContentView() {
		Bundle bundle = getIntent().getExtras();
		// Both extras are read before initView runs initTop and initContent, which use them.
		// getInt falls back to 0 if "intentTag" is absent, which gives the staff layout.
		bean = (LeaderRec) bundle.getSerializable("bean");
		intentTag = bundle.getInt("intentTag");
		return R.layout.activity_intent_detail;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initContent();
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	private void initContent() {
		TextView salername = (TextView) findViewById(R.id.salername);
		TextView followFlag = (TextView) findViewById(R.id.followFlag);
		
		TextView reason = (TextView) findViewById(R.id.reason);
		TextView source = (TextView) findViewById(R.id.source);
		TextView companyname = (TextView) findViewById(R.id.companyname);
		TextView linkManName = (TextView) findViewById(R.id.linkManName);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		TextView address = (TextView) findViewById(R.id.address);
		TextView mail = (TextView) findViewById(R.id.mail);
		TextView demandSource = (TextView) findViewById(R.id.demandSource);
		ImageView flag = (ImageView) findViewById(R.id.flag);
		TextView tel = (TextView) findViewById(R.id.tel);
		TextView qq = (TextView) findViewById(R.id.qq);
		TextView memo = (TextView) findViewById(R.id.memo);
		remindtext = (ListView) findViewById(R.id.remindtext);
		ll_cuidan = (LinearLayout) findViewById(R.id.ll_cuidan);
		
		// The flag, isRemind, assignFlag, mobile and tel values are compared with equals, so each
		// must be non-null. A flag of "0" hides the marker image, and any other value shows it.
		if(bean.getFlag().equals("0")){
			flag.setVisibility(View.GONE);
		}else{
			flag.setVisibility(View.VISIBLE);
		}
		reason.setText(bean.getReason());
		source.setText(bean.getSource());
		companyname.setText(bean.getCompanyname());
		linkManName.setText(bean.getLinkManName());
		mobile.setText(bean.getMobile());
		address.setText(bean.getAddress());
		mail.setText(bean.getMail());
		demandSource.setText(bean.getDemandSource());
		memo.setText(bean.getMemo());
		tel.setText(bean.getTel());
		qq.setText(bean.getQq());
		
		if(bean.getIsRemind().equals("0")){
			ll_cuidan.setVisibility(View.GONE);
		}else{
			ll_cuidan.setVisibility(View.VISIBLE);
		}
		
		// The reminders are copied into a new list, so the adapter holds its own list rather than
		// the bean's. getRemind must not return null.
		List<String> list = bean.getRemind();
	    List<String> remindCopy = new ArrayList<String>();
	    for(int i = 0;i<list.size();i++ ){
	    	remindCopy.add(list.get(i));
	    }
	    adapter = new ZjCustomerDetailAdapter(remindCopy, this);
        remindtext.setAdapter(adapter);
	    if (intentTag == 1) {// 管理员的意向客户
			findViewById(R.id.viewLine).setVisibility(View.GONE);
			findViewById(R.id.viewLine1).setVisibility(View.GONE);
			findViewById(R.id.phone).setVisibility(View.GONE);
			findViewById(R.id.phoneTel).setVisibility(View.GONE);
			findViewById(R.id.ll_protected).setVisibility(View.GONE);
			findViewById(R.id.ll_fenpei).setVisibility(View.VISIBLE);
			
			findViewById(R.id.ll_fenpei).setOnClickListener(this);
			// Any assign flag other than "未分配" (unassigned) hides the action row. It shows the
			// manager row, filled with the salesperson name and follow status.
			if (!bean.getAssignFlag().equals("未分配")) {
				findViewById(R.id.ll_action).setVisibility(View.GONE);
				findViewById(R.id.ll_manager).setVisibility(View.VISIBLE);
				salername.setText(bean.getSalerName());
				followFlag.setText(bean.getFollowFlag());
			}
			
		} else {
			// An empty mobile hides its dial row and divider, and an empty tel does the same for
			// its own pair. A number that is only spaces still counts as non-empty.
			if (bean.getMobile().equals("")) {
				findViewById(R.id.viewLine).setVisibility(View.GONE);
				findViewById(R.id.phone).setVisibility(View.GONE);
			} 
			if (bean.getTel().equals("")){
				findViewById(R.id.viewLine1).setVisibility(View.GONE);
				findViewById(R.id.phoneTel).setVisibility(View.GONE);
			}
			
			findViewById(R.id.phone).setOnClickListener(this);
			findViewById(R.id.phoneTel).setOnClickListener(this);
			findViewById(R.id.ll_protected).setOnClickListener(this);
		}
		// The release row is active in both views. Its target receives the tag back in string
		// form.
		findViewById(R.id.ll_release).setOnClickListener(this);
	}

	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header takes a fifth of windowHeight, truncated to whole pixels: 1920 gives 384.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(bean.getOrderId());
		findViewById(R.id.back).setOnClickListener(this);
	}
	

	@Override
	protected void onSuccess(String json) {
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: 
			finish();
			break;
		case R.id.ll_release:
			Intent intent = new Intent(this,
					ResultForReleaseActivity.class);
			intent.putExtra("intentCustId", bean.getIntentCustId());
			// The int tag is converted back to the "0"/"1" strings the list screen uses. Any
			// non-zero value becomes "1".
			if(intentTag==0){
				intent.putExtra("intentTag","0");
			}else{
				intent.putExtra("intentTag","1");
			}
			
			startActivity(intent);
			break;
		case R.id.ll_fenpei:
			//点击分配，进入分配界面
			Intent intentDistri = new Intent(this,
					MgDistributionActivity.class);
			intentDistri.putExtra("intentCustId", bean.getIntentCustId());
			startActivity(intentDistri);
			break;
		case R.id.phone:
			callTel(bean.getMobile(),this);
			break;
		case R.id.phoneTel:
			callTel(bean.getTel(),this);
			break;
		case R.id.ll_protected:
			Intent intent_pro = new Intent(this,
					AddCustomerActivity.class);
			// The add-customer screen is pre-filled with this record's company, id and contact
			// details, and "from" is set to "1".
			intent_pro.putExtra("from", "1");
			intent_pro.putExtra("companyName", bean.getCompanyname());
			intent_pro.putExtra("IntentCustId", bean.getIntentCustId());
			intent_pro.putExtra("mail", bean.getMail());
			intent_pro.putExtra("linkManName", bean.getLinkManName());
			intent_pro.putExtra("mobile", bean.getMobile());
			intent_pro.putExtra("linkManSex", bean.getLinkManSex());
			startActivity(intent_pro);
			break;
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
	 * call. The number is appended to "tel:" exactly as stored.
	 */
	public static void callTel(String tel,Context context) {
		// 拨打电话
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

}
