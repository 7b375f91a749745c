/*
 * Form that creates a schedule entry or, when an "id" extra is present, edits one, prefilled from
 * intent extras. Start and end come from a DateTimeDialog, with tag choosing the target field.
 * Type, customer and reminder come from chooser activities started for a result and are applied in
 * onActivityResult. On finish, the form validates the fields, posts to the save or edit URL, and
 * registers a local AlarmManager reminder, keeping its PendingIntent in a static map keyed by
 * start time. onSuccess broadcasts "exit" when editing and then closes.
 */
package ce.salesmanage.activity.director;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.ChooseTypeActivity;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.receiver.NotificationReceiver;
import ce.salesmanage.utils.DateTimeDialog;
import ce.salesmanage.utils.StringUtils;

import com.lidroid.xutils.exception.HttpException;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建日程
 */
public class ZjCreateScheduleActivity extends BaseHomeActivity implements View.OnClickListener{

	/**
	 * Request codes let onActivityResult tell which chooser replied.
	 */
	protected static final int REQUEST_COMPANY = 0;
	protected static final int REQUEST_TYPE = 1;
	protected static final int REQUEST_REMANDER = 2;

	/**
	 * 0 targets the start field and 1 the end field; set just before showDialog and read later in
	 * the dialog callback.
	 */
	private int tag;
	private EditText tvTitle;
    private EditText tvContent;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tvType;
	private TextView tvCustName;
	private TextView tvEarly;

	private String title;
	private String type;
	private String startTime;
	private String endTime;
	private String custName;
	private String earlyRemindDesc;
	private String content;
	private String content2;
	private String id;
	private String custId;
	private String remander;
	/**
	 * Set from the type chooser's reply, then overwritten in requestNet from the type text; text
	 * matching none of the four labels keeps the earlier value (the chooser's, or 0).
	 */
	private int mTypeId;
	private String mTypeContent;
	/**
	 * Static, so shared by all instances; a second schedule with the same start-time string
	 * replaces the earlier map entry.
	 */
	public static Map<String, PendingIntent> mapList = new HashMap<String, PendingIntent>();
	/**
	 * Passed on to NotificationReceiver as the "tag" extra of the reminder.
	 */
	private String mTag;
	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		custName = intent.getStringExtra("custName");
		earlyRemindDesc = intent.getStringExtra("earlyRemindDesc");
		content = intent.getStringExtra("content");
		// null means create and non-null means edit; this decides the URL, the "id" field and the
		// broadcast in onSuccess.
		id = intent.getStringExtra("id");
		mTag = intent.getStringExtra("mTag");
		return R.layout.activity_mgcreate_schedule;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();

