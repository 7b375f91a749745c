package ce.salesmanage.bean;

/**
 * One row of an area or department ranking.
 */
public class AreaDeptRankBean {

	private String rank;
	private String content;
	private String deptName;
	private String subName;
	private String finish;
	private String salesAchivement;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getSalesAchivement() {
		return salesAchivement;
	}

	public void setSalesAchivement(String salesAchivement) {
		this.salesAchivement = salesAchivement;
	}

}
