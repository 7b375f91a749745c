/*
 * Builds the album screen. initView copies the paths already in Bimp.tempSelectBitmap into chosen,
 * loads every image path from MediaStore into paths, and sizes square cells from the window width.
 * Each grid tap toggles one path in chosen within the limit, then refreshes both the button count
 * and the ticks. getView decodes thumbnails on demand at a reduced size and keeps them in a
 * byte-bounded LruCache. finishSelect is the only method that writes back to the shared Bimp list,
 * and it runs only from the 完成 button.
 */
package ce.salesmanage.activity.staff;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.ImageItem;
import ce.salesmanage.utils.Bimp;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相册：the phone's pictures (MediaStore, newest first) in a grid. The pictures already in
 * Bimp.tempSelectBitmap start checked; 完成 writes the checked ones back there (at most 6 together
 * with the camera photos) and returns RESULT_OK; back leaves the list as it was.
 */
public class AlbumActivity extends BaseHomeActivity implements View.OnClickListener {

	/**
	 * chosen starts from Bimp's list, so pictures already there count toward this limit.
	 */
	private static final int MAX = 6;
	/**
	 * Grid position N shows paths.get(N), in the MediaStore query's order.
	 */
	private List<String> paths = new ArrayList<String>();
	/** checked picture paths, in the order they were picked */
	private List<String> chosen = new ArrayList<String>();
	private Button ok_button;
	private AlbumAdapter adapter;
	/**
	 * Side of each square cell in pixels, set in initView before the adapter first draws.
	 */
	private int cellWidth;
	/**
	 * The budget is one eighth of the heap limit, and sizeOf counts bytes per bitmap, so the limit
	 * is in bytes rather than entries; e.g. a 256 MB heap allows 32 MB of thumbnails before the
	 * least recently used are dropped.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_album;
	}

	@Override
	protected void initView(View view) {
		((TextView) findViewById(R.id.tv_title)).setText("相册");
		findViewById(R.id.iv_back).setOnClickListener(this);
		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(this);
		// Previously selected pictures start ticked and count toward MAX.
		for (ImageItem item : Bimp.tempSelectBitmap) {
			chosen.add(item.imagePath);
		}
		updateButton();
		// Only the file-path column is requested, which is why getString(0) below reads the path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor is treated like an empty album: paths stays empty and the message replaces
		// the grid.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView myGrid = (GridView) findViewById(R.id.myGrid);
		if (paths.size() == 0) {
			findViewById(R.id.myText).setVisibility(View.VISIBLE);
			myGrid.setVisibility(View.GONE);
		}
		// Three cells per row with two gaps between them; e.g. a 1080-pixel window with a 10-pixel
		// gap gives (1080 - 20) / 3 = 353.
		cellWidth = (windowWidth - getResources().getDimensionPixelOffset(R.dimen.gv_pic_div) * 2) / 3;
		adapter = new AlbumAdapter();
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				String path = paths.get(position);
				// Unticking is always allowed, but ticking stops at MAX; e.g. with 4 pictures
				// already in Bimp, only 2 more can be added.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() < MAX) {
					chosen.add(path);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
				}
				updateButton();
				// Redraws the grid so getView re-reads chosen for every tick.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void updateButton() {
		ok_button.setText("完成(" + chosen.size() + "/" + MAX + ")");
	}

	/**
	 * Drops the unchecked pictures from Bimp (lowering Bimp.max as RecordNextActivity.DelePicture
	 * does, so the grid's count stays in step) and appends the newly checked ones, decoded.
	 */
	private void finishSelect() {
		// Bimp paths that are still ticked; chosen paths missing from it are new and need
		// decoding.
		List<String> kept = new ArrayList<String>();
		Iterator<ImageItem> it = Bimp.tempSelectBitmap.iterator();
		while (it.hasNext()) {
			ImageItem item = it.next();
			if (chosen.contains(item.imagePath)) {
				kept.add(item.imagePath);
			} else {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the list.
				it.remove();
				Bimp.max -= 1;
			}
		}
		// New pictures are appended in pick order; kept paths are skipped, so confirming an
		// unchanged selection decodes nothing.
		for (String path : chosen) {
			if (!kept.contains(path)) {
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				item.setBitmap(Bimp.decodeBitmap(path));
				Bimp.tempSelectBitmap.add(item);
			}
		}
		// The result carries no data; the caller reads Bimp.tempSelectBitmap instead.
		setResult(RESULT_OK);
		finish();
	}

	/** Decodes the picture at the smallest power-of-two reduction still covering a grid cell. */
	private Bitmap thumbnail(String path) {
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass reads only the width and height, allocating no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int scale = 1;
			// The scale keeps doubling while the next halving still covers a cell; e.g. a
			// 4000x3000 photo with 353-pixel cells stops at 8, giving 500x375, because 16 would
			// give 250. Unreadable bounds come back as -1, which leaves the scale at 1.
			while (options.outWidth / (scale * 2) >= cellWidth && options.outHeight / (scale * 2) >= cellWidth) {
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(path, options);
			// A failed decode returns null, which LruCache.put rejects, so it is not cached and is
			// retried at the next bind.
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String result) {
	}

	@Override
	protected void onFailure(HttpException e, String msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ok_button:
			finishSelect();
			break;
		default:
			break;
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AlbumActivity.this, R.layout.plugin_camera_select_imageview, null);
				// Square cells sized to cellWidth, so every thumbnail occupies the same space.
				convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
			}
			String path = paths.get(position);
			((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(thumbnail(path));
			// The tick is set on every bind, so a recycled cell never keeps another picture's
			// tick.
			convertView.findViewById(R.id.choosedbt).setVisibility(chosen.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
