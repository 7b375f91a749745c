/*
 * Carries one customer record as plain String properties plus a list of reason strings, with a
 * getter and a setter for each. ZjProtectLibraryAdapter shows its order id, link-man name, address
 * and creation time.
 */
package ce.salesmanage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One customer of the protect library.
 */
public class IntentLibraryBean implements Serializable {

	/**
	 * Kept at 1 so that Java serialization of these objects stays compatible while the value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String linkManName;
	private String address;
	private String createTime;
	private String updateTime;
	/**
	 * Unlike the other fields this is a list, and the getter returns the stored list itself, not a
	 * copy.
	 */
	private List<String> reason;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLinkManName() {
		return linkManName;
	}

	public void setLinkManName(String linkManName) {
		this.linkManName = linkManName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<String> getReason() {
		return reason;
	}

	public void setReason(List<String> reason) {
		this.reason = reason;
	}

}
