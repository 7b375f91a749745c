// Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback (push service not available):
// answer to JPushInterface.setAliasAndTags, code 0 meaning success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
