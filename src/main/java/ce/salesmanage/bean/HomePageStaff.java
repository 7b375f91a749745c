/*
 * Carries the figures shown for one staff member's home page: received amounts, customer counts,
 * visit and phone tallies, goals, shortfalls, customer contact details and a list of AreaBean
 * entries. Each private field has a plain getter and setter that store and return the value
 * unchanged, with no conversion, check or derived value anywhere in the class. Money and counts
 * are kept as Strings, so parsing and number formatting fall to whoever fills or reads the bean.
 */
package ce.salesmanage.bean;

import java.util.List;

public class HomePageStaff extends HttpJsonResult {

	/**
	 * Pinned to 1L so the serialized form keeps one version id; changing it would stop instances
	 * written under the old id from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Reads 0 until set because int fields default to zero, whereas the String fields below read
	 * null until set.
	 */
	private int flag;
	/**
	 * Like the other amounts and counts here, this is text, so a caller must parse it before any
	 * arithmetic and handle null or a non-numeric value itself.
	 */
	private String todayAcctAmount;//今日已到账
	private String noAssignCustCount;//待认领客户数
	private String inProductionCustCount;//进产客户号
	private String monthAcctAmount;//本月已到账
	private String custName;// 公司名称;
	private String url;// 公司地址;
	private String custNature;// 公司性质;
	private String contacts;// 联系人;
	private String address;// 联系地址;
	private String intentType;
	private String industryclassBig;// 行业分类大类;
	private String androidIndex;
	private String androidVersion;
	private String operate;//操作大区架构  team.nation;
	private String productCustNo;//被认领客户统计
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show through getAreaClass, and the getter hands the same list out for editing.
	 */
	private List<AreaBean> areaClass;
	private String tip;
	private String areaID;
	private String areaName;
	private String email;// 联电子邮箱;
	private String fax;// 传真/QQ;
	/**
	 * Balance, transfer and the two shortfall values are stored as text too, so comparing them
	 * numerically, for example "90" against "100", needs parsing first or the String order puts
	 * "100" before "90".
	 */
	private String balanceMoney;
	private String transferMoney;
	private String demotionShortfall;
	private String promotionShortfall;
	private String dueProductCustCount;
	private String arearCustCount;
	private String arearCustNo;
	private String dueProductNo;
	private String currentMonthDeductAmount;
	private String todayDeductAmount;

	private String currentMonthGoal;
	private String content;
	private String soonReleaseNo;
	/**
	 * These six tallies are Strings here, while JobAccountBean keeps counters with the same names
	 * as ints, so moving values across needs String.valueOf one way and Integer.parseInt the
	 * other, and parseInt throws NumberFormatException on null or empty text.
	 */
	private String dayVisitTimes;// 当日到访
	private String weekVisitTimes;// 本周到访
	private String monthVisitTimes;// 本月到访
	private String dayTelTimes;// 当日电访
	private String weekTelTimes;// 本周电访
	private String monthTelTimes;// 本月电访
	private String followSelectively;//重点跟踪客户数
	private String programQuotation;//已输入方案报价
	/**
	 * Kept as text here, whereas Leader stores a field of the same name as a double, so copying
	 * between the two beans needs a conversion.
	 */
	private String deptTargetGoal;

	public String getDeptTargetGoal() {
		return deptTargetGoal;
	}

	public void setDeptTargetGoal(String deptTargetGoal) {
		this.deptTargetGoal = deptTargetGoal;
	}

	public String getFollowSelectively() {
		return followSelectively;
	}

	public void setFollowSelectively(String followSelectively) {
		this.followSelectively = followSelectively;
	}

	public String getProgramQuotation() {
		return programQuotation;
	}

	public void setProgramQuotation(String programQuotation) {
		this.programQuotation = programQuotation;
	}

	public String getDayVisitTimes() {
		return dayVisitTimes;
	}

	public void setDayVisitTimes(String dayVisitTimes) {
		this.dayVisitTimes = dayVisitTimes;
	}

	public String getWeekVisitTimes() {
		return weekVisitTimes;
	}

	public void setWeekVisitTimes(String weekVisitTimes) {
		this.weekVisitTimes = weekVisitTimes;
	}

	public String getMonthVisitTimes() {
		return monthVisitTimes;
	}

	public void setMonthVisitTimes(String monthVisitTimes) {
		this.monthVisitTimes = monthVisitTimes;
	}

	public String getDayTelTimes() {
		return dayTelTimes;
	}

	public void setDayTelTimes(String dayTelTimes) {
		this.dayTelTimes = dayTelTimes;
	}

	public String getWeekTelTimes() {
		return weekTelTimes;
	}

