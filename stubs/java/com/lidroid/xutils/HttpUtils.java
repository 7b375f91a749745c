// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (library not served by any registry reachable
// here): runs each request with HttpURLConnection on a small thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static HttpUtils sInstance;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	/** The instance shared by the whole app. */
	public static synchronized HttpUtils getSin() {
		if (sInstance == null) {
			sInstance = new HttpUtils();
		}
		return sInstance;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
		mExecutor.execute(handler);
		return handler;
	}
}
