/*
 * Asks at run time for the storage read and write permissions, which Android 6.0 (API 23) and
 * later want granted while the app runs.
 */
package ce.salesmanage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 6.0以上动态申请读写存储卡的权限
 */
public class StorageUtil {

	/**
	 * Request code that comes back to the activity's onRequestPermissionsResult.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static void verifyStoragePermissions(Activity activity) {
		// Only the write permission is checked, but both are asked for together.
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}
}
