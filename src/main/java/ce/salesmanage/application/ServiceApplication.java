/*
 * Application object that every part of the app can reach through the static instance. At start-up
 * it fills Global's https base URL and screen size and starts JPush. It keeps the screens that
 * were added to it, and exit finishes all of them.
 */
package ce.salesmanage.application;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import ce.salesmanage.R;
import ce.salesmanage.net.Global;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedList;
import java.util.List;

public class ServiceApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application is created.
	 */
	private static ServiceApplication instance;

	/** 登录页和各个首页，退出时一起关闭 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ServiceApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Constants reads URL_BASIC once when it is first loaded, so it is set before anything else.
		Global.URL_BASIC = "https://" + getString(R.string.defalt_domain);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Global.WINDOW_WIDTH = dm.widthPixels;
		Global.WINDOW_HEIGHT = dm.heightPixels;
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 退出应用：关闭所有加入的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop, so each activity is finished once and is no longer held.
		activityList.clear();
	}
}
