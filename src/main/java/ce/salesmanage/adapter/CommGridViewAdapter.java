/*
 * Shows pictures as square grid cells, each a third of the window width after margins and the gap.
 * Every getView starts a thread that downloads the small picture, crops a centred square to the
 * cell size and posts it to a shared Handler. The post sets the picture only if the view's
 * position tag still matches.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ce.salesmanage.R;
import ce.salesmanage.bean.PicPathBean;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 图片
 */
public class CommGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<PicPathBean> mList;
	/**
	 * new Handler() binds to the Looper of the thread that first initialises this class. Every
	 * posted setter runs on that thread.
	 */
	private static Handler handler = new Handler();
	private int windowWidth;
	
	/** 图片下载工具 */
	private BitmapUtils bitmapUtils;


	/**
	 * mWindowWidth is in pixels and is reused for every cell size.
	 */
	public CommGridViewAdapter(List<PicPathBean> list, Context context,
			int mWindowWidth) {
		this.mContext = context;
		this.mList = list;
		this.windowWidth = mWindowWidth;
		
		bitmapUtils = new BitmapUtils(context);
	}

	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: window 1080, margin 30 and gv_pic_div 20 give 1080 - 60 - 20 = 1000, so a cell
		// is 1000 / 3 = 333 pixels per side by integer division.
		final int width = windowWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.margin)*2 - mContext.getResources().getDimensionPixelOffset(R.dimen.gv_pic_div);
		
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			// 项布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			// 设置holder
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The size is applied on reuse too, so every cell takes the current width.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
		}
		
		final ViewHolder holder1 = holder;
		final PicPathBean bean = mList.get(position);
		final int pos = position;
		// The position stored in the view tag is what the posted callback compares, which keeps a
		// late download out of a row that has moved on.
		holder1.iv_picture.setTag(pos);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed download gives null, and centerSquareScaleBitmap passes null on. In
				// that case setImageBitmap(null) leaves the cell empty.
				Bitmap bitmap = getHttpBitmap(bean.getSmallUrlPath());
				final Bitmap bp = centerSquareScaleBitmap(bitmap, width / 3);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The holder is captured at call time, so the picture is set only if the
						// row still shows the position it was asked for.
						if (Integer.valueOf(pos).equals(holder1.iv_picture.getTag())) {
							holder1.iv_picture.setImageBitmap(bp);
						}
					}
				});
			}
		}).start(); 
		return convertView;
	}
	
	// 根据图片路径获取Bitmap
	public Bitmap getHttpBitmap(String url) {
		// Opens the URL stream and decodes it. A malformed URL or an I/O error is printed and
		// yields null, and decodeStream also yields null for data it cannot decode.
		URL pictureUrl;
		Bitmap bitmap = null;
		try {
			pictureUrl = new URL(url);
			InputStream in = pictureUrl.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * 从中心裁剪出一个正方形的区域
	 * @param bmp
	 * @param edgeLength
	 * @return
	 */
	public Bitmap centerSquareScaleBitmap(Bitmap bmp, int edgeLength) {
		// Returns null for a null bitmap or a non-positive edge.
		if (null == bmp || edgeLength <= 0) {
			return null;
		}
		Bitmap result = null;
		int widthOrg = bmp.getWidth();
		int heightOrg = bmp.getHeight();
		// The short side is scaled to edgeLength and the long side keeps the ratio. For 800x600
		// and edge 333: 333*800/600 = 444, so the scaled size is 444x333.
		int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
		int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
		int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
		Bitmap scaledBitmap;
		try {
			scaledBitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
		} catch (Exception e) {
			return null;
		}

		// Centres the crop. For 444x333 the top-left is ((444-333)/2, 0) = (55, 0).
		int xTopLeft = (scaledWidth - edgeLength) / 2;
		int yTopLeft = (scaledHeight - edgeLength) / 2;

		try {
			result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
			// createBitmap may hand back the same object when the crop covers the whole scaled
			// bitmap. It is recycled only when a separate copy was returned.
			if (result != scaledBitmap) {
				scaledBitmap.recycle();
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}
	
	public static class ViewHolder {
		ImageView iv_picture;
	}

}
