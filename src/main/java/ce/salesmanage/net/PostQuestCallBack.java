/*
 * Receives PostQuest's results: the two abstract methods get success and failure, while start and
 * progress are optional no-op hooks.
 */
package ce.salesmanage.net;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class PostQuestCallBack {

	public abstract void onPostSuccess(ResponseInfo<String> arg);
	public abstract void onPostFailure(HttpException error, String msg);
	/**
	 * Only uploadImage calls this, as well as onStart.
	 */
	public void onLoading(long total, long current, boolean isUploading){}
	public void onStart(){};
}
