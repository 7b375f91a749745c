/*
 * A vertical sliding panel: a top image with a LinearLayout panel below it that the user drags up
 * and down between an open position and a closed one, where only the panel's first child stays
 * visible at the bottom. Every touch goes to a ViewDragHelper, whose callback clamps the drag,
 * tracks the open, closed or sliding state, and snaps the panel to the nearer end on release.
 * Heights cached in onSizeChanged feed the clamp and move methods, and onLayout re-places the
 * panel after each layout pass. The static roleFlag picks the open position, and the set*View
 * methods fill or hide the RankingView entries.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;

/*
 * vertical sliding menu
 */
public class VeriticalSlidingMenu extends FrameLayout {
	
	/**
	 * Created in init; it drives both finger drags and the settle animations that computeScroll
	 * advances frame by frame.
	 */
	private ViewDragHelper dragH;
	
	private ImageView mTopView;
	private LinearLayout mBottomView;
	
	private LinearLayout mRankingTop;	//排名view的上半部分
	private LinearLayout mRankingBottom;	//排名view的下半部分
	private TextView mHolderView;
	private RankingView mBumen;
	private RankingView mGongSi;
	private RankingView mQuanGuo;
	private RankingView mQuUu;
	
	/**
	 * These heights stay zero until the first onSizeChanged, so the move methods only place the
	 * panel correctly after that.
	 */
	private int bottomViewHeight;
	private int topViewHeight;
	private int holderViewHeight;
	
	/**
	 * Extra offset added to the open position when roleFlag is 2 or 3, so the upper ranking strip
	 * stays uncovered.
	 */
	private int mRankingTopHeight;	//排名view的上半部分,销售员两栏模式
	
	// 用于存放VeriticalSlidingMenu的宽高信息
	private int width;
	private int height;
	/**
	 * Decides whether a release animates the panel or jumps it straight into place.
	 */
	private boolean isSmoothMove = true;
	
	public enum state {open, close, isSliding}
	/**
	 * Starts as open; onLayout reads it to decide where to put the panel.
	 */
	private state currentState = state.open;
	
	/**
	 * Static, so one value is shared by every instance; 2 and 3 use the larger open position and
	 * any other value uses topViewHeight alone.
	 */
	public static int roleFlag = 0;
	
