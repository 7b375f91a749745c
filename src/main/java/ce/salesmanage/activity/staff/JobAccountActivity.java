/*
 * Shows a salesperson's work statistics. A single post to the job-account endpoint fills eight
 * counters, and each counter's row opens a drill-down screen. onSuccess copies eight string fields
 * from the reply's "result" object into tv1 to tv8 in order. onRestart posts again, so the figures
 * are refreshed each time the user returns. Rows ll_a and ll_b open two customer screens without
 * extras. ll_c to ll_h open CommunicateActivity with flag values "1" to "3" under two
 * visitType/type combinations.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作统计
 */
public class JobAccountActivity extends BaseHomeActivity implements View.OnClickListener {
	
	/**
	 * In order, tv1 to tv8 hold followSelectively, programQuotation, then day, week and month
	 * visit counts, then day, week and month phone counts.
	 */
	private TextView tv1, tv2, tv3,tv4,tv5 ,tv6,tv7,tv8;

	@Override
	protected int getContentView() {
		return R.layout.zj_job_account_activity;
	}

	@Override
	protected void initView(View view) {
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
	protected void request() {	
		// 工作统计请求
		String url = host + getString(R.string.url_job_account);
		// The statistics request is posted with no JSON body.
		post(url, false);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("ZjjobDetail=====", json);
		try {
			// getJSONObject and getString throw if a key is missing. The catch then stops, so
			// counters set before that key show new values and the rest keep their old text.
			JSONObject obj = new JSONObject(json);
			JSONObject obj2 = obj.getJSONObject("result");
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requesting on return keeps the counters current after the drill-down screens.
		request();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// This screen has no search, so the shared title bar's search icon is hidden.
		findViewById(R.id.iv_search).setVisibility(View.GONE);;
		tv_title.setText("工作统计");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first two rows open their customer screens with no extras.
		case R.id.ll_a:
			Intent intent = new Intent(this,JobCustomerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_b:

			Intent i =new Intent(this,JobCustomerSecondActivity.class);
			startActivity(i);
			break;
		// ll_c, ll_d and ll_e differ only in flag "1", "2" or "3", with visitType "2" and type
		// "1". index and mark are "1" in all six cases.
		case R.id.ll_c:
			Intent i1 = new Intent(this,CommunicateActivity.class);
			i1.putExtra("flag", "1");
			i1.putExtra("visitType","2");
			i1.putExtra("index", "1");
			i1.putExtra("mark", "1");
			i1.putExtra("type", "1");
			startActivity(i1);
			break;
		case R.id.ll_d:
			Intent i2 = new Intent(this,CommunicateActivity.class);
			i2.putExtra("flag", "2");
			i2.putExtra("visitType","2");
			i2.putExtra("index", "1");
			i2.putExtra("mark", "1");
			i2.putExtra("type", "1");
			startActivity(i2);
			break;
		case R.id.ll_e:
			Intent i3 = new Intent(this,CommunicateActivity.class);
			i3.putExtra("flag", "3");
			i3.putExtra("visitType","2");
			i3.putExtra("index", "1");
			i3.putExtra("mark", "1");
			i3.putExtra("type", "1");
			startActivity(i3);
			break;
		// ll_f, ll_g and ll_h repeat flags "1" to "3" but swap to visitType "1" and type "2".
		case R.id.ll_f:
			Intent i4 = new Intent(this,CommunicateActivity.class);
			i4.putExtra("flag", "1");
			i4.putExtra("visitType","1");
			i4.putExtra("index", "1");
			i4.putExtra("mark", "1");
			i4.putExtra("type", "2");
			startActivity(i4);
			break;
		case R.id.ll_g:
			Intent i5 = new Intent(this,CommunicateActivity.class);
			i5.putExtra("flag", "2");
			i5.putExtra("visitType","1");
			i5.putExtra("index", "1");
			i5.putExtra("mark", "1");
			i5.putExtra("type", "2");
			startActivity(i5);
			break;
		case R.id.ll_h:
			Intent i6 = new Intent(this,CommunicateActivity.class);
			i6.putExtra("flag", "3");
			i6.putExtra("visitType","1");
			i6.putExtra("index", "1");
			i6.putExtra("mark", "1");
			i6.putExtra("type", "2");
			startActivity(i6);
			break;
		}
	}

}
