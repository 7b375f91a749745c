// Stand-in for toolsfinal's cn.finalteam.toolsfinal.ExternalStorage (library not served by any
// registry reachable here).
package cn.finalteam.toolsfinal;

import android.os.Environment;

public class ExternalStorage {

	/** Whether the external storage is mounted for reading and writing. */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
