package ce.salesmanage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ce.salesmanage.bean.ImageItem;

import java.util.ArrayList;

/**
 * The pictures picked for the visit record being written (camera and album), shared by the record
 * screen, its picture grid and the album; max counts the pictures the grid has shown so far.
 */
public class Bimp {
	/**
	 * Both are static, so they keep their values across screens until some caller resets them.
	 */
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * Decodes the picture file halving its size until neither side is over 1000 px, e.g. a
	 * 4000 x 3000 photo comes back as 1000 x 750; null when the file is no picture.
	 */
	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size, no pixels, so a large photo costs no memory on this pass.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// For a file that is no picture the sizes are -1 and the loop ends at once with scale 1.
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
