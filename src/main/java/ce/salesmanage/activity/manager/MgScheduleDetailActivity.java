/*
 * Displays one schedule entry received as a serialized LeaderRec in the "bean" extra, with edit
 * and delete actions. Edit forwards the entry's fields to MgCreateScheduleActivity, passing this
 * screen's flag extra on as "mTag". Delete posts the entry id. Since request is empty, that post
 * is the only one this screen makes, so onSuccess always handles a delete: it cancels the system
 * alarms stored in MgCreateScheduleActivity.mapList under the entry's start time, then closes. An
 * "exit" broadcast also closes the screen.
 */
package ce.salesmanage.activity.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.LeaderRec;

import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MgScheduleDetailActivity extends BaseHomeActivity implements View.OnClickListener {

	private LeaderRec bean;

	/**
	 * 1 means read-only and hides the edit and delete actions. getInt returns 0 when the extra is
	 * absent, so editing is shown by default.
	 */
	private int tag;

	/**
	 * Not read here except to pass on as "mTag" when editing.
	 */
	private String flag;

	/**
	 * 返回界面布局id
	 */
	@Override
	protected int getContentView() {
		bean = (LeaderRec) getIntent().getSerializableExtra("bean");
		tag = getIntent().getExtras().getInt("tag");
		flag=getIntent().getExtras().getString("flag");
		return R.layout.activity_schedule_detail;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initContent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initContent() {
		TextView title = (TextView) this.findViewById(R.id.tvTitle);
		// This local TextView shadows the field named flag inside this method.
		TextView flag = (TextView) this.findViewById(R.id.flag);
		TextView startTime = (TextView) this.findViewById(R.id.startTime);
		TextView endTime = (TextView) this.findViewById(R.id.endTime);
		TextView type = (TextView) this.findViewById(R.id.type);
		TextView custName = (TextView) this.findViewById(R.id.custName);
		TextView earlyRemindDesc = (TextView) this.findViewById(R.id.earlyRemindDesc);
		TextView content = (TextView) this.findViewById(R.id.content);
		// Only "0" is shown as not expired in green; any other value is shown as expired. A null
		// flag on the bean throws here.
		if (bean.getFlag().equals("0")) {
			flag.setText("未过期");
			flag.setTextColor(getResources().getColor(R.color.text_green));
		} else {
			flag.setText("已过期");
			flag.setTextColor(getResources().getColor(R.color.money_color));
		}
		title.setText(bean.getTitle());
		startTime.setText("开始：" + bean.getStartTime());
		endTime.setText("结束：" + bean.getEndTime());
		type.setText("类型：" + bean.getType());
		custName.setText(bean.getCustName());
		earlyRemindDesc.setText(bean.getEarlyRemindDesc());
		content.setText(bean.getContent());
	}

	private void initTop() {
		if (tag == 1) {
			// 隐藏编辑和删除
			this.findViewById(R.id.tv_edit).setVisibility(View.GONE);
			this.findViewById(R.id.tvDelete).setVisibility(View.GONE);
		}
		// Listeners are attached even when tag hides edit and delete, but hidden views receive no
		// clicks.
		this.findViewById(R.id.iv_back).setOnClickListener(this);
		this.findViewById(R.id.tv_edit).setOnClickListener(this);
		this.findViewById(R.id.tvDelete).setOnClickListener(this);
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {
		// 判断是否设置与系统的闹钟绑定
		if (MgCreateScheduleActivity.mapList != null && MgCreateScheduleActivity.mapList.size() > 0) {
			// Alarms are matched by start time, so every stored alarm whose key equals this
			// entry's start time is cancelled.
			for (Map.Entry<String, PendingIntent> entry : MgCreateScheduleActivity.mapList.entrySet()) {
				if (entry.getKey().equals(bean.getStartTime())) {
					systemService.cancel(entry.getValue());// 取消对应的系统闹钟
				}
			}
		}
		// Closes after a successful delete whether or not an alarm matched.
		finish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_edit:
			Intent intent = new Intent(this, MgCreateScheduleActivity.class);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("type", bean.getType());
			intent.putExtra("startTime", bean.getStartTime());
			intent.putExtra("endTime", bean.getEndTime());
			intent.putExtra("custName", bean.getCustName());
			intent.putExtra("earlyRemindDesc", bean.getEarlyRemindDesc());
			intent.putExtra("content", bean.getContent());
			intent.putExtra("id", bean.getId());
			intent.putExtra("custId", bean.getCustId());
			intent.putExtra("mTag",flag);
			startActivity(intent);
			break;
		case R.id.tvDelete:
			requestNet();
			break;
		default:
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.url_delete_schedule);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", bean.getId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// 已在onReceive中注销
		}
		super.onDestroy();
	}

	/**
	 * Any broadcast with action "exit" closes this screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself before finishing. If no broadcast arrives, it is
			// unregistered when the activity is destroyed.
			unregisterReceiver(this);
			finish();
		}
	};
}
