// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: the listener of one
// request; every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called before the request is sent. */
	public void onStart() {
	}

	/** Upload progress of a multipart body, in bytes. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** An IO error or a status outside 2xx. */
	public abstract void onFailure(HttpException error, String msg);
}
