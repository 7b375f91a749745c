/*
 * Wraps a subclass's layout inside the shared activity_base layout, which holds a loading
 * indicator and a no-data tip that both start hidden, and reports resume and pause to JPush.
 * Subclasses call setContentView as usual, then toggle the two overlays through showTip,
 * upDateLoadingState and updateLoadingView.
 */
package ce.salesmanage.base;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ce.salesmanage.R;

import cn.jpush.android.api.JPushInterface;

public class BaseActivity extends FragmentActivity {

	private View loading;
	
	protected LayoutInflater inflater;

	@Override
	public void setContentView(int layoutResID) {
		// Sets the base layout first; the subclass layout is inflated separately and added into
		// main_content.
		super.setContentView(R.layout.activity_base);

		View view = LayoutInflater.from(this).inflate(layoutResID, null);

		initManiView(view);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(LayoutInflater.from(this).inflate(R.layout.activity_base, null));

		initManiView(view);
	}

	/**
	 * Needs the base layout already set, since all three views are looked up in it.
	 */
	private void initManiView(View view) {

		ViewGroup content = (ViewGroup) findViewById(R.id.main_content);

		content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initTitle();

		initLoading();
		
		initTip();
	}
	
	protected TextView tip;
	
	private void initTip() {
		tip = (TextView) findViewById(R.id.nodata);
		tip.setVisibility(View.GONE);
	}

	private void initLoading() {

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
	}

	private void initTitle() {

		
	}

	
	/**
	 * Hides loading first so the tip is shown alone.
	 */
	protected void showTip() {
		loading.setVisibility(View.GONE);
		tip.setVisibility(View.VISIBLE);
	}
	
	protected void upDateLoadingState(boolean is){
		if (is) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
	}

	protected void updateLoadingView(boolean is) {
		hideTip();
		loading.setVisibility(View.VISIBLE);
		if (is) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
	}

	private void hideTip() {
		tip.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subclasses overriding onResume or onPause must call super to keep JPush notified.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
