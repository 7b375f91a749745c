/*
 * Polls the clock once a second and, when the formatted current time equals the start time from
 * the start intent, raises a notification and broadcasts a dialog request. onStartCommand stores
 * the extras and NotificationManager before the base class queues the intent, so the timer task
 * started in onHandleIntent reads fields already set.
 */
package ce.salesmanage.activity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import ce.salesmanage.R;
import ce.salesmanage.receiver.ShowNotificationReceiver;
import ce.salesmanage.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置提醒 轮训获取时间和设置的时间比较相等后 提醒用户日程执行时间到了
 * 
 */
public class TimeService extends IntentService {
	private Timer mTimer;
	/**
	 * Random id from 0 to 999, fixed per service instance, so repeated notify calls replace this
	 * instance's earlier notification.
	 */
	private int id = (int) (Math.random() * 1000);
	private NotificationManager nm;
	private String startTime;
	private String content;

	public TimeService() {
		super("timeService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 获取intent传过来的值
		startTime = intent.getStringExtra("startTime");
		content = intent.getStringExtra("content");
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mTimer = new Timer();// 创建Timer对象
		TimerTask mTimerTask = new TimerTask() {
			// TimerTask为抽象类，需要自己建立它的实现类
			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				// 当前时间
				String time = StringUtils.getFormatTime(currentTime);
				// Exact string match, so startTime must use the same format as
				// StringUtils.getFormatTime; a null startTime never matches.
				if (time.equals(startTime)) {
					//通知栏显示时间提醒
					showNotification(R.drawable.ic_launcher, "销管", "销管", content);
					//弹出窗显示时间提醒
					Intent intent = new Intent();
					intent.putExtra("contents", content);
					intent.setAction("dialog");
					// Receivers registered for the "dialog" action read the text under the
					// "contents" key.
					sendBroadcast(intent);
					
					// Stops the once-a-second polling after the single match.
					mTimer.cancel();
				}
				System.out.println("time===" + time + "startTime===" + startTime);
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);// 设置任务，立即开始执行，每秒钟重复执行
	}

	/**
	 * 显示通知栏提醒
	 */
	@SuppressWarnings("deprecation")
	public void showNotification(int icon, String tickertext, String title, String content) {
		Notification n = new Notification(icon, tickertext, System.currentTimeMillis());
		//设置声音+震动
		n.defaults = Notification.DEFAULT_ALL;
		Intent intent = new Intent(this, ShowNotificationReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//点击消除notification
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.setLatestEventInfo(getApplicationContext(), title, content, pi);
		nm.notify(id, n);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
