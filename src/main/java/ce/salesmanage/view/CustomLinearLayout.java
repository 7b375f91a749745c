package ce.salesmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout laid over other content (the home screens' "+" panel, the intent type panel) that
 * keeps every touch for itself, so taps on its empty parts do not reach the views underneath.
 */
public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// True claims every touch that reaches this layout, including those no child takes, so
		// none passes to the views underneath.
		return true;
	}
}
