package ce.salesmanage.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * The business card camera: the phone's camera app takes the photo into a file of the storage's
 * root, and the helpers here load and turn it.
 */
public class CameraUtils {

	/**
	 * Opens the camera app; the photo is written to the storage root as fileName and the result
	 * comes back to the activity's onActivityResult with requestCode.
	 */
	public static void startCamera(Activity activity, String fileName, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the photo goes to this file; onActivityResult must read it back
		// by the same fileName.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/** A copy of the bitmap turned clockwise by degrees. */
	public static Bitmap roltateBitmap(int degrees, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// createBitmap moves the turned picture back into view, so a 90 degree turn swaps width
		// and height.
		matrix.postRotate(degrees);
		// filter true smooths the pixels while they are turned.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes the photo; with upright true it is turned the way the camera's EXIF orientation
	 * says, so it shows as it was seen.
	 */
	public static Bitmap loadBitmap(String path, boolean upright) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A file that does not decode gives null, and no EXIF read is tried.
		if (!upright || bitmap == null) {
			return bitmap;
		}
		int degrees = 0;
		try {
			// Mirrored and other orientation values leave the photo unturned.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable EXIF block leaves the photo unturned.
			e.printStackTrace();
		}
		return degrees == 0 ? bitmap : roltateBitmap(degrees, bitmap);
	}
}
