/*
 * Abstract base for fragments that inflate a subclass layout, add a hidden loading view to it and
 * send POST requests whose JSON replies are routed to subclass hooks. onCreateView builds the
 * views, sets host, the screen size and the http client, then calls initView and request in that
 * order. Each post sends the stored token, shows the loading view when asked and parses the reply:
 * code 600 opens LoginActivity, code 200 passes the raw text to onSuccess, and other codes reach
 * no hook. Transport failures go to onFailure.
 */
package ce.salesmanage.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ce.salesmanage.R;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.SharedPreferencesHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

	private ViewGroup view;
	private HttpUtils http;
	private View loadingView;
	protected String host;
	protected int windowHeight;
	protected int windowWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		loadingView = initLoading(inflater);

		// The cast throws if the layout's root is not a ViewGroup.
		view = (ViewGroup) inflater.inflate(getCreateView(), null);

		host = "https://" + getString(R.string.defalt_domain);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Only RelativeLayout and LinearLayout roots get the loading view; in a LinearLayout it is
		// inserted first, above the content, while a RelativeLayout draws it over the content
		// because it is added last.
		if (view instanceof RelativeLayout) {

			view.addView(loadingView, params);
		} else if (view instanceof LinearLayout) {

			view.addView(loadingView, 0, params);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
		// The client must be set before request() runs, since subclasses may post from there.
		http = HttpUtils.getSin();
		initView(view);
		request();
		return view;
	}

	protected void post(String url, JSONObject jsonObject,final boolean isShowLoading) {

		RequestParams params = new RequestParams();
		String token = SharedPreferencesHelper
				.getToken(getActivity(), "token");
		
		// With a null jsonObject neither requestParams nor the token is added, so the body is
		// empty.
		if (jsonObject != null) {
			params.addBodyParameter("requestParams", jsonObject.toString());
			params.addBodyParameter("token", token);
			
			
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLoadingView(isShowLoading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Hiding before parsing means the loading view goes away even if parsing throws.
				cancelLoadingView(isShowLoading);
				try {
					HomePageStaff bean = GsonUtils.getBean(responseInfo.result, HomePageStaff.class);
					if(bean.getCode()==600){
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						// CLEAR_TOP clears activities above an existing LoginActivity in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if(bean.getCode()==200){
						BaseFragment.this.onSuccess(responseInfo.result);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// The subclass hook runs before the loading view is hidden.
				BaseFragment.this.onFailure(error, msg);
				cancelLoadingView(isShowLoading);
			}
		});
	}

	

	/**
	 * Same flow as the JSON overload, but the token is always sent.
	 */
	protected void post(String url, final boolean isShowLoading) {

		RequestParams params = new RequestParams();
		String token = SharedPreferencesHelper.getToken(getActivity(), "token");
	
		
		params.addBodyParameter("token", token);
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLoadingView(isShowLoading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelLoadingView(isShowLoading);
				try {
					HomePageStaff bean = GsonUtils.getBean(responseInfo.result, HomePageStaff.class);
					if(bean.getCode()==600){
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if(bean.getCode()==200){
						BaseFragment.this.onSuccess(responseInfo.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				BaseFragment.this.onFailure(error, msg);
				cancelLoadingView(isShowLoading);
			}
		});
	}

	private View initLoading(LayoutInflater inflater) {
		loadingView = inflater.inflate(R.layout.loading, null);
		loadingView.setVisibility(View.GONE);
		return loadingView;
	}

	/**
	 * Hides only when this request asked to show the view, so silent requests leave it as it is.
	 */
	protected void cancelLoadingView(boolean isShowLoading) {
		if (isShowLoading) {
			loadingView.setVisibility(View.GONE);
		}
	}

	protected void showLoadingView(boolean isShowLoading) {
		// This first makes the view visible; the flag then decides, so false ends with it GONE.
		isHideLoadView(false);
		if (isShowLoading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void isHideLoadView(boolean is) {
		if (is) {
			loadingView.setVisibility(View.GONE);
		} else {

			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Layout resource id inflated as the fragment's root.
	 */
	protected abstract int getCreateView();

	/**
	 * Called once at the end of onCreateView, after initView.
	 */
	protected abstract void request();

	/**
	 * Receives the raw reply text, only when its code is 200.
	 */
	protected abstract void onSuccess(String result);

	protected abstract void initView(View view);

	protected abstract void onFailure(HttpException e, String msg);

}
