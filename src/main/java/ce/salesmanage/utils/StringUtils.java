/*
 * Small helpers: an empty check, conversion between millisecond times and "yyyy-MM-dd HH:mm" text,
 * Chinese-to-pinyin conversion, and checks of running processes and of the network through system
 * services.
 */
package ce.salesmanage.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtils {

	/** 日程时间的格式 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 毫秒时间转成日程时间字符串 */
	public static String getFormatTime(long time) {
		// SimpleDateFormat keeps mutable state, so a new one is made for each call rather than
		// shared; the device's default time zone applies.
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(time));
	}

	/** 日程时间字符串转成毫秒 */
	public static long getStringToDate(String time) throws ParseException {
		// Text after the minutes is ignored, and text that does not begin in this pattern throws
		// ParseException.
		return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
	}

	/** 汉字转拼音（小写、不带声调），其他字符原样保留 */
	public static String getPinyin(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] py = null;
			try {
				// Gives null for a character that is not Chinese, and several readings for a
				// character that has more than one.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				// The first reading is taken when there are several.
				sb.append(py[0]);
			} else {
				// Other characters are kept as they are, e.g. "张a1" gives "zhanga1".
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 应用的进程是否还在运行 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list can be null, which counts as not running.
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				// Only an exact process name matches, so a process named with a ":" suffix after
				// the package does not.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 是否连上了网络 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
