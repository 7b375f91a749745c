/*
 * Sends POST requests through the xUtils HttpUtils.getSin() client and routes every result to one
 * shared PostQuestCallBack. Callers get the single instance, call setCallBack, and then send. Each
 * response reads mCallBack when it arrives, so it reaches whichever callback was set last, and an
 * unset callback cannot receive it. The tagged calls, postQuestMult and uploadImage, store their
 * handler in a map under the tag until success or failure, so cancelByTag can stop them. Reusing a
 * tag replaces the stored handler.
 */
package ce.salesmanage.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PostQuest {
	private static PostQuest mInstance = null;

	/**
	 * This is the single receiver for the results of every request this instance sends.
	 */
	private PostQuestCallBack mCallBack;

	/**
	 * Maps each caller-chosen tag to the handler of its in-flight request.
	 */
	private HashMap<String, HttpHandler<String>> handel = new HashMap<String, HttpHandler<String>>();

	public void setCallBack(PostQuestCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	/**
	 * Creates the shared instance lazily on the first call, checking again inside the class lock
	 * after the unlocked check.
	 */
	public static PostQuest getInstace() {
		if(mInstance == null) {
			synchronized(PostQuest.class) {
				if(mInstance == null) {
					mInstance = new PostQuest();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Sends no body parameters, not even the token.
	 */
	public void postQuestNoToken(String url) {
		HttpUtils.getSin().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mCallBack.onPostSuccess(arg0);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mCallBack.onPostFailure(error, msg);
			}

		});
	}
	/**
	 * Adds the token as a body parameter under Global.TOKEN_KEY and sends nothing else.
	 */
	public void postQuest(String url) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(Global.TOKEN_KEY, Global.TOKEN_VALUE);
		HttpUtils.getSin().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mCallBack.onPostSuccess(arg0);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mCallBack.onPostFailure(error, msg);
			}

		});
	}
	
	/**
	 * When values is null, neither requestParams nor the token is added, so the POST goes out with
	 * an empty body.
	 */
	public void postQuestMult(String url, String values, final String tag) {
		RequestParams params = new RequestParams();
		if (values != null) {
			params.addBodyParameter("requestParams", values);
			params.addBodyParameter(Global.TOKEN_KEY, Global.TOKEN_VALUE);
		}
		
		HttpHandler<String> uploadHandler = HttpUtils.getSin().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The tag is dropped before the callback runs, so a cancelByTag issued
						// after completion finds nothing to cancel.
						if (handel.containsKey(tag)) {
							handel.remove(tag);
						}
						mCallBack.onPostSuccess(arg0);
	
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (handel.containsKey(tag)) {
							handel.remove(tag);
						}
						mCallBack.onPostFailure(arg0, arg1);
					}
				});
		// The handler is stored after send returns. A second request with the same tag overwrites
		// the first one's handler.
		handel.put(tag, uploadHandler);
	}
	
	public void uploadImage(String url, HashMap<String, Object> paramsMap, final String tag){
		RequestParams params = new RequestParams();
		// A null or empty map sends no parameters. Entries whose value is neither String nor File
		// are skipped without notice, so a number must be passed as a String.
		if (paramsMap != null && paramsMap.size() > 0) {
			Set<Map.Entry<String, Object>> paramsSet = paramsMap.entrySet();
			for (Map.Entry<String, Object> paramMap : paramsSet) {
				if (paramMap.getValue() instanceof String) {
					params.addBodyParameter(paramMap.getKey(), (String) paramMap.getValue());
				} else if (paramMap.getValue() instanceof File) {
					params.addBodyParameter(paramMap.getKey(), (File) paramMap.getValue());
				}
			}
		}

		HttpHandler<String> uploadHandler = HttpUtils.getSin().send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (handel.containsKey(tag)) {
							handel.remove(tag);
						}
						mCallBack.onPostSuccess(arg0);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (handel.containsKey(tag)) {
							handel.remove(tag);
						}
						mCallBack.onPostFailure(error, msg);
					}
					
					@Override
					public void onStart() {
						mCallBack.onStart();
					
					};
					// Forwards byte progress to the callback. For example, total 2000 with current
					// 500 means a quarter done, and isUploading tells sending apart from
					// receiving.
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						mCallBack.onLoading(total,current, isUploading);
					}
					

				});
		handel.put(tag, uploadHandler);
	}

	/**
	 * An unknown tag does nothing. The entry is not removed here.
	 */
	public void cancelByTag(String tag) {
		if (handel.containsKey(tag)) {
			System.out.println("----------------cancel--upload---------------------------");
			System.out.println("----------------cancel--http--request---------------------");
			handel.get(tag).cancel();
		}
	}
}
