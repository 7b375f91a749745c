// Stand-in for toolsfinal's cn.finalteam.toolsfinal.BitmapUtils (library not served by any registry
// reachable here): image scaling, compression and rotation with android.graphics.
package cn.finalteam.toolsfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Scales the image at path to width x height and saves it as JPEG, lowering the quality until it
	 * is at most maxSizeKb kilobytes. The result replaces the file, or goes beside it (name with
	 * "_compress.jpg") when keepSource is true. Returns the path written, or null when the file
	 * cannot be read or written.
	 */
	public static String compressImage(String path, boolean keepSource, int maxSizeKb, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || width <= 0 || height <= 0) return null;
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) return null;
		Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
		if (scaled != src) src.recycle();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int quality = 100;
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (bos.size() > maxSizeKb * 1024 && quality > 10) {
			bos.reset();
			quality -= 10;
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		scaled.recycle();
		String out = keepSource ? path.replaceFirst("(\\.[^./]*)?$", "_compress.jpg") : path;
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bos.writeTo(fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			return null;
		}
		return out;
	}

	/** The bitmap turned clockwise by degrees; the source is recycled when recycleSource is true. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycleSource) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		if (recycleSource && rotated != bitmap) bitmap.recycle();
		return rotated;
	}

	/** A drawable whose intrinsic size is the bitmap's pixel size. */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
