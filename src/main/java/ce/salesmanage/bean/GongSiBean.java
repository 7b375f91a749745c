/*
 * Pairs a customer id with a customer name as public String fields.
 */
package ce.salesmanage.bean;

public class GongSiBean {
	public String custId;
	public String custName;
}
