/*
 * Shows short or long toasts through one application context taken from ServiceApplication, so
 * callers need no Context of their own.
 */
package ce.salesmanage.utils;

import android.content.Context;
import android.widget.Toast;

import ce.salesmanage.application.ServiceApplication;

/**
 * Toast统一管理类
 */
public class ToastUtils {

	/**
	 * 是否显示调试Toast
	 */
	private static final boolean IS_DEBUG = false;

	/**
	 * Captured once when the class is first loaded; every toast except showToastTest uses it.
	 */
	private static final Context CONTEXT= ServiceApplication.getInstance();

	/**
	 * 短时间显示Toast
	 *
	 * @param message
	 */
	public static void showToast(String message) {
		Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示Toast
	 *
	 * @param message
	 */
	public static void showToast(int message) {
		// The int is a string resource id, not a number to print.
		Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 *
	 * @param message
	 */
	public static void showLongToast(String message) {
		Toast.makeText(CONTEXT, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 长时间显示Toast
	 *
	 * @param message
	 */
	public static void showLongToast(Context context, int message) {
		Toast.makeText(CONTEXT, message, Toast.LENGTH_LONG).show();
	}

    public static void showToastTest(Context context, String Msg) {

            // Shows nothing unless IS_DEBUG is true.
            if (IS_DEBUG) {

                Toast.makeText(context, Msg + "", Toast.LENGTH_SHORT).show();
            }
    }

}
