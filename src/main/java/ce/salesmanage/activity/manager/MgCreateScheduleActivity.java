/*
 * Creates a new schedule entry or edits an existing one, and can set a local reminder alarm for
 * it. Fields arrive pre-filled from the intent, and a non-null id marks an edit. Type, customer
 * and reminder come from picker screens, which return through onActivityResult. Start and end
 * times come from a DateTimeDialog. The finish button validates the input, then requestNet posts
 * the entry to the save or edit URL, cancels an edit's old alarm and has sendToast schedule a new
 * one. The static mapList keeps each pending alarm under its start-time text so a later edit can
 * cancel it.
 */
package ce.salesmanage.activity.manager;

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
 * 管理者创建或编辑日程
 */
public class MgCreateScheduleActivity extends BaseHomeActivity implements
		View.OnClickListener {

	/**
	 * The request codes route each picker's result in onActivityResult.
	 */
	protected static final int REQUEST_COMPANY = 0;
	protected static final int REQUEST_TYPE = 1;

	private EditText tvTitle;
	private TextView tvType;
	private TextView tvCustName;
	private EditText tvContent;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tvEarly;
	private String title, custName, startTime, endTime, type, earlyRemindDesc,
			content, id;
	/**
	 * Chooses which field a picked time goes to: 0 for start, 1 for end.
	 */
	private int tag;
	private String remander;
	private int mTypeId;
	private String mTypeContent;
	private String custId;
	/**
	 * Passed on to NotificationReceiver as the "tag" extra.
	 */
	private String mTag;
	/**
	 * Static, so it is shared by every instance. It is keyed by start-time text, so two schedules
	 * with the same start text share one entry, and the later one replaces the earlier.
	 */
	public static Map<String, PendingIntent> mapList = new HashMap<String, PendingIntent>();
	protected static final int REQUEST_REMANDER = 2;
	private String content2;

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		// For a new schedule these extras are absent and the fields stay null; the startTime field
		// keeps the start the screen opened with.
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		custName = intent.getStringExtra("custName");
		earlyRemindDesc = intent.getStringExtra("earlyRemindDesc");
		content = intent.getStringExtra("content");
		id = intent.getStringExtra("id");
		custId = intent.getStringExtra("custId");
		mTag = intent.getStringExtra("mTag");
		return R.layout.activity_mgcreate_schedule;
	}

	@Override
	protected void initView(View bodyView) {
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
	protected void onSuccess(String t) {
		if (id != null) {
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

			// These locals hide the fields of the same name, so the startTime field still holds
			// the original start for requestNet.
			String startTime = tv_start.getText().toString();
			String endTime = tv_end.getText().toString();
			String type = tvType.getText().toString();
			if (tvTitle.getText().toString().equals("") || type.equals("")
					|| startTime.equals("") || endTime.equals("")) {
				// Only the first empty field, in the order title, type, start, end, gets a
				// message.
				if (tvTitle.getText().toString().equals("")) {
					Toast.makeText(this, "请输入名称！", Toast.LENGTH_SHORT).show();
				} else if (tvType.getText().toString().equals("")) {
					Toast.makeText(this, "请选择类型！", Toast.LENGTH_SHORT).show();
				} else if (tv_start.getText().toString().equals("")) {
					Toast.makeText(this, "请输入开始时间！", Toast.LENGTH_SHORT).show();
				} else if (tv_end.getText().toString().equals("")) {
					Toast.makeText(this, "请输入结束时间！", Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					long start = StringUtils.getStringToDate(startTime);
					long end = StringUtils.getStringToDate(endTime);
					// The end must be strictly later; equal times give l = 0 and are rejected. A
					// parse failure is only printed, and nothing is sent.
					long l = end - start;
					if (l > 0) {
						// Only the visit and call types need a linked customer.
						if (type.equals("拜访客户") || type.equals("电联客户")) {
							if (!tvCustName.getText().toString().equals("")) {
								requestNet();
							} else {
								Toast.makeText(this, "请选择关联客户！", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							requestNet();
						}
					} else {
						Toast.makeText(this, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.rl_type:
			Intent intentType = new Intent(this, ChooseTypeActivity.class);
			// ChooseTypeActivity is opened in mode "0" for types and "1" for reminders.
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
			Intent intent = new Intent(this, MgSearchActivity.class);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, REQUEST_COMPANY);
			break;
		case R.id.rl_early:
			Intent intentEarly = new Intent(this, ChooseTypeActivity.class);
			intentEarly.putExtra("type", "1");
			startActivityForResult(intentEarly, REQUEST_REMANDER);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the notification text as "start | type | [customer | ] title" and schedules an alarm
	 * at the start time minus the chosen lead time.
	 */
	private void sendToast(String startTime) {
		String remand = tvEarly.getText().toString();
		if (tvCustName.getText().toString().equals("")) {
			content2 = startTime + " | " + tvType.getText().toString() + " | "
					+ tvTitle.getText().toString();
		} else {
			content2 = startTime + " | " + tvType.getText().toString() + " | "
					+ tvCustName.getText().toString() + " | "
					+ tvTitle.getText().toString();
		}

		long chooseTime = 0;
		try {
			chooseTime = StringUtils.getStringToDate(startTime);
			System.out.println("chooseTime=====" + chooseTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// No alarm is set for "不提醒" or empty text. A reminder text that matches none of the
		// branches below also sets nothing.
		if (remand.equals("不提醒") || remand.equals("")) {

		} else {

			// 发送通知
			Intent intent = new Intent(this, NotificationReceiver.class);
			intent.putExtra("content", content2);
			intent.putExtra("tag", mTag);
			if (remand.equals("准时提醒")) {
				// The request code is the trigger time in milliseconds cast to int, so only its
				// low 32 bits are kept. FLAG_UPDATE_CURRENT makes a matching pending intent take
				// the new extras.
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) chooseTime, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP treats the trigger as wall-clock milliseconds and wakes the device.
				systemService.set(AlarmManager.RTC_WAKEUP, chooseTime,
						pendIntent);
				mapList.put(startTime, pendIntent);
			} else if (remand.equals("提前十分钟")) {
				// The lead time is 1000 * 60 * 10 = 600,000 ms; even the one-day lead of
				// 86,400,000 ms fits in an int.
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) (chooseTime - (1000 * 60 * 10)), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				systemService.set(AlarmManager.RTC_WAKEUP, (chooseTime - (1000 * 60 * 10)),
						pendIntent);
				mapList.put(startTime, pendIntent);
			} else if (remand.equals("提前三十分钟")) {
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) (chooseTime - (1000 * 60 * 30)), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				systemService.set(AlarmManager.RTC_WAKEUP, (chooseTime - (1000 * 60 * 30)),
						pendIntent);
				mapList.put(startTime, pendIntent);
			} else if (remand.equals("提前1小时")) {
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) (chooseTime - (1000 * 60 * 60 * 1)), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				systemService.set(AlarmManager.RTC_WAKEUP, (chooseTime - (1000 * 60 * 60 * 1)),
						pendIntent);
				mapList.put(startTime, pendIntent);

			} else if (remand.equals("提前6小时")) {
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) (chooseTime - (1000 * 60 * 60 * 6)), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				systemService.set(AlarmManager.RTC_WAKEUP, (chooseTime - (1000 * 60 * 60 * 6)),
						pendIntent);
				mapList.put(startTime, pendIntent);
			} else if (remand.equals("提前1天")) {
				PendingIntent pendIntent = PendingIntent.getBroadcast(this,
						(int) (chooseTime - (1000 * 60 * 60 * 24)), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				systemService.set(AlarmManager.RTC_WAKEUP, (chooseTime - (1000 * 60 * 60 * 24)),
						pendIntent);
				mapList.put(startTime, pendIntent);
			}
		}
	}

	private void requestNet() {
		// A type text outside these four leaves mTypeId as it was, either from the type picker or
		// 0.
		String types = tvType.getText().toString();
		if (types.equals("拜访客户")) {
			mTypeId = 1;
		} else if (types.equals("电联客户")) {
			mTypeId = 2;
		} else if (types.equals("会议")) {
			mTypeId = 3;
		} else if (types.equals("活动")) {
			mTypeId = 4;
		}
		String url = "";
		// With an id the edit URL is used and the id goes in the body; without one the entry is
		// saved as new.
		if (id == null) {
			url = host + getString(R.string.url_save_schedule);
		} else {
			url = host + getString(R.string.url_edit_schedule);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != null) {
				jsonObject.put("id", id);
			}
			jsonObject.put("title", tvTitle.getText().toString());
			jsonObject.put("type", mTypeId);
			jsonObject.put("custId", custId);
			jsonObject.put("custName", tvCustName.getText().toString());
			jsonObject.put("startTime", tv_start.getText().toString());
			jsonObject.put("endTime", tv_end.getText().toString());
			jsonObject.put("content", tvContent.getText().toString());
			jsonObject.put("earlyRemindDesc", tvEarly.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("mtype======" + mTypeId + "custId=====" + custId);
		// The alarm below is scheduled as soon as the post starts, without waiting for onSuccess.
		post(url, jsonObject, true);
		// An edited schedule's reminder, set under its old start time, gives way to the new one.
		if (id != null && mapList.get(startTime) != null) {
			systemService.cancel(mapList.remove(startTime));
		}
		// The start text currently shown is passed, not the original one, so the new alarm is
		// stored under the new key.
		sendToast(tv_start.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// data is used without a null check, so this assumes each picker always returns an intent.
		// An empty name keeps the customer, name and id, the screen was opened with.
		case REQUEST_COMPANY:
			String custname = data.getStringExtra("name");
			custId = data.getStringExtra("custId");
			if (custname.equals("")) {
				tvCustName.setText(custName);
				custId = getIntent().getStringExtra("custId");
			} else {
				tvCustName.setText(custname);
			}

			break;
		case REQUEST_TYPE:
			// If the picker sends no id, 0 is used.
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

	/**
	 * A bottom-aligned date-time dialog is shown, and the choice is written to the start or end
	 * field according to tag.
	 */
	private void showDialog() {
		DateTimeDialog dialog = new DateTimeDialog(this,
				R.style.MyDialogTheme, new DateTimeDialog.OnCustomDialogListener() {

					@Override
					public void setPositiveButton(String time) {
						if (tag == 0) {
							tv_start.setText(time);
						} else {
							tv_end.setText(time);
						}

					}

					@Override
					public void setNegativeButton() {

					}
				});
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// The window attributes are changed after show(), and the width is set to windowWidth.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		lp.width = windowWidth;
		dialog.getWindow().setAttributes(lp);
	}
}
