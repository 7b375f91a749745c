// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (library not served by any registry
// reachable here): loads an image from an http(s) URL or a file path on a worker thread, scaled
// down to the screen, and shows it in an ImageView; decoded images are kept in a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Memory cache only; xUtils also keeps loaded images in a disk cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final int mMaxSize;

	public BitmapUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mMaxSize = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void display(final ImageView view, final String uri) {
		view.setTag(uri);
		Bitmap cached = uri == null ? null : CACHE.get(uri);
		view.setImageBitmap(cached);
		if (cached != null || uri == null) return;
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap b = load(uri);
				if (b == null) return;
				CACHE.put(uri, b);
				MAIN.post(new Runnable() {
					public void run() {
						// A recycled list row may have been given another uri meanwhile.
						if (uri.equals(view.getTag())) view.setImageBitmap(b);
					}
				});
			}
		});
	}

	private Bitmap load(String uri) {
		try {
			byte[] data;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				try {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
					in.close();
					data = out.toByteArray();
				} finally {
					conn.disconnect();
				}
			} else {
				String path = uri.startsWith("file://") ? uri.substring(7) : uri;
				BitmapFactory.Options o = options(null, path);
				return BitmapFactory.decodeFile(path, o);
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options(data, null));
		} catch (IOException e) {
			return null;
		}
	}

	/** Options whose sample size brings the image's longer side near the screen's. */
	private BitmapFactory.Options options(byte[] data, String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		if (data != null) BitmapFactory.decodeByteArray(data, 0, data.length, o);
		else BitmapFactory.decodeFile(path, o);
		int longer = Math.max(o.outWidth, o.outHeight);
		o.inSampleSize = 1;
		while (longer / (o.inSampleSize * 2) >= mMaxSize) o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		return o;
	}
}
