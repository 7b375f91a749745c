// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils: logs under the calling class's name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void i(String content) {
		String cls = new Throwable().getStackTrace()[1].getClassName();
		Log.i(cls.substring(cls.lastIndexOf('.') + 1), String.valueOf(content));
	}
}
