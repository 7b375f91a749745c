/*
 * On each broadcast, reads the "content" and "tag" extras, posts a status-bar notification with
 * default sound and vibration, and then rebroadcasts the content under the action "dialog".
 * Tapping the notification sends a broadcast to ShowNotificationReceiver carrying the same tag.
 * Per the field comment, tag marks the logged-in user's role.
 */
package ce.salesmanage.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ce.salesmanage.R;

//状态栏弹出通知的类
public class NotificationReceiver extends BroadcastReceiver{
	private NotificationManager nm;
	private String content;  //通知的内容
	private String tag; //用来识别哪个用户登录的标志 0,为员工1，为经理
	
	/**
	 * Math.random() is in [0,1), so the id falls between 0 and 999. It is fixed per receiver
	 * instance, so a notification posted with an id already in use replaces that one.
	 */
	private int id=(int)(1000*Math.random());
	@Override
	public void onReceive(Context context, Intent intent) {
		content = intent.getStringExtra("content");
		tag = intent.getStringExtra("tag");
		System.out.println("通知tag==="+tag);
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//创建一个通知
				Notification notification = new Notification(R.drawable.ic_launcher, "销管", System.currentTimeMillis());
				//为通知设置默认的声音、震动
				notification.defaults = Notification.DEFAULT_ALL;
				//创建一个Intent
				//点击通知后发送的广播

			Intent	intent2 = new Intent(context, ShowNotificationReceiver.class);
			intent2.putExtra("tag", tag);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every such tap intent the same
			// PendingIntent and replaces its extras, so tapping an older notification delivers the
			// newest tag.
			PendingIntent pIntent =PendingIntent.getBroadcast(context, 0, 
			            intent2, PendingIntent.FLAG_UPDATE_CURRENT); 
			//点击后自动取消通知
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				//为通知设置事件信息
				notification.setLatestEventInfo(context, "销管", content, pIntent);
				//发送通知
				nm.notify(id, notification);
				//发送dialog广播
				Intent intent3 = new Intent();
				// The key here is "contents", not the "content" read above, so listeners for
				// "dialog" must read "contents".
				intent3.putExtra("contents", content);
				intent3.setAction("dialog");
				context.sendBroadcast(intent3);
	}

}
