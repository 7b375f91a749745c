/*
 * Shows one intent-customer record, passed in as a serialized LeaderRec under "bean", and routes
 * the director to follow-up screens. getContentView reads the extras, and initView relies on that
 * because initTop and initContent fill the header, the detail fields and the reminder list from
 * the bean field. Whether the record counts as assigned decides which action rows are shown and
 * given click listeners. onClick then starts the release, distribution, dialer or add-customer
 * screens, each carrying values taken from the same bean.
 */
package ce.salesmanage.activity.director;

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
import ce.salesmanage.activity.staff.AddCustomerActivity;
import ce.salesmanage.activity.staff.ResultForReleaseActivity;
import ce.salesmanage.adapter.ZjCustomerDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.LeaderRec;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class ZjIntentDetailActivity extends BaseHomeActivity implements
		View.OnClickListener
{
	private LeaderRec bean;
	private int intentTag;
	private ListView remindtext;
    private ZjCustomerDetailAdapter adapter;
    private LinearLayout ll_cuidan;
	@Override
	protected int getContentView()
	{
		// bean must be set here before initView reads it; getInt returns 0 when "intentTag" is
		// absent.
		Bundle bundle = getIntent().getExtras();
		bean = (LeaderRec) bundle.getSerializable("bean");
		intentTag = bundle.getInt("intentTag");
		return R.layout.activity_intent_detail;
	}

	@Override
	protected void request()
	{

	}

	@Override
	protected void initView(View view)
	{
		initTop();
		initContent();
	}
	
	
	private void initContent(){
		
		TextView followFlag = (TextView) findViewById(R.id.followFlag);
		
		TextView reason = (TextView) findViewById(R.id.reason);
		TextView source = (TextView) findViewById(R.id.source);
		TextView companyname = (TextView) findViewById(R.id.companyname);
		TextView linkManName = (TextView) findViewById(R.id.linkManName);
		TextView address = (TextView) findViewById(R.id.address);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		TextView mail = (TextView) findViewById(R.id.mail);
		TextView demandSource = (TextView) findViewById(R.id.demandSource);
		ImageView flag = (ImageView) findViewById(R.id.flag);
		TextView tel = (TextView) findViewById(R.id.tel);
		TextView qq = (TextView) findViewById(R.id.qq);
		TextView memo = (TextView) findViewById(R.id.memo);
		remindtext = (ListView) findViewById(R.id.remindtext);
		
		 ll_cuidan = (LinearLayout) findViewById(R.id.ll_cuidan);
		 // Only the exact string "0" hides the reminder section; any other value, including an
		 // empty string, shows it.
		 if(bean.getIsRemind().equals("0")){
			 ll_cuidan.setVisibility(View.GONE);
		 }
		 else{
			 ll_cuidan.setVisibility(View.VISIBLE);
		 }
		 List<String> list = bean.getRemind();
		 // The adapter gets its own list holding the same reminder strings, so the adapter's list
		 // and the bean's list are separate objects.
		 List<String> remindCopy = new ArrayList<String>();
		 for(int i=0;i<list.size();i++){
			 remindCopy.add(list.get(i));
		 }
		 adapter = new ZjCustomerDetailAdapter(remindCopy,ZjIntentDetailActivity.this);
	     remindtext.setAdapter(adapter);
		
		if (bean.getFlag().equals("0"))
		{
			flag.setVisibility(View.GONE);
		} else
		{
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
		tel.setText(bean.getTel());
		qq.setText(bean.getQq());
		memo.setText(bean.getMemo());
		
		// The phone rows, their divider lines and the protect action start hidden for every
		// record, while the distribution row is always shown and clickable.
		findViewById(R.id.viewLine).setVisibility(View.GONE);
		findViewById(R.id.viewLine1).setVisibility(View.GONE);
		findViewById(R.id.phone).setVisibility(View.GONE);
		findViewById(R.id.phoneTel).setVisibility(View.GONE);
		findViewById(R.id.ll_protected).setVisibility(View.GONE);
		findViewById(R.id.ll_fenpei).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_fenpei).setOnClickListener(this);
		// 客户释放
		findViewById(R.id.ll_release).setOnClickListener(this);
		
		// Any assignFlag other than the exact text "未分配" counts as assigned: the action area is
		// swapped for the manager area, and followFlag shows the creation time.
		if (!bean.getAssignFlag().equals("未分配")) 
		{
			findViewById(R.id.ll_action).setVisibility(View.GONE);
			findViewById(R.id.ll_manager).setVisibility(View.VISIBLE);
			findViewById(R.id.yitiaoxian).setVisibility(View.GONE);
			followFlag.setText(bean.getCreateTime());
		}
		else
		{
			// For unassigned records, a blank mobile or tel hides that number's row and divider.
			// The listeners below are attached so the dial and protect cases in onClick can fire.
			if (bean.getMobile().equals(""))
			{
				findViewById(R.id.viewLine).setVisibility(View.GONE);
				findViewById(R.id.phone).setVisibility(View.GONE);
			}
			if (bean.getTel().equals(""))
			{
				findViewById(R.id.viewLine1).setVisibility(View.GONE);
				findViewById(R.id.phoneTel).setVisibility(View.GONE);
			}

			findViewById(R.id.phone).setOnClickListener(this);
			findViewById(R.id.phoneTel).setOnClickListener(this);
			findViewById(R.id.ll_protected).setOnClickListener(this);
		}
		
	}

	
	private void initTop()
	{
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header height is 20% of windowHeight, truncated to whole pixels; for example, 1920
		// gives 384.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		// The header title shows the order id of the record.
		tv_company.setText(bean.getOrderId());
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void onSuccess(String result)
	{
		
		
	}

	@Override
	protected void onFailure(HttpException error, String msg)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.ll_release://客户释放
			// The release screen receives the customer id plus "intentTag" as the string "2".
			Intent intent = new Intent(ZjIntentDetailActivity.this,ResultForReleaseActivity.class);
			intent.putExtra("intentCustId", bean.getIntentCustId());
			intent.putExtra("intentTag", "2");
			startActivity(intent);
			break;
		case R.id.ll_fenpei:
			Intent intentDistri = new Intent(this, ZjDistributionActivity.class);
			intentDistri.putExtra("intentCustId", bean.getIntentCustId());
			startActivity(intentDistri);

			break;
		case R.id.phone:
			callTel(bean.getMobile(), this);
			break;
		case R.id.phoneTel:
			callTel(bean.getTel(), this);
			break;
		case R.id.ll_protected:
			// The add-customer screen is prefilled from this record, with "from" set to "1". Its
			// id key is spelled "IntentCustId", unlike the "intentCustId" sent to the release and
			// distribution screens, so the receiver must read that spelling.
			Intent intent_pro = new Intent(this,AddCustomerActivity.class);
			intent_pro.putExtra("from", "1");
			intent_pro.putExtra("companyName", bean.getCompanyname());
			intent_pro.putExtra("IntentCustId", bean.getIntentCustId());
			intent_pro.putExtra("mail", bean.getMail());
			intent_pro.putExtra("linkManName", bean.getLinkManName());
			intent_pro.putExtra("mobile", bean.getMobile());
			intent_pro.putExtra("linkManSex", bean.getLinkManSex());
			startActivity(intent_pro);
			break;

		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	public static void callTel(String tel, Context context)
	{
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
		// an empty number still opens the dialer with "tel:". The method is static so any Context
		// that can start activities can reuse it.
		Uri telUri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}

}
