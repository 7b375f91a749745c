/*
 * Holds the codes that identify an order and its record, its product trade and business type, and
 * the remaining total money as text. It implements Serializable with a fixed version id, and every
 * getter and setter stores or returns its field unchanged.
 */
package ce.salesmanage.bean;

import java.io.Serializable;

/****
 * 订单 保存id
 * 
 */
public class OrderBean implements Serializable {
	/**
	 * Fixed at 1L; changing it makes copies serialized under the old id fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String orderInstanceCode;
	private String productTrade;
	private String businessType;
	/**
	 * Stored as text, so any arithmetic on the remaining money needs parsing first.
	 */
	private String surplusTotalMoney;
	private String orderRecordCode;

	public String getOrderRecordCode() {
		return orderRecordCode;
	}

	public void setOrderRecordCode(String orderRecordCode) {
		this.orderRecordCode = orderRecordCode;
	}

	public String getSurplusTotalMoney() {
		return surplusTotalMoney;
	}

	public void setSurplusTotalMoney(String surplusTotalMoney) {
		this.surplusTotalMoney = surplusTotalMoney;
	}

	public String getOrderInstanceCode() {
		return orderInstanceCode;
	}

	public void setOrderInstanceCode(String orderInstanceCode) {
		this.orderInstanceCode = orderInstanceCode;
	}

	public String getProductTrade() {
		return productTrade;
	}

	public void setProductTrade(String productTrade) {
		this.productTrade = productTrade;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
