/*
 * Holds a shared manager for the add panel, a custom layout with three image buttons. getInatance
 * looks up the three images once. The setImgNImg methods change their pictures. Each listener
 * setter stores its click listener and then calls initLayout, which attaches every stored listener
 * that is not null. setImg3Visable shows or removes the third image, and setNULLManager clears the
 * instance so the next getInatance call rebuilds it from a new view.
 */
package ce.salesmanage.manager.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.view.CustomLinearLayout;

public class MainAddpLayoutManager {
	private CustomLinearLayout mAddview;
	private static MainAddpLayoutManager mInstance=null;
	private Context mContext;
	private TextView mTitle;
	private ImageView imageview1, imageview2, imageview3;
	private OnClickListener onImg1ClickListener, onImg2ClickListener, onImg3ClickListener;

	private MainAddpLayoutManager(CustomLinearLayout view, Context context)
	{
		mAddview = view;
		mContext = context;
		init();
	}

	private void init()
	{
		
		imageview1 = (ImageView) mAddview.findViewById(R.id.imageView1);
		
		imageview2 = (ImageView) mAddview.findViewById(R.id.imageView2);
		
		imageview3 = (ImageView) mAddview.findViewById(R.id.imageView3);
	}

	/**
	 * Double-checked creation. The arguments only matter when no instance exists yet.
	 */
	public static MainAddpLayoutManager getInatance(CustomLinearLayout view,
			Context context)
	{
		if (mInstance == null)
		{
			synchronized (MainAddpLayoutManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new MainAddpLayoutManager(view, context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Re-attaches all three stored listeners on each call and skips the null ones, so a null field
	 * leaves that image's current listener in place.
	 */
	public void initLayout(LinearLayout view)
	{
		
		if (onImg1ClickListener != null)
			imageview1.setOnClickListener(onImg1ClickListener);
		if (onImg2ClickListener != null)
			imageview2.setOnClickListener(onImg2ClickListener);
		if (onImg3ClickListener != null)
			imageview3.setOnClickListener(onImg3ClickListener);

	}

	public MainAddpLayoutManager setImg1Img(int resId)
	{
		imageview1.setImageResource(resId);
		return this;
	}
	
	public MainAddpLayoutManager setImg2Img(int resId)
	{
		imageview2.setImageResource(resId);
		return this;
	}
	
	public MainAddpLayoutManager setImg3Img(int resId)
	{
		imageview3.setImageResource(resId);
		return this;
	}

	/**
	 * Storing the listener and then calling initLayout attaches it at once.
	 * ImageView.setOnClickListener also makes the image clickable.
	 */
	public void setOnImg1ClickListener(OnClickListener onImg1ClickListener)
	{
		this.onImg1ClickListener = onImg1ClickListener;
		initLayout(mAddview);
	}

	public void setonImg2ClickListener(OnClickListener onImg2ClickListener)
	{
		this.onImg2ClickListener = onImg2ClickListener;
		initLayout(mAddview);
	}

	public void setOnImg3ClickListener(OnClickListener onImg3ClickListener)
	{
		this.onImg3ClickListener = onImg3ClickListener;
		initLayout(mAddview);
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the third image's space in the layout.
	 */
	public void setImg3Visable(boolean isShow)
	{

		if (isShow)
		{
			imageview3.setVisibility(View.VISIBLE);
		}
		else
		{
			imageview3.setVisibility(View.GONE);
		}
	}
    public static void setNULLManager()
    {
    	mInstance=null;
    }


}
