/*
 * Opens an activity with one string extra stored under a key the caller chooses.
 */
package ce.salesmanage.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

	/** 打开界面，并带上一个字符串参数 */
	public static void openActivity(Context context, Class<?> cls, String key, String value) {
		// Callers pass an activity context, since no new-task flag is added.
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}
}
