/*
 * Shows ImageItem bitmaps as square grid cells, three to a row. Each cell has a delete icon that
 * calls DelePicture on the hosting RecordNextActivity. update and loading start a background
 * thread that raises the static Bimp.max one step at a time until it equals the size of
 * Bimp.tempSelectBitmap. Each step sends a message to a Handler built on the constructing thread,
 * which redraws the grid.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.RecordNextActivity;
import ce.salesmanage.bean.ImageItem;
import ce.salesmanage.utils.Bimp;

import java.util.List;

public class PicDisplayAdapter extends BaseAdapter {

	private List<ImageItem> mList;

	private Context mContext;

	/**
	 * Screen width in pixels; getView subtracts the margins and gap from it to size the cells.
	 */
	private int windowWidth;

	public PicDisplayAdapter(List<ImageItem> list, Context context, int mWindowWidth) {
		mContext = context;
		mList = list;
		windowWidth = mWindowWidth;
	}
	
	public void update() {
		loading();
	}
	
	public List<ImageItem> getList(){
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageItem uploadImage = mList.get(position);
		// Example: window 1080, margin 30 and gap 20 give 1080 - 60 - 20 = 1000, so each cell is
		// 1000 / 3 = 333 pixels square by integer division.
		int width = windowWidth
				- mContext.getResources().getDimensionPixelOffset(
						R.dimen.margin)
				* 2
				- mContext.getResources().getDimensionPixelOffset(
						R.dimen.gv_pic_div);
		// A fresh view is inflated on every call and convertView is ignored.
		View view = View.inflate(mContext, R.layout.item_gridview, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				width / 3, width / 3);
		view.setLayoutParams(params);
		ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		delete.setVisibility(View.VISIBLE);
		iv_picture.setImageBitmap(uploadImage.getBitmap());
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete does nothing unless the context is a RecordNextActivity.
				if (mContext instanceof RecordNextActivity)
					((RecordNextActivity) mContext).DelePicture(position);
			}
		});
		return view;
	}
	
	
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					// Example: max 2 with 5 selected bitmaps takes three increments, each sending
					// a message, then one more message when 5 == 5, for four redraws.
					if (Bimp.max == Bimp.tempSelectBitmap.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so
	 * notifyDataSetChanged runs there and not on the loader thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
