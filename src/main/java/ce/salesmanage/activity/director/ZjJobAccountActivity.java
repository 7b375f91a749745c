/*
 * Shows a director's work statistics, fetched from one endpoint: follow-up and quotation counts
 * plus day, week and month totals for visits and calls. request posts without a body, and
 * onSuccess copies eight fields from the reply's "result" object into eight text views. request is
 * also called from onResume and onRestart, so the figures are fetched again when the screen comes
 * back. Each of eight tiles opens a customer list; the six communication tiles differ only in the
 * extras they pass to CommunicateActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.CommunicateActivity;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjJobAccountActivity extends BaseHomeActivity implements
		View.OnClickListener
{
	/**
	 * tv1 to tv8 match the eight reply fields in order, from the follow-up count through the
	 * monthly call count.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;

	@Override
	protected int getContentView()
	{
		return R.layout.zj_job_account_activity;
	}

	@Override
	protected void initView(View view)
	{
		initTopTitle();
		tv1 = (TextView) findViewById(R.id.tv_job_followup);
		tv2 = (TextView) findViewById(R.id.tv_job_price);
		tv3 = (TextView) findViewById(R.id.tv_job_day);
		tv4 = (TextView) findViewById(R.id.tv_job_week);
		tv5 = (TextView) findViewById(R.id.tv_job_mouth);
		tv6 = (TextView) findViewById(R.id.tv_job_dayphone);
		tv7 = (TextView) findViewById(R.id.tv_job_weekphone);
		tv8 = (TextView) findViewById(R.id.tv_job_mouthphone);

		findViewById(R.id.ll_a).setOnClickListener(this);
		findViewById(R.id.ll_b).setOnClickListener(this);
		findViewById(R.id.ll_c).setOnClickListener(this);
		findViewById(R.id.ll_d).setOnClickListener(this);
		findViewById(R.id.ll_e).setOnClickListener(this);
		findViewById(R.id.ll_f).setOnClickListener(this);
		findViewById(R.id.ll_g).setOnClickListener(this);
		findViewById(R.id.ll_h).setOnClickListener(this);
	}

	@Override
	protected void request()
	{
		String url = host + getString(R.string.zj_url_job_account);
		// No request body is sent, and the second argument to post is false here.
		post(url, false);
	}

	@Override
	protected void onSuccess(String result)
	{
		Logger.i("ZjjobDetail=====", result);
		try
		{


			// Values are read as strings, so numbers in the reply appear as their text form.
			JSONObject obj = new JSONObject(result);
			// getJSONObject and getString throw JSONException when a key is missing. Views set
			// before the missing key then show new values, while later ones keep their old text.
			JSONObject obj2 = obj.getJSONObject("result");


			// 跟进中客户
			String s1 = obj2.getString("followSelectively");
			tv1.setText(s1);

			String s2 = obj2.getString("programQuotation");
			tv2.setText(s2);


			String s3 = obj2.getString("dayVisitTimes");
			tv3.setText(s3);
			String s4 = obj2.getString("weekVisitTimes");
			tv4.setText(s4);
			String s5 = obj2.getString("monthVisitTimes");
			tv5.setText(s5);

			String s6 = obj2.getString("dayTelTimes");
			tv6.setText(s6);
			String s7 = obj2.getString("weekTelTimes");
			tv7.setText(s7);
			String s8 = obj2.getString("monthTelTimes");
			tv8.setText(s8);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		request();
	}

	@Override
	protected void onFailure(HttpException error, String msg)
	{
	}

	private void initTopTitle()
	{
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// The shared title bar's search icon is hidden on this screen.
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText("工作统计");

		iv_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ZjJobAccountActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		request();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 跟进中的客户
		case R.id.ll_a:
			// The follow-up and closed-deal tiles open their own screens with no extras.
			Intent intent = new Intent(ZjJobAccountActivity.this,
					ZjJobCustomerActivity.class);
			startActivity(intent);
			break;

		// 已成单的客户
		case R.id.ll_b:
			Intent i = new Intent(ZjJobAccountActivity.this,
					ZjJobCustomerSecondActivity.class);
			startActivity(i);
			break;
		// 今日发消息记录
		case R.id.ll_c:
			// The six communication tiles use these extras. flag "1", "2" or "3" picks today, this
			// week or this month. visitType "2" with type "1" picks messages, and visitType "1"
			// with type "2" picks calls. index "3" and mark "2" are the same for all six.
			Intent i1 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i1.putExtra("flag", "1");
			i1.putExtra("visitType", "2");
			i1.putExtra("index", "3");
			i1.putExtra("mark", "2");
			i1.putExtra("type", "1");
			startActivity(i1);
			break;
		// 本周发消息记录
		case R.id.ll_d:
			Intent i2 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i2.putExtra("flag", "2");
			i2.putExtra("visitType", "2");
			i2.putExtra("index", "3");
			i2.putExtra("mark", "2");
			i2.putExtra("type", "1");
			startActivity(i2);
			break;

		// 本月发消息的客户
		case R.id.ll_e:
			Intent i3 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i3.putExtra("flag", "3");
			i3.putExtra("visitType", "2");
			i3.putExtra("index", "3");
			i3.putExtra("mark", "2");
			i3.putExtra("type", "1");
			startActivity(i3);
			break;

		// 今日打电话的客户
		case R.id.ll_f:
			// These call tiles use the same period flags as the message tiles above, with
			// visitType and type swapped.
			Intent i4 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i4.putExtra("flag", "1");
			i4.putExtra("visitType", "1");
			i4.putExtra("index", "3");
			i4.putExtra("mark", "2");
			i4.putExtra("type", "2");
			startActivity(i4);
			break;

		// 本周打电话的客户
		case R.id.ll_g:
			Intent i5 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i5.putExtra("flag", "2");
			i5.putExtra("visitType", "1");
			i5.putExtra("index", "3");
			i5.putExtra("mark", "2");
			i5.putExtra("type", "2");
			startActivity(i5);
			break;
		// 本月打电话的客户
		case R.id.ll_h:
			Intent i6 = new Intent(ZjJobAccountActivity.this,
					CommunicateActivity.class);
			i6.putExtra("flag", "3");
			i6.putExtra("visitType", "1");
			i6.putExtra("index", "3");
			i6.putExtra("mark", "2");
			i6.putExtra("type", "2");
			startActivity(i6);
			break;

		default:
			break;
		}

	}
}
