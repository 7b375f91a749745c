/*
 * Pairs a thumbnail URL path with a full-size one; the bean is Serializable with a fixed version
 * id, and its setters store values unchanged.
 */
package ce.salesmanage.bean;

import java.io.Serializable;

/****
 * 订单获取路图
 * 
 */
public class PicPathBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String smallUrlPath; // 缩略图
	private String bigUrlPath;

	public String getSmallUrlPath() {
		return smallUrlPath;
	}

	public void setSmallUrlPath(String smallUrlPath) {
		this.smallUrlPath = smallUrlPath;
	}

	public String getBigUrlPath() {
		return bigUrlPath;
	}

	public void setBigUrlPath(String bigUrlPath) {
		this.bigUrlPath = bigUrlPath;
	}

}
