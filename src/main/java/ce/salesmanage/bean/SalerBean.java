/*
 * Holds a salesperson's name and finish value as text, through plain getters and setters with no
 * checks.
 */
package ce.salesmanage.bean;

public class SalerBean {
	private String finish;
	private String salerName;
	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

}
