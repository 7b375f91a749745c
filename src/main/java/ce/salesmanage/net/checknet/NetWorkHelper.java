/*
 * Two static connectivity checks through the system ConnectivityManager: one scans every known
 * network, the other looks only at the active network.
 */
package ce.salesmanage.net.checknet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetWorkHelper {

	/** 是否有一个网络处于连接状态 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first CONNECTED network; false when none is connected or the array
		// is null.
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		if (infos != null) {
			for (NetworkInfo info : infos) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/** 当前使用的网络是否可用 */
	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false; otherwise the result is whether that network
		// is available.
		return info != null && info.isAvailable();
	}
}
