/*
 * Holds a salesperson's activity counters as ints: key-tracked customers, solution quotations, and
 * visit and phone tallies for the day, week and month, each read and written through a plain
 * getter and setter.
 */
package ce.salesmanage.bean;

public class JobAccountBean {

	/**
	 * Both counters default to 0, so an unset value cannot be told apart from a real zero.
	 */
	private int followSelectively;//重点跟踪
	private int programQuotation;//方案报价

	/**
	 * The day, week and month tallies are separate fields; nothing here derives the week or month
	 * figure from the day one or checks that day is at most week and week at most month.
	 */
	private int dayVisitTimes;
	private int weekVisitTimes;
	private int monthVisitTimes;
	private int dayTelTimes;
	private int weekTelTimes;
	private int monthTelTimes;
	
	public int getFollowSelectively() {
		return followSelectively;
	}

	public void setFollowSelectively(int followSelectively) {
		this.followSelectively = followSelectively;
	}

	public int getProgramQuotation() {
		return programQuotation;
	}

	public void setProgramQuotation(int programQuotation) {
		this.programQuotation = programQuotation;
	}

	public int getDayVisitTimes() {
		return dayVisitTimes;
	}

	public void setDayVisitTimes(int dayVisitTimes) {
		this.dayVisitTimes = dayVisitTimes;
	}

	public int getWeekVisitTimes() {
		return weekVisitTimes;
	}

	public void setWeekVisitTimes(int weekVisitTimes) {
		this.weekVisitTimes = weekVisitTimes;
	}

	public int getMonthVisitTimes() {
		return monthVisitTimes;
	}

	public void setMonthVisitTimes(int monthVisitTimes) {
		this.monthVisitTimes = monthVisitTimes;
	}

	public int getDayTelTimes() {
		return dayTelTimes;
	}

	public void setDayTelTimes(int dayTelTimes) {
		this.dayTelTimes = dayTelTimes;
	}

	public int getWeekTelTimes() {
		return weekTelTimes;
	}

	public void setWeekTelTimes(int weekTelTimes) {
		this.weekTelTimes = weekTelTimes;
	}

	public int getMonthTelTimes() {
		return monthTelTimes;
	}

	public void setMonthTelTimes(int monthTelTimes) {
		this.monthTelTimes = monthTelTimes;
	}

}
