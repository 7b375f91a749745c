package ce.salesmanage.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ce.salesmanage.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull to refresh and load more, both off until switched on. Its refresh header is
 * list row 0 (so data rows start at position 1) and its loading footer is the last row; both stay
 * folded away while idle. Pulling the top of the list down past the header's height and letting go
 * calls onRefresh; coming to rest at the end of the list calls onLoadMoring. The screen calls
 * onRefreshFinish when its data has come.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * headerState starts at -1, so the first setState(PULL) from the constructor always goes
	 * through.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final View header, footer;
	private final ImageView arrow;
	private final ProgressBar progress;
	private final TextView stateText, timeText;
	private final int headerHeight, footerHeight;
	private int headerState = -1;
	/**
	 * -1 means no start point is recorded yet; ACTION_UP and ACTION_CANCEL set it back.
	 */
	private float downY = -1;
	private boolean pulling, loadingMore, refreshEnable, moreEnable;
	private OnRefreshListener listener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = inflate(context, R.layout.listview_header, null);
		arrow = (ImageView) header.findViewById(R.id.iv_listview_header_down_arrow);
		progress = (ProgressBar) header.findViewById(R.id.pb_listview_header_progress);
		stateText = (TextView) header.findViewById(R.id.tv_listview_header_state);
		timeText = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		// measure(0, 0) is unspecified on both sides and gives the layout's natural height, which
		// is needed before the view is laid out.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		footer = inflate(context, R.layout.listview_footer, null);
		footer.measure(0, 0);
		footerHeight = footer.getMeasuredHeight();
		showRefreshTime();
		// Both are folded away before being added, so neither shows at the first layout; this also
		// sets the pull text.
		hideHeaderView();
		hideFooterView();
		addHeaderView(header);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setMoreEnable(boolean enable) {
		moreEnable = enable;
	}

	/** Ends a refresh (noting its time in the header) or a load more, folding the header and footer away. */
	public void onRefreshFinish() {
		if (headerState == REFRESHING) {
			showRefreshTime();
		}
		removeView();
	}

	/** Folds the header and footer away and forgets a refresh or load more under way. */
	public void removeView() {
		hideHeaderView();
		hideFooterView();
	}

	private void hideHeaderView() {
		// Leaving REFRESHING here is what lets a new pull or load more start.
		setState(PULL);
		header.setPadding(0, -headerHeight, 0, 0);
	}

	private void hideFooterView() {
		loadingMore = false;
		footer.setPadding(0, -footerHeight, 0, 0);
	}

	private void showRefreshTime() {
		timeText.setText(getContext().getString(R.string.pulltofresh_lastrefreshtime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private void setState(int state) {
		// Moves repeat the same state again and again; returning early keeps the arrow animation
		// from restarting each time.
		if (state == headerState) {
			return;
		}
		arrow.clearAnimation();
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			stateText.setText(R.string.pulltofresh_releasetofresh);
			turnArrow(0, -180);
		} else if (state == REFRESHING) {
			stateText.setText(R.string.pulltofresh_freshing);
		} else {
			stateText.setText(R.string.pulltofresh_pulltofresh);
			// Only a turned arrow is turned back; coming from REFRESHING, clearAnimation above has
			// already reset it.
			if (headerState == RELEASE) {
				turnArrow(-180, 0);
			}
		}
		headerState = state;
	}

	private void turnArrow(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		// Keeps the arrow at its end angle once the animation is over.
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshEnable || headerState == REFRESHING) {
				break;
			}
			// the pull is measured from where the list reached its top
			if (downY < 0 || getFirstVisiblePosition() != 0) {
				downY = ev.getY();
			}
			// Half the finger travel, so the header trails the finger: 200 px down opens it by 100
			// px.
			int pulled = (int) (ev.getY() - downY) / 2;
			if (pulled > 0 && getFirstVisiblePosition() == 0) {
				pulling = true;
				// Top padding runs from -headerHeight (hidden) through 0 (fully shown) and past it
				// as the pull grows.
				header.setPadding(0, pulled - headerHeight, 0, 0);
				setState(pulled >= headerHeight ? RELEASE : PULL);
				// Consumed, so the list does not scroll under a pulled header.
				return true;
			}
			// The finger went back above the start point, so the header folds away again.
			if (pulling) {
				pulling = false;
				hideHeaderView();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				if (headerState == RELEASE) {
					setState(REFRESHING);
					header.setPadding(0, 0, 0, 0);
					// The listener is not checked for null, so setOnRefreshListener must come
					// before refresh is switched on.
					listener.onRefresh();
				} else {
					hideHeaderView();
				}
				// the finger pulled, it did not tap a row
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// loadingMore stays true until onRefreshFinish or removeView, so this fires once per load;
		// it never fires while a refresh runs.
		if (scrollState == SCROLL_STATE_IDLE && moreEnable && !loadingMore && headerState != REFRESHING
				&& getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			footer.setPadding(0, 0, 0, 0);
			// Scrolls the now opened footer into view.
			setSelection(getCount() - 1);
			listener.onLoadMoring();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
