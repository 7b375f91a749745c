package ce.salesmanage.bean;

/**
 * One row of an area or department ranking: a ranking row plus the finished amount.
 */
public class AreaDeptRankBean extends RankBean {

	/**
	 * Held as text as received; parse it before any arithmetic or numeric sort.
	 */
	private String finish;

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}
}
