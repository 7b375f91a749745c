// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface: no push service can be had,
// so it keeps the alias and tags set on this device and answers with success on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static boolean sDebug;
	private static String sAlias;
	private static Set<String> sTags;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		if (sDebug) Log.d("JPush", "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		if (sDebug) Log.d("JPush", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		if (sDebug) Log.d("JPush", "onPause " + context.getClass().getSimpleName());
	}

	/**
	 * Always reports 0, reaching no server; JPush can report error codes.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		sAlias = alias;
		sTags = tags;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return sAlias;
	}

	/** The tags last set, or null. */
	public static Set<String> getTags() {
		return sTags;
	}
}
