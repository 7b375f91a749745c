/*
 * Writes info-level lines to the Android log.
 */
package ce.salesmanage.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void i(String tag, String msg) {
		// Appending "" turns a null msg into the text "null".
		Log.i(tag, msg + "");
	}
}
