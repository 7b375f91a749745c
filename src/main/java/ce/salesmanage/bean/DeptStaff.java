package ce.salesmanage.bean;

/**
 * A department whose salers can be looked up.
 */
public class DeptStaff {

	/**
	 * Null until set; nothing here checks that an id is present.
	 */
	private String deptId;
	private String deptName;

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

}
