package ce.salesmanage.bean;

import java.io.Serializable;

/**
 * A department, or a saler of one, as offered in the pickers and the account counts.
 */
public class DeptBean implements Serializable {

	/**
	 * Keep this fixed so that serialized copies still read back; change it only when the fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	private String deptId;
	private String deptName;
	private String salerName;
	/**
	 * Text as received; parse it before arithmetic, and expect null when a reply leaves it out.
	 */
	private String finish;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

}
