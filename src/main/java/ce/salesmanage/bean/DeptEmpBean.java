/*
 * Holds a saler's id and name as two String properties, each null until its setter is called.
 */
package ce.salesmanage.bean;

/**
 * A saler of a department.
 */
public class DeptEmpBean {

	private String salerId;
	private String salerName;

	public String getSalerId() {
		return salerId;
	}

	public void setSalerId(String salerId) {
		this.salerId = salerId;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

}
