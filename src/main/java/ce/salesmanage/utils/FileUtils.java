/*
 * Helpers that Base64-encode and decode stored strings and that write a Bitmap as a PNG file in a
 * folder on external storage.
 */
package ce.salesmanage.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 保存的密码编码后再存 */
	public static String encode(String str) {
		// NO_WRAP keeps the result on one line, so decode must use the same flag to read it back.
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}

	/** 还原encode编码的密码，未保存过（null）时为空 */
	public static String decode(String str) {
		// A value never saved comes back null, and an empty string stands for it.
		if (str == null) {
			return "";
		}
		return new String(Base64.decode(str, Base64.NO_WRAP));
	}

	/** 把图片存成 外部存储/Photo_LJ/文件名.png */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "Photo_LJ"); // 拍照图片的保存目录
			if (!dir.exists()) {
				// The result of mkdirs is not checked, so a folder that cannot be made shows up as
				// an IOException from the stream below.
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".png"));
			// PNG is lossless, so the quality 90 has no effect on the file.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
