/*
 * Turns JSON text into an object of the given class through one shared Gson instance.
 */
package ce.salesmanage.utils;

import com.google.gson.Gson;

/**
 * 把服务器返回的json解析成实体类
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T getBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