	public VeriticalSlidingMenu(Context context) {
		this(context, null);
	}
	
	
	public VeriticalSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	/**
	 * 初始化数据
	 */
	private void init() {
		//填充布局布局文件
		inflate(getContext(), R.layout.layout_vertical_menu, this);
		//初始化dragH
		dragH = ViewDragHelper.create(this, new DragCallBack());
		//初始化VeriticalSlidingMenu背景
		setBackgroundColor(Color.parseColor("#FFBDC5"));
	}
	
	
	class DragCallBack extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the lower panel can be grabbed, so drags that start elsewhere never move
			// anything.
			return child == mBottomView;
		}
		
		
		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// The panel's top is kept between the open position and height minus holderViewHeight;
			// with topViewHeight 200, mRankingTopHeight 100, height 1000 and holderViewHeight 80,
			// role 2 allows 300 to 920 and the default role allows 200 to 920.
			if (child == mBottomView) {
				switch (roleFlag) {
				case 2:
					if (top < topViewHeight + mRankingTopHeight) {
						top = topViewHeight + mRankingTopHeight;
					}
					if (top > height - holderViewHeight) {
						top = height - holderViewHeight;
					}
					break;
				case 3:
					if (top < topViewHeight + mRankingTopHeight) {
						top = topViewHeight + mRankingTopHeight;
					}
					if (top > height - holderViewHeight) {
						top = height - holderViewHeight;
					}
					break;
				default:
					if (top < topViewHeight) {
						top = topViewHeight;
					}
					if (top > height - holderViewHeight) {
						top = height - holderViewHeight;
					}
					break;
				}
			}
			return top;
		}
		
		
		// 纵向可拖动范围
		@Override
		public int getViewVerticalDragRange(View child) {
			// A positive range lets the helper treat the child as vertically draggable.
			return 200;
		}
		
		
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			//监视子View位置的变化
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			// 重绘页面
			invalidate();
			
			// The state is open only when top sits exactly at the open position and dy is 0 or -1,
			// and closed only at the bottom limit with dy 0 or 1; any other position or step
			// counts as sliding.
			switch (roleFlag) {
			case 2:
				if (top == topViewHeight + mRankingTopHeight && dy == 0) {
					currentState = state.open;
				} else if (top == topViewHeight + mRankingTopHeight && dy == -1) {
					currentState = state.open;
				} else if (top == height - holderViewHeight && dy == 0) {
					currentState = state.close;
				} else if (top == height - holderViewHeight && dy == 1) {
					currentState = state.close;
				} else {
					currentState = state.isSliding;
				}
				break;
			case 3:
				if (top == topViewHeight + mRankingTopHeight && dy == 0) {
					currentState = state.open;
				} else if (top == topViewHeight + mRankingTopHeight && dy == -1) {
					currentState = state.open;
				} else if (top == height - holderViewHeight && dy == 0) {
					currentState = state.close;
				} else if (top == height - holderViewHeight && dy == 1) {
					currentState = state.close;
				} else {
					currentState = state.isSliding;
				}
				break;
			default:
				if (top == topViewHeight && dy == 0) {
					currentState = state.open;
				} else if (top == topViewHeight && dy == -1) {
					currentState = state.open;
				} else if (top == height - holderViewHeight && dy == 0) {
					currentState = state.close;
				} else if (top == height - holderViewHeight && dy == 1) {
					currentState = state.close;
				} else {
					currentState = state.isSliding;
				}
				break;
			}
		}
		
		
		/**
		 * 手指抬起时的移动的位置
		 */
		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			switch (roleFlag) {
			case 2:	//销售员首页
				// The threshold is halfway between the open position and the full height, not the
				// closed position; with open at 300 and height 1000 it is 650, so a release at 600
				// opens and one at 700 closes.
				if (mBottomView.getTop() <= topViewHeight + mRankingTopHeight + (height - topViewHeight - mRankingTopHeight)/2) {
					move2TopDirector(isSmoothMove);
					currentState = state.open;
				} else {
					move2Bottom(isSmoothMove);
					currentState = state.close;
				}
				break;
			case 3:	//整个区域首页
				//若顶部的高度小于或等于菜单打开位置加上剩余高度的一半，则移动到顶部
				if (mBottomView.getTop() <= topViewHeight + mRankingTopHeight + (height - topViewHeight - mRankingTopHeight)/2) {
					move2TopDirector(isSmoothMove);
					currentState = state.open;
				} else {
					move2Bottom(isSmoothMove);
					currentState = state.close;
				}
				break;
			default:
				//若顶部的高度小于或等于菜单打开位置加上剩余高度的一半，则移动到顶部
				if (mBottomView.getTop() <= topViewHeight + (height - topViewHeight)/2) {
					move2Top(isSmoothMove);
					currentState = state.open;
				} else {
					move2Bottom(isSmoothMove);
					currentState = state.close;
				}
				break;
			}
		}
	}
	
	
	/**
	 * 布局完成后按角色放置底部视图
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		//在view对全部控件布置完毕后才调用
		super.onLayout(changed, left, top, right, bottom);
		// This runs after every layout pass and places the bottom view without animation:
		// at the bottom when the menu is closed, otherwise at its open position.
		if (currentState == state.close) {
			// A closed panel is put back at the bottom after every layout pass; returning early
			// stops the role switch from reopening it.
			move2Bottom(false);
			return;
		}
		// Any other state, including sliding, places the panel at its open position for the
		// current role.
		switch (roleFlag) {
		case 2:
			move2TopDirector(false);
			break;
		case 3:
			move2TopDirector(false);
			break;

		default:
			move2Top(false);
			break;
		}
	}
	
	
	@Override
	protected void onFinishInflate() {
		//获取子View相关控件
		super.onFinishInflate();
		// The casts need the inflated layout to hold the ImageView first, the LinearLayout second,
		// and a TextView as that panel's first child.
		mTopView = (ImageView) getChildAt(0);
		mBottomView = (LinearLayout) getChildAt(1);
		mHolderView = (TextView) mBottomView.getChildAt(0);
		
		mRankingTop = (LinearLayout) findViewById(R.id.id_ll_ranking_top);
		mRankingBottom = (LinearLayout) findViewById(R.id.id_ll_ranking_bottom);
		mBumen = (RankingView) findViewById(R.id.id_vertical_menu_rv_bumen);
		mGongSi = (RankingView) findViewById(R.id.id_vertical_menu_rv_gongsi);
		mQuanGuo = (RankingView) findViewById(R.id.id_vertical_menu_rv_quanguo);
		mQuUu = (RankingView) findViewById(R.id.id_vertical_menu_rv_quyu);
	}
	
	
	/**
	 * 在尺寸改变时调用
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Measured sizes are read here rather than w and h, together with each child's measured
		// height.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		topViewHeight = mTopView.getMeasuredHeight();
		bottomViewHeight = mBottomView.getMeasuredHeight();
		holderViewHeight = mHolderView.getMeasuredHeight();
		
		mRankingTopHeight = mRankingTop.getMeasuredHeight();
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every gesture away from the children, so all events reach
		// onTouchEvent and the helper.
		dragH.shouldInterceptTouchEvent(ev);
		return true;
	}
	
	
	/**
	 * 实际拖动的方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Exceptions from the helper are dropped, and returning true keeps the rest of the gesture
		// coming to this view.
		try {
			//处理触摸事件
			dragH.processTouchEvent(event);
		} catch (Exception e) {
			
		}
		return true;
	}
	
	
	/**
	 * 上拉
	 * @param isSmoothMove
	 * 		是否为平滑移动
	 */
	public void move2Top(boolean isSmoothMove) {
		//判断是否使用动画
			if (isSmoothMove) {
				//使用弹性滑动
				if (dragH.smoothSlideViewTo(mBottomView, 0, topViewHeight)) {
					//刷新页面
					ViewCompat.postInvalidateOnAnimation(VeriticalSlidingMenu.this);
				}
			} else {
				//直接更新视图（没有动画）
				mBottomView.layout(0, topViewHeight, width, topViewHeight + bottomViewHeight);
			}
	}
	
	/**
	 * 主管上拉
	 * @param isSmoothMove
	 * 		是否为平滑移动
	 */
	public void move2TopDirector(boolean isSmoothMove) {
		//判断是否使用动画
			if (isSmoothMove) {
				//使用弹性滑动
				if (dragH.smoothSlideViewTo(mBottomView, 0, topViewHeight + mRankingTopHeight)) {
					//刷新页面
					ViewCompat.postInvalidateOnAnimation(VeriticalSlidingMenu.this);
				}
			} else {
				//直接更新视图（没有动画）
				mBottomView.layout(0, topViewHeight + mRankingTopHeight, width, topViewHeight + mRankingTopHeight + bottomViewHeight);
			}
			// The lower ranking strip is hidden on every call, animated or not.
			mRankingBottom.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * 平滑拖到屏幕底部
	 * @param isSmoothMove
	 * 		是否平滑滑动
	 */
	public void move2Bottom(boolean isSmoothMove) {
		//判断是否为平滑滑动
		if (isSmoothMove) {
			//让bottomView做弹性滑动
			if (dragH.smoothSlideViewTo(mBottomView, 0, height - holderViewHeight)) {
				//刷新画面
				ViewCompat.postInvalidateOnAnimation(VeriticalSlidingMenu.this);
			}
		} else {
			//直接更新视图（没有动画）
			mBottomView.layout(0, height - holderViewHeight, width, height - holderViewHeight + bottomViewHeight);
		}
	}
	
	
	@Override
	public void computeScroll() {
		// Each call moves the settling panel one step and fires onViewPositionChanged; reposting
		// the invalidate keeps frames coming until the slide ends.
		if (dragH.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	
	
	public boolean getIsSmoothMove() {
		return isSmoothMove;
	}
	
	public void setSmoothMove(boolean isSmoothMove) {
		this.isSmoothMove = isSmoothMove;
	}
	
	/**
	 * 经理显示
	 * @param bumen
	 * @param gongsi
	 * @param quyu
	 * @param quanguo
	 */
	public void setShangWuView(String bumen, String gongsi, String quyu, String quanguo) {
		// Fills all four ranking entries.
		mBumen.setValue(bumen);
		mGongSi.setValue(gongsi);
		mQuUu.setValue(quyu);
		mQuanGuo.setValue(quanguo);
	}
	
	
	/**
	 * 销售员显示
	 * @param bangwei
	 * @param diqu
	 */
	public void setJingliView(String bangwei, String diqu) {
		// Shows two values in the company and region entries and removes the department and
		// national entries from the layout.
		mGongSi.setValue(bangwei);
		mQuUu.setValue(diqu);
		mBumen.setVisibility(View.GONE);
		mQuanGuo.setVisibility(View.GONE);
	}
	
	
	/**
	 * 区域内排名
	 * @param quyu
	 */
	public void setZongJianView(String quyu) {
		// The department entry is reused and retitled for the regional ranking while the company
		// entry is removed.
		mGongSi.setVisibility(View.GONE);
		mBumen.setValue(quyu);
		mBumen.setTitle("区域内排名");
	}
	
	
	/**
	 * 旧区域内排名
	 * @param quyu
	 */
	private void oldZongJianShow(String quyu) {
		mQuUu.setValue(quyu);
		mRankingTop.setVisibility(View.INVISIBLE);
		mQuanGuo.setVisibility(View.GONE);
	}
	
	
	/**
	 * 全国内排名
	 * @param quanguo
	 */
	public void setZongJianAreaView(String quanguo) {
		// The department entry is reused again, here retitled for the national ranking.
		mGongSi.setVisibility(View.GONE);
		mBumen.setValue(quanguo);
		mBumen.setTitle("全国内排名");
	}
	
	
	/**
	 * Reflects the last position change or release, so it reads sliding while the panel is still
	 * moving.
	 */
	public state getCurrentState() {
		return currentState;
	}
}