		initContent();
	}

	private void initContent() {
		tv_start = (TextView) findViewById(R.id.tvStart);
		tv_end = (TextView) findViewById(R.id.tvEnd);
		tvTitle = (EditText) findViewById(R.id.tvTitle);
		tvType = (TextView) findViewById(R.id.tvType);
		tvCustName = (TextView) findViewById(R.id.tvCustName);
		tvEarly = (TextView) findViewById(R.id.tvEarly);
        tvContent = (EditText) findViewById(R.id.tvContent);
		tvTitle.setText(title);
		tvType.setText(type);
		tvCustName.setText(custName);
		tv_start.setText(startTime);
		tv_end.setText(endTime);
		tvEarly.setText(earlyRemindDesc);
		tvContent.setText(content);
		findViewById(R.id.rl_start).setOnClickListener(this);
		findViewById(R.id.rl_end).setOnClickListener(this);
		findViewById(R.id.rl_type).setOnClickListener(this);
		findViewById(R.id.rl_custname).setOnClickListener(this);
		findViewById(R.id.rl_early).setOnClickListener(this);
	}

	private void initTopTitle() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {
		// When editing, broadcasts action "exit" to any receiver registered for it before closing.
		if(id!=null){
			Intent intent = new Intent();
			intent.setAction("exit");
			sendBroadcast(intent);
		}
		finish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			String starttime = tv_start.getText().toString();
			String endtime = tv_end.getText().toString();
			String type = tvType.getText().toString();
			// Fields are checked in the order title, type, start, end, and only the first missing
			// one gets a toast.
			if(tvTitle.getText().toString().equals("")||type.equals("")||starttime.equals("")||endtime.equals("")){
				if(tvTitle.getText().toString().equals("")){
					Toast.makeText(this, "请输入名称！", Toast.LENGTH_SHORT).show();
				}else if(tvType.getText().toString().equals("")){
					Toast.makeText(this, "请选择类型！", Toast.LENGTH_SHORT).show();
				}else if(tv_start.getText().toString().equals("")){
					Toast.makeText(this, "请输入开始时间！", Toast.LENGTH_SHORT).show();
				}else if(tv_end.getText().toString().equals("")){
					Toast.makeText(this, "请输入结束时间！", Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					// Both strings are parsed to epoch milliseconds; a ParseException is only
					// logged and nothing is posted.
					long s = StringUtils.getStringToDate(starttime);
					long e = StringUtils.getStringToDate(endtime);
					// End must be strictly later than start; equal times are rejected with the
					// same toast.
					if(e-s>0){
						// Visit and phone-call types require a linked customer; other types may
						// leave it empty.
						if(type.equals("拜访客户")||type.equals("电联客户")){
							if(tvCustName.getText().toString().equals("")){
								Toast.makeText(this, "请选择关联客户！", Toast.LENGTH_SHORT).show();
							}else{
								requestNet();
							}
						}else{
							requestNet();
						}
					}else{
						Toast.makeText(this, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.rl_type:
			Intent intentType = new Intent(this,ChooseTypeActivity.class);
			// The same chooser is launched with "0" here and "1" for the reminder; the request
			// code decides how the reply is read.
			intentType.putExtra("type", "0");
			startActivityForResult(intentType, REQUEST_TYPE);
			break;
		case R.id.rl_start:
			tag = 0;
			showDialog();
			break;
		case R.id.rl_end:
			tag = 1;
			showDialog();
			break;
		case R.id.rl_custname:
			Intent intent = new Intent(this,ZjSearchActivity.class);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, REQUEST_COMPANY);
			break;
		case R.id.rl_early:
			Intent intentEarly = new Intent(this,ChooseTypeActivity.class);
			intentEarly.putExtra("type", "1");
			startActivityForResult(intentEarly, REQUEST_REMANDER);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the reminder text "<start> | <type> | [<customer> | ]<title>", with the customer
	 * segment left out when none is chosen, then schedules the alarm.
	 */
	private void sendToast(String starttime) {
		String remand = tvEarly.getText().toString();
		if(tvCustName.getText().toString().equals("")){
			content2 = starttime+" | "+tvType.getText().toString()+" | "
					+tvTitle.getText().toString();
		}else{
			content2 = starttime+" | "+tvType.getText().toString()+" | "
					+tvCustName.getText().toString()+" | "
					+tvTitle.getText().toString();
		}
		// chooseTime stays 0 if parsing fails, and the offset math below still runs on it.
		long chooseTime = 0;
		try {
			chooseTime = StringUtils.getStringToDate(starttime);
			System.out.println("chooseTime====="+chooseTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// "不提醒" (no reminder) or an empty choice skips scheduling; text matching none of the six
		// options below also schedules nothing.
		if(!remand.equals("不提醒")&&!remand.equals("")){
			Intent intent = new Intent(this, NotificationReceiver.class);
			intent.putExtra("content", content2);
			intent.putExtra("tag", mTag);
			PendingIntent pendIntent;
			if(remand.equals("准时提醒")){
				// The request code is the trigger time cast to int, so an identical trigger time
				// yields the same PendingIntent, which FLAG_UPDATE_CURRENT refreshes and set()
				// replaces.
				pendIntent = PendingIntent.getBroadcast(this, (int)chooseTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime, pendIntent);
				mapList.put(starttime, pendIntent);
			}else if(remand.equals("提前十分钟")){
				// Offsets in ms: 10 min = 600,000; 30 min = 1,800,000; 1 h = 3,600,000; 6 h =
				// 21,600,000; 1 day = 86,400,000. Each is subtracted from the start time to get
				// the trigger time.
				pendIntent = PendingIntent.getBroadcast(this, (int)(chooseTime-10*60*1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime-10*60*1000, pendIntent);
				mapList.put(starttime, pendIntent);
			}else if(remand.equals("提前三十分钟")){
				pendIntent = PendingIntent.getBroadcast(this, (int)(chooseTime-30*60*1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime-30*60*1000, pendIntent);
				mapList.put(starttime, pendIntent);
			}else if(remand.equals("提前1小时")){
				pendIntent = PendingIntent.getBroadcast(this, (int)(chooseTime-1*3600*1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime-1*3600*1000, pendIntent);
				mapList.put(starttime, pendIntent);
			}else if(remand.equals("提前6小时")){
				pendIntent = PendingIntent.getBroadcast(this, (int)(chooseTime-6*3600*1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime-6*3600*1000, pendIntent);
				mapList.put(starttime, pendIntent);
			}else if(remand.equals("提前1天")){
				pendIntent = PendingIntent.getBroadcast(this, (int)(chooseTime-1*24*3600*1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//注册闹钟
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime-1*24*3600*1000, pendIntent);
				mapList.put(starttime, pendIntent);
			}
		
		}
	}

	/**
	 * Maps the type text to codes 1 to 4, then picks the save URL for a new entry or the edit URL
	 * when id is set.
	 */
	private void requestNet(){
		String url;
		String types = tvType.getText().toString();
		if(types.equals("拜访客户")){
			mTypeId=1;
		}else if(types.equals("电联客户")){
			mTypeId=2;
		}else if(types.equals("会议")){
			mTypeId=3;
		}else if(types.equals("活动")){
			mTypeId=4;
		}
		if(id==null){
			url = host + getString(R.string.url_save_schedule);
		}else{
			url = host + getString(R.string.url_edit_schedule);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if(id!=null){
				jsonObject.put("id", id);
			}
			jsonObject.put("title", tvTitle.getText().toString());
			jsonObject.put("type", mTypeId);
			// custId is set only by the customer chooser; if none was chosen it is null, and
			// JSONObject.put with null leaves the key out.
			jsonObject.put("custId", custId);
			jsonObject.put("custName", tvCustName.getText().toString());
			jsonObject.put("startTime", tv_start.getText().toString());
			jsonObject.put("endTime", tv_end.getText().toString());
			jsonObject.put("content", tvContent.getText().toString());
			jsonObject.put("earlyRemindDesc", tvEarly.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("mtype======"+mTypeId);
		post(url, jsonObject, true);
		// The alarm is scheduled here, not in onSuccess, so it does not depend on which callback
		// later runs.
		sendToast(tv_start.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_COMPANY:
			// data is null when the chooser is closed without a result; that returns above.
			String custname = data.getStringExtra("name");
			custId = data.getStringExtra("custId");
			// An empty name from the chooser falls back to the customer name that came with the
			// launching intent.
			if(custname.equals("")){
				tvCustName.setText(custName);
			}else{
				tvCustName.setText(custname);
			}
			break;
		case REQUEST_TYPE:
			// Defaults to 0 when the chooser returns no id.
			mTypeId = data.getIntExtra("mTypeId", 0);
			mTypeContent = data.getStringExtra("mTypeContent");
			tvType.setText(mTypeContent);
			break;
		case REQUEST_REMANDER:
			remander = data.getStringExtra("remander");
			tvEarly.setText(remander);
			break;
		default:
			break;
		}
	}

	// 弹出日期选择对话框
	private void showDialog() {
		// The positive callback writes the chosen time string into the start or end field,
		// depending on tag; cancelling changes nothing.
		DateTimeDialog dialog = new DateTimeDialog(this,
				R.style.MyDialogTheme,
				new DateTimeDialog.OnCustomDialogListener() {

					@Override
					public void setPositiveButton(String btn1) {
						if (tag == 0) {
							tv_start.setText(btn1);
						} else {
							tv_end.setText(btn1);
						}
					}

					@Override
					public void setNegativeButton() {

					}
				});
		dialog.show();
		// The window is adjusted after show(): it is pinned to the bottom and widened to the base
		// class's windowWidth.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		lp.width = windowWidth;
		dialog.getWindow().setAttributes(lp);
	}
}
