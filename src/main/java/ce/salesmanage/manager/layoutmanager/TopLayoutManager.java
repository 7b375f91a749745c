/*
 * Drives the shared top title bar, which has back, search and add icons, a title and a finish
 * text. getInatance only stores the context, so init must be given the bar's layout before any
 * setter runs, because the setters use the views it looks up. The click-listener setters store
 * their listener and call initLayout, which attaches every stored listener that is not null. Most
 * other setters return this so calls can be chained.
 */
package ce.salesmanage.manager.layoutmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;

public class TopLayoutManager {
	private LinearLayout mTopView;
	/**
	 * Shared instance. Any context passed on later getInatance calls is ignored.
	 */
	private static TopLayoutManager mInstance = null;
	private ImageView mBack, mSearch, mAdd;
	private TextView mTitle, mFinish;
	private Context mContext;
	private OnClickListener onBackListener, onAddListener, onReserchListener,onFinishLitener;

	private TopLayoutManager(Context context)
	{
		mContext = context;
	}

	/**
	 * Can be called again with a new bar to retarget the same instance. Listeners stored earlier
	 * reach the new views only at the next initLayout call.
	 */
	public void init(LinearLayout view)
	{
		mTopView = view;
		mBack = (ImageView) mTopView.findViewById(R.id.iv_back);
		mSearch = (ImageView) mTopView.findViewById(R.id.iv_search);
		mAdd = (ImageView) mTopView.findViewById(R.id.iv_add);
		mTitle = (TextView) mTopView.findViewById(R.id.tv_title);
		mFinish = (TextView) mTopView.findViewById(R.id.tv_finish);
	}

	public static TopLayoutManager getInatance(Context context)
	{
		if (mInstance == null)
		{
			synchronized (TopLayoutManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new TopLayoutManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Calling it again just sets the same listeners again. A null field leaves that view's current
	 * listener untouched.
	 */
	public void initLayout()
	{
		if (onBackListener != null)
			mBack.setOnClickListener(onBackListener);
		if (onAddListener != null)
			mAdd.setOnClickListener(onAddListener);
		if (onReserchListener != null)
			mSearch.setOnClickListener(onReserchListener);
		if(onFinishLitener!=null)
			mFinish.setOnClickListener(onFinishLitener);
	}
	
	/**
	 * Colors the bar's first child, not the bar itself. Color.parseColor accepts "#RRGGBB",
	 * "#AARRGGBB" or a known color name and throws IllegalArgumentException for anything else,
	 * such as "#FFF".
	 */
	public TopLayoutManager setBackground(String color)
	{
		mTopView.getChildAt(0).setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public TopLayoutManager setTitle(String title)
	{
		mTitle.setText(title);
		return this;
	}

	public TopLayoutManager setAddImg(int resId)
	{
		mAdd.setImageResource(resId);
		return this;
	}

	public TopLayoutManager setBackImg(int resId)
	{
		mBack.setImageResource(resId);
		return this;
	}
	

	/**
	 * Storing the listener and calling initLayout attaches it right away. This works only after
	 * init has run.
	 */
	public void setOnBackListener(OnClickListener onBackListener)
	{
		this.onBackListener = onBackListener;
		initLayout();
	}

	public void setOnAddListener(OnClickListener onAddListener)
	{
		this.onAddListener = onAddListener;
		initLayout();
	}

	public void setOnReserchListener(OnClickListener onReserchListener)
	{
		this.onReserchListener = onReserchListener;
		initLayout();
	}
	
	/**
	 * VISIBLE or GONE toggle. GONE also frees the icon's space in the bar, the same as in the
	 * search, add and finish setters below.
	 */
	public TopLayoutManager setbackVisable(boolean tag)
	{
		if(tag)
		{
			mBack.setVisibility(View.VISIBLE);
		}
		else
		{
			mBack.setVisibility(View.GONE);
		}
		return this;
	}
	
	public TopLayoutManager setSearchVisable(boolean tag)
	{
		if(tag)
		{
			mSearch.setVisibility(View.VISIBLE);
		}
		else
		{
			mSearch.setVisibility(View.GONE);
		}
		return this;
	}
	
	public TopLayoutManager setAddVisable(boolean tag)
	{
		if(tag)
		{
			mAdd.setVisibility(View.VISIBLE);
		}
		else
		{
			mAdd.setVisibility(View.GONE);
		}
		return this;
	}
	
	
	public TopLayoutManager settitleColor(String color)
	{
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}
	
	public TopLayoutManager setFinishVisable(boolean tag)
	{
		if (tag)
		{
			mFinish.setVisibility(View.VISIBLE);
		}
		else
		{
			mFinish.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * The two-argument form sets the text and the fixed color only when showing the view. Hiding
	 * it keeps the previous text.
	 */
	public TopLayoutManager setFinishVisable(boolean tag,String text)
	{
		if (tag)
		{
			mFinish.setVisibility(View.VISIBLE);
			mFinish.setText(text);
			mFinish.setTextColor(Color.parseColor("#5647B6"));
		}
		else
		{
			mFinish.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * The finish listener is attached like the others through initLayout.
	 */
	public void setFinishClickListener(OnClickListener onFinishLitener)
	{
		this.onFinishLitener=onFinishLitener;
		initLayout();
	}

}
