/*
 * Carries a leader-level result: a list of LeaderRec rows with a separate total, schedule dates,
 * department and branch goals as doubles, and identifying strings such as a customer id and a
 * branch name. Fields are private and reached through plain getters and setters that store and
 * return values unchanged.
 */
package ce.salesmanage.bean;

import java.util.List;

public class Leader extends HttpJsonResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Set on its own, apart from result; nothing here keeps it equal to result's size, so the two
	 * may disagree.
	 */
	private int total;
	private String forward;
	private List<String> scheduleDate;
	/**
	 * The setter keeps the caller's list, not a copy, so edits to it after setResult are seen
	 * through getResult.
	 */
	private List<LeaderRec> result;
	private String isOwn;
	private String custId;
	/**
	 * Goals default to 0.0 as doubles, so an unset goal reads the same as a goal of zero.
	 */
	private double deptBaseGoal;
	private double deptTargetGoal;
	private String subName;
	/**
	 * Held as text while the goals are doubles, so comparing an account total with a goal needs
	 * parsing first.
	 */
	private String totalAccount;
	private double subBaseGoal;//分司基本目标

	public double getSubBaseGoal() {
		return subBaseGoal;
	}

	public void setSubBaseGoal(double subBaseGoal) {
		this.subBaseGoal = subBaseGoal;
	}

	public String getTotalAccount() {
		return totalAccount;
	}

	public void setTotalAccount(String totalAccount) {
		this.totalAccount = totalAccount;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public double getDeptBaseGoal() {
		return deptBaseGoal;
	}

	public void setDeptBaseGoal(double deptBaseGoal) {
		this.deptBaseGoal = deptBaseGoal;
	}

	public double getDeptTargetGoal() {
		return deptTargetGoal;
	}

	public void setDeptTargetGoal(double deptTargetGoal) {
		this.deptTargetGoal = deptTargetGoal;
	}

	public List<String> getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(List<String> scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public List<LeaderRec> getResult() {
		return result;
	}

	public void setResult(List<LeaderRec> result) {
		this.result = result;
	}

	public String getIsOwn() {
		return isOwn;
	}

	public void setIsOwn(String isOwn) {
		this.isOwn = isOwn;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

}
