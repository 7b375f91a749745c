/*
 * Keeps login strings and on/off switches in one private preferences file that every caller
 * shares.
 */
package ce.salesmanage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息（token、用户名等字符串和记住密码、自动登录的开关）
 */
public class SharedPreferencesHelper {

	private static final String NAME = "salesmanage";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setToken(Context context, String key, String value) {
		// commit writes before it returns, so the value is stored when the call ends.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getToken(Context context, String key) {
		// A key never set reads as an empty string.
		return sp(context).getString(key, "");
	}

	public static void setUserInfo(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanInfo(Context context, String key) {
		// A switch never set reads as false.
		return sp(context).getBoolean(key, false);
	}
}
