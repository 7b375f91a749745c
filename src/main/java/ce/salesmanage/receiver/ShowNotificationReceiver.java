/*
 * Handles a tap on the notification. If StringUtils.isAppAlive reports the package running, it
 * opens the schedule screen matching the role tag; otherwise it opens LoginActivity.
 */
package ce.salesmanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.activity.director.ZjScheduleActivity;
import ce.salesmanage.activity.manager.MgMyScheduleActivity;
import ce.salesmanage.activity.staff.MyScheduleActivity;
import ce.salesmanage.utils.StringUtils;

public class ShowNotificationReceiver extends BroadcastReceiver {
	private String tag;
  @Override
	public void onReceive(final Context context, Intent intent) {

	tag = intent.getStringExtra("tag");

       boolean isch = StringUtils.isAppAlive(context, "ce.salesmanage");
		if(isch){
			Intent intent2;
			// Any tag other than "0" or "1" falls through to ZjScheduleActivity.
			if(tag.equals("0")){//0为员工的身份
				intent2 = new Intent(context, MyScheduleActivity.class);
			}else if(tag.equals("1")){//1为经理的身份
				intent2 = new Intent(context, MgMyScheduleActivity.class);
			}else{//2和3为总经理和大区经理的身份
				intent2 = new Intent(context, ZjScheduleActivity.class);
			}
			
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
			// context, not an activity's.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}else{
			Intent intent2= new Intent(context, LoginActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}

}
