// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one request, run on a worker thread,
// its callbacks delivered on the main thread until cancel() is called.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpMethod mMethod;
	private final String mUrl;
	private final RequestParams mParams;
	private final RequestCallBack<T> mCallBack;
	private volatile boolean mCancelled;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		mMethod = method;
		mUrl = url;
		mParams = params;
		mCallBack = callBack;
	}

	/** Stops the upload if one is running; no callback is delivered after this. */
	public void cancel() {
		// No onCancelled callback follows here, while xUtils's RequestCallBack offers onCancelled
		// for a cancelled request.
		mCancelled = true;
	}

	private void deliver(Runnable r) {
		if (!mCancelled) MAIN.post(r);
	}

	void progress(final long total, final long current) throws IOException {
		if (mCancelled) throw new InterruptedIOException("cancelled");
		deliver(new Runnable() {
			public void run() {
				// Only upload progress reaches onLoading, always with isUploading true; xUtils
				// also reports download progress with isUploading false.
				if (!mCancelled) mCallBack.onLoading(total, current, true);
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		deliver(new Runnable() {
			public void run() {
				if (!mCancelled) mCallBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(mMethod.name());
			if (mMethod != HttpMethod.GET) {
				conn.setDoOutput(true);
				(mParams != null ? mParams : new RequestParams()).write(conn, this);
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				String msg = conn.getResponseMessage() != null ? conn.getResponseMessage() : String.valueOf(code);
				fail(new HttpException(msg), msg);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			in.close();
			final ResponseInfo<T> info = new ResponseInfo<T>((T) out.toString("UTF-8"));
			deliver(new Runnable() {
				public void run() {
					if (!mCancelled) mCallBack.onSuccess(info);
				}
			});
		} catch (IOException e) {
			fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private void fail(final HttpException error, final String msg) {
		deliver(new Runnable() {
			public void run() {
				if (!mCancelled) mCallBack.onFailure(error, msg);
			}
		});
	}
}
