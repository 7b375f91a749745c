package ce.salesmanage.bean;

import android.graphics.Bitmap;

/**
 * A picture picked for upload (camera photo or album pick): its file path and its decoded bitmap.
 */
public class ImageItem {

	public String imagePath;
	/**
	 * Holds the decoded bitmap itself, so every live item keeps its pixels in memory.
	 */
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