	public void setWeekTelTimes(String weekTelTimes) {
		this.weekTelTimes = weekTelTimes;
	}

	public String getMonthTelTimes() {
		return monthTelTimes;
	}

	public void setMonthTelTimes(String monthTelTimes) {
		this.monthTelTimes = monthTelTimes;
	}

	/**
	 * Returns 0 when setFlag was never called.
	 */
	public int getFlag() {
		return flag;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidIndex() {
		return androidIndex;
	}

	public void setAndroidIndex(String androidIndex) {
		this.androidIndex = androidIndex;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getBalanceMoney() {
		return balanceMoney;
	}

	public void setBalanceMoney(String balanceMoney) {
		this.balanceMoney = balanceMoney;
	}

	public String getTransferMoney() {
		return transferMoney;
	}

	public void setTransferMoney(String transferMoney) {
		this.transferMoney = transferMoney;
	}

	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIndustryclassBig() {
		return industryclassBig;
	}

	public void setIndustryclassBig(String industryclassBig) {
		this.industryclassBig = industryclassBig;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCustNature() {
		return custNature;
	}

	public void setCustNature(String custNature) {
		this.custNature = custNature;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getNoAssignCustCount() {
		return noAssignCustCount;
	}

	public void setNoAssignCustCount(String noAssignCustCount) {
		this.noAssignCustCount = noAssignCustCount;
	}

	public String getMonthAcctAmount() {
		return monthAcctAmount;
	}

	public void setMonthAcctAmount(String monthAcctAmount) {
		this.monthAcctAmount = monthAcctAmount;
	}

	public String getInProductionCustCount() {
		return inProductionCustCount;
	}

	public void setInProductionCustCount(String inProductionCustCount) {
		this.inProductionCustCount = inProductionCustCount;
	}

	/**
	 * Hands back the stored text as is, so null or an empty string reaches the caller unchanged.
	 */
	public String getTodayAcctAmount() {
		return todayAcctAmount;
	}

	public void setTodayAcctAmount(String todayAcctAmount) {
		this.todayAcctAmount = todayAcctAmount;
	}

	public String getCurrentMonthGoal() {
		return currentMonthGoal;
	}

	public void setCurrentMonthGoal(String currentMonthGoal) {
		this.currentMonthGoal = currentMonthGoal;
	}

	public String getArearCustCount() {
		return arearCustCount;
	}

	public void setArearCustCount(String arearCustCount) {
		this.arearCustCount = arearCustCount;
	}

	public String getDueProductCustCount() {
		return dueProductCustCount;
	}

	public void setDueProductCustCount(String dueProductCustCount) {
		this.dueProductCustCount = dueProductCustCount;
	}

	/**
	 * Returns null until setAreaClass is called, so a caller iterating over the list must check
	 * for null first.
	 */
	public List<AreaBean> getAreaClass() {
		return areaClass;
	}

	public void setAreaClass(List<AreaBean> areaClass) {
		this.areaClass = areaClass;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSoonReleaseNo() {
		return soonReleaseNo;
	}

	public void setSoonReleaseNo(String soonReleaseNo) {
		this.soonReleaseNo = soonReleaseNo;
	}

	public String getDemotionShortfall() {
		return demotionShortfall;
	}

	public void setDemotionShortfall(String demotionShortfall) {
		this.demotionShortfall = demotionShortfall;
	}

	public String getPromotionShortfall() {
		return promotionShortfall;
	}

	public void setPromotionShortfall(String promotionShortfall) {
		this.promotionShortfall = promotionShortfall;
	}

	public String getArearCustNo() {
		return arearCustNo;
	}

	public void setArearCustNo(String arearCustNo) {
		this.arearCustNo = arearCustNo;
	}

	public String getDueProductNo() {
		return dueProductNo;
	}

	public void setDueProductNo(String dueProductNo) {
		this.dueProductNo = dueProductNo;
	}

	public String getCurrentMonthDeductAmount() {
		return currentMonthDeductAmount;
	}

	public void setCurrentMonthDeductAmount(String currentMonthDeductAmount) {
		this.currentMonthDeductAmount = currentMonthDeductAmount;
	}

	public String getTodayDeductAmount() {
		return todayDeductAmount;
	}

	public void setTodayDeductAmount(String todayDeductAmount) {
		this.todayDeductAmount = todayDeductAmount;
	}

	/**
	 * A static accessor for the constant, callable without an instance; it returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns null until set; like every getter here it reads the field directly with no fallback
	 * value.
	 */
	public String getProductCustNo() {
		return productCustNo;
	}

	public void setProductCustNo(String productCustNo) {
		this.productCustNo = productCustNo;
	}

}
