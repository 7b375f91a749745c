/*
 * Manages the bottom radio-button bar and switches which of three content views is visible when
 * home, add or me is checked. getInatance creates one shared instance from the bar's LinearLayout.
 * setHideViewAndScrollView must supply the three content views before the listener from
 * setClickListener fires, because its branches change their visibility. Checking add starts a
 * rotate animation and shows the add layout 400 ms later; checking add again while that layout is
 * open goes back to home. setAddcenterImage stores a drawable that replaces the default add icons,
 * and setNULLManager clears the instance so the next getInatance call builds a new one.
 */
package ce.salesmanage.manager.layoutmanager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import ce.salesmanage.R;
import ce.salesmanage.net.Global;

public class BottomLayoutManager {

	private LinearLayout mBottomView;
	/**
	 * Shared instance. Once it is set, later getInatance calls return it and ignore their view and
	 * context arguments.
	 */
	private static BottomLayoutManager mInstance = null;
	private RadioGroup mRadioG;
	/**
	 * True while the add layout is the one shown, so that a second selection of add closes it and
	 * goes back to home.
	 */
	private boolean isAddChooise;
	private RadioButton mHome,mAdd,mMe;
	private Context mContext;
	private FrameLayout mHideView;
	private View mScrollerView,mAddLayout;
	private OnCheckedChangeListener mListener;
	private BottomLayoutManager(LinearLayout view, Context context) {
		mBottomView = view;
		mContext = context;
		init();
	}

