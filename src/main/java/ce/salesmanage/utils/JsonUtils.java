/*
 * Turns a server JSON response into a list of beans: the text under its result key is handed to
 * fastjson's parseArray with the target bean class. All four methods share this path and differ
 * only in the bean type. Any failure, such as invalid JSON, a missing result key or a mapping
 * error, is printed and yields null instead of a list.
 */
package ce.salesmanage.utils;

import ce.salesmanage.bean.AreaDeptRankBean;
import ce.salesmanage.bean.CompanyrankBean;
import ce.salesmanage.bean.DeptStaff;
import ce.salesmanage.bean.IntentLibraryBean;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import org.json.JSONObject;

public class JsonUtils {
	/*
	 * 解析服务端返回的json数据
	 * @param strJSON 服务端返回的Json数据
	 * @return 返回集合类对象List
	 * */
	public static List<CompanyrankBean> JsonUtil(String strJSON) {

		List<CompanyrankBean> businessTypes = null;
		try {
			// org.json parses the outer object; fastjson parses the inner array text.
			JSONObject jsonObject = new JSONObject(strJSON);
			String str = jsonObject.getString("result");
			businessTypes = JSONArray
					.parseArray(str, CompanyrankBean.class);
		} catch (Exception e) {
			// Callers get null on failure, so they must check before using the list.
			e.printStackTrace();
		}
		return businessTypes;
	}
	public static List<AreaDeptRankBean> JsonUtil2(String strJSON) {

		List<AreaDeptRankBean> businessTypes = null;
		try {
			JSONObject jsonObject = new JSONObject(strJSON);
			String str = jsonObject.getString("result");
			businessTypes = JSONArray
					.parseArray(str, AreaDeptRankBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessTypes;
	}
	/**
	 * [查找员工]
	 * 
	 */

	public static List<DeptStaff> strJSON2List(String strJSON) {

		List<DeptStaff> businessTypes = null;
		try {
			JSONObject jsonObject = new JSONObject(strJSON);
			String str = jsonObject.getString("result");
			businessTypes = JSONArray
					.parseArray(str, DeptStaff.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessTypes;
	}

	/*
	 * 解析服务端返回的json数据
	 * @param strJSON 服务端返回的Json数据
	 * @return 返回集合类对象List
	 * */
	public static List<IntentLibraryBean> LibraryJSONData(String strJSON) {

		List<IntentLibraryBean> libraryDatas = null;
		try {
			JSONObject jsonObject = new JSONObject(strJSON);
			String str = jsonObject.getString("result");
			libraryDatas = JSONArray
					.parseArray(str, IntentLibraryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return libraryDatas;
	}

}