	private void init() {
		mRadioG=(RadioGroup) mBottomView.findViewById(R.id.radioGroup_main);
		mHome=(RadioButton) mBottomView.findViewById(R.id.radio_home);
		mAdd=(RadioButton) mBottomView.findViewById(R.id.radio_add);
		mMe=(RadioButton) mBottomView.findViewById(R.id.radio_me);
		// This runs from the constructor, before setClickListener can install a listener, so no
		// view switching happens at construction.
		mHome.setChecked(true);
	}
    /**
     * Drawable resource for the add button. A value of 0 means the default btn_add and
     * btn_add_checked drawables are used.
     */
    private int addResID=0;
	/**
	 * Installs the bar's listener, which replaces any other listener on the radio group.
	 * setHideViewAndScrollView must have been called first, because the branches use mHideView,
	 * mScrollerView and mAddLayout.
	 */
	public BottomLayoutManager setClickListener(String layoutName) {
		mRadioG.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.radio_home:
					// Home shows the hide view, hides the other two, stops the add animation and
					// resets the add icon to its unselected look.
					mHideView.setVisibility(View.VISIBLE);
					mScrollerView.setVisibility(View.GONE);
					mAddLayout.setVisibility(View.GONE);
					mAdd.clearAnimation();
					if (addResID != 0)
						mAdd.setCompoundDrawablesWithIntrinsicBounds(null,
								mContext.getResources().getDrawable(addResID), null, null);
					else
						mAdd.setCompoundDrawablesWithIntrinsicBounds(null,
								mContext.getResources().getDrawable(R.drawable.btn_add), null, null);
			
					isAddChooise = false;
					break;
				case R.id.radio_add:
					// 判断用户的角色 
		 			if(Global.roleFlag==3)
		 			{
						// With roleFlag 3, selecting add only clears the open flag and leaves all
						// three content views as they were.
						isAddChooise = false;
		 				break;
		 			}
					if (!isAddChooise)
					{
						setAnimat();
						// The view switch waits 400 ms so the rotate animation started by
						// setAnimat can play first. The Handler posts to the looper of the thread
						// running this listener.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mHideView.setVisibility(View.GONE);
								mScrollerView.setVisibility(View.GONE);
								mAddLayout.setVisibility(View.VISIBLE);
								mAdd.clearAnimation();
								if (addResID != 0)
									
									mAdd.setCompoundDrawablesWithIntrinsicBounds(
											null, mContext.getResources()
													.getDrawable(addResID),
											null, null);
								else

									mAdd.setCompoundDrawablesWithIntrinsicBounds(
											null,
											mContext.getResources().getDrawable(
													R.drawable.btn_add_checked),
											null, null);						
							}
						}, 400);
						// The add button is unchecked at once, so it does not stay selected while
						// its layout is shown.
						mAdd.setChecked(false);
						// Recorded so that the next add selection takes the else branch and
						// returns to home.
						isAddChooise = true;
					} else
					{
						// Checking home re-enters this listener through the radio_home case, which
						// restores the views and the icon.
						mHome.setChecked(true);
						isAddChooise = false;
					}
					break;
				case R.id.radio_me:
					// Me shows only the scroller view and resets the add icon the same way home
					// does.
					mHideView.setVisibility(View.GONE);
					mScrollerView.setVisibility(View.VISIBLE);
					mAddLayout.setVisibility(View.GONE);
					mAdd.clearAnimation();
					if (addResID != 0)
						mAdd.setCompoundDrawablesWithIntrinsicBounds(null,
								mContext.getResources().getDrawable(addResID),
								null, null);
					else
						mAdd.setCompoundDrawablesWithIntrinsicBounds(null,
								mContext.getResources().getDrawable(R.drawable.btn_add), null,
								null);
					isAddChooise = false;
					break;

					
				}
				
			}
	    });
		return this;
	}

	/**
	 * Double-checked creation. The view and context are used only on the first call, or on the
	 * first call after setNULLManager.
	 */
	public static BottomLayoutManager getInatance(LinearLayout view,
			Context context) {
		if (mInstance == null) {
			synchronized (BottomLayoutManager.class) {
				if (mInstance == null) {
					mInstance = new BottomLayoutManager(view, context);
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * With the listener installed, checking home runs the radio_home view switch.
	 */
	public BottomLayoutManager setHomeCheckable(boolean enable)
	{
		if(enable)
		{
			mHome.setChecked(true);
		}
		else
		{
			mHome.setChecked(false);
		}
		return this;
	}
	
	
	public BottomLayoutManager setMeCheckable(boolean enable)
	{
		if(enable)
			mMe.setChecked(true);
		else
			mMe.setChecked(false);
		return this;
	}
	

	
	/**
	 * Starts the rotate animation that plays before the add layout appears. endAnimat plays the
	 * reverse resource and is not called within this class.
	 */
	private void setAnimat()
	{
		Animation operatingAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.home_add_rotate);
		mAdd.startAnimation(operatingAnim);
	}
	
	public void endAnimat()
	{
		Animation operatingAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.home_add_rotate_revose);
		mAdd.startAnimation(operatingAnim);
	}
	
	/**
	 * Supplies the three content views the listener switches between. Each later call replaces
	 * them.
	 */
	public BottomLayoutManager setHideViewAndScrollView(FrameLayout hideView,
														View scrollerView,View addLayoutView)
	{
	
		mHideView=hideView;
		mScrollerView=scrollerView;
		mAddLayout=addLayoutView;
		return this;
	}
	
	/**
	 * The radio group keeps only one listener, so this replaces the view-switching listener from
	 * setClickListener, and a later setClickListener call replaces this one.
	 */
	public void setONCheckListener(OnCheckedChangeListener listener)
	{
		mRadioG.setOnCheckedChangeListener(listener);
	}

	
	/**
	 * Drops the shared instance so the next getInatance call builds a new manager for a new bar.
	 */
	public static void setNULLManager()
	{
		mInstance=null;
	}
	/**
	 * The value is also stored in addResID, so later home, me and add switches reuse this image
	 * instead of the default drawables.
	 */
	public BottomLayoutManager setAddcenterImage(int resId)
	{
		addResID=resId;
		mAdd.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(resId), null, null);
		return this;
	}
	
}
