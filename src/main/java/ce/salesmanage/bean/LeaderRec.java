/*
 * Holds one record of many kinds of server list as a flat JavaBean: mostly String properties and
 * lists of strings, plus a few numeric and boolean ones, each with a getter and setter that only
 * read or store the field. The shown adapters each read their own subset. StaffProductAdapter
 * reads salerName or productName, and ZjDeptScheduleAdapter reads deptName and count.
 * ZjlevelAdapter reads salerName, deptName, the three customer counts and salerId. ZjTaskAdapter
 * and ZjdistriAdapter read deptName, and ZjTaskAdapter also writes the two department goals. No
 * accessor validates, converts or copies its value.
 */
package ce.salesmanage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One record of Leader.result. The server fills it for many lists (customers, contacts,
 * schedules, communications, rankings, accounts), so each list sets only the keys it needs and
 * the rest stay null. check is kept on the client only, for rows picked in a list.
 */
public class LeaderRec implements Serializable {

	/**
	 * Fixed at 1 so that objects written with Java serialization stay readable while this value is
	 * kept; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * account, accountDate and accountDetail are kept as raw Strings; nothing in this class parses
	 * them into dates or numbers.
	 */
	private String account;
	private String accountDate;
	private String accountDetail;
	private String address;
	private String areaName;
	/**
	 * assignExceedTime is one of many time and date fields (createDate, createTime, dateStr,
	 * endTime, exceedTime, productEndTime, replyTime, showTime, signingTime, startTime) that stay
	 * raw Strings, so any ordering or comparison must parse them first.
	 */
	private String assignExceedTime;
	/**
	 * assignFlag is one of several flag fields (flag, followFlag, praiseFlag, productFlag,
	 * recommendFlag) held as Strings, not booleans, so callers compare their text, and an unset
	 * one reads null.
	 */
	private String assignFlag;
	/**
	 * ZjlevelAdapter displays this inside 分配客户…个, so "3" becomes 分配客户3个; because it is a String,
	 * it is never added up here.
	 */
	private String assignNum;
	private String assignState;
	/**
	 * A primitive, so it starts false for every new record and can never be null, unlike most
	 * fields here.
	 */
	private boolean check;
	/**
	 * collectionCustNum and the other count fields (intentCustNum, protectCustNum, signedCustNum,
	 * webNum, noWebNum) are Strings, so a total across them needs each one parsed first, and
	 * Integer.parseInt throws on a null or non-numeric value.
	 */
	private String collectionCustNum;
	/**
	 * An int, so a record without this value reads 0 rather than null.
	 */
	private int commentNum;
	private String companyname;
	private String contact;
	private String content;
	/**
	 * contractAmount, planMoney and surplusTotalMoneyStr are Strings, and this class does no
	 * rounding or arithmetic on them.
	 */
	private String contractAmount;
	private String contractCode;
	/**
	 * A String that ZjDeptScheduleAdapter joins to 条日程, so "4" shows as 4条日程.
	 */
	private String count;
	private String createDate;
	private String createTime;
	private String custAddress;
	/**
	 * custId is separate from intentCustId and id; no accessor derives one id from another.
	 */
	private String custId;
	private String custName;
	private String custType;
	private String custVirtualType;
	private String dateStr;
	/**
	 * The only double here: it reads 0.0 until set and keeps fractions such as 1.5 that an int
	 * field would drop.
	 */
	private double dayCount;
	private String demandSource;
	/**
	 * ZjTaskAdapter writes this on every text change in the base-goal field, so it holds the typed
	 * text as is, for example "" after the field is cleared.
	 */
	private String deptBaseGoal;
	private String deptId;
	/**
	 * DeptBean implements Serializable, so the elements of this list do not stop the record from
	 * being serialized.
	 */
	private List<DeptBean> deptList;
	/**
	 * ZjDeptScheduleAdapter, ZjlevelAdapter, ZjTaskAdapter and ZjdistriAdapter read this as the
	 * row's department text.
	 */
	private String deptName;
	/**
	 * ZjTaskAdapter's target-goal watcher writes the raw typed text here, just as it does for
	 * deptBaseGoal.
	 */
	private String deptTargetGoal;
	private String earlyRemindDesc;
	private String email;
	private String endTime;
	private String exceedTime;
	/**
	 * faxList is one of several List<String> fields (letterList, mailList, msnList, qqList,
	 * telList, websiteList, wxList). Each setter keeps the given list, and each getter returns it
	 * without copying, so edits through either side change this record.
	 */
	private List<String> faxList;
	/**
	 * Shares its name with DeptBean.finish, but ZjAccCouSalerFragAdapter shows the DeptBean value,
	 * which is separate from this field.
	 */
	private String finish;
	private String flag;
	private String followFlag;
	private String id;
	private String intentCustId;
	private String intentCustNum;
	/**
	 * intentType and intenttype are two distinct fields with distinct accessors, so a value set
	 * through one is not seen through the other.
	 */
	private String intentType;
	private String intenttype;
	/**
	 * A String rather than a boolean, so it holds whatever text was set, and null when unset.
	 */
	private String isRemind;
	private String key;
	private List<String> letterList;
	private String linkManId;
	private String linkManName;
	private String linkManSex;
	private String logId;
	/**
	 * mail and email are separate properties; setting one leaves the other as it was.
	 */
	private String mail;
	private List<String> mailList;
	private String manDepartment;
	private String marketName;
	private String memo;
	/**
	 * mobile, mobilePhone and tel are three independent Strings; no accessor falls back from one
	 * to another when it is null.
	 */
	private String mobile;
	private String mobilePhone;
	private String mobileTag;
	private String monthCount;
	private List<String> msnList;
	private String noWebNum;
	private String oldOrNew;
	private String operate;
	private String orderId;
	private String orderInstanceCode;
	private String orderRecordCode;
	private String orgName;
	/**
	 * Holds PicPathBean entries; like the other lists, the getter hands out the stored list
	 * itself, so edits through it change this record.
	 */
	private List<PicPathBean> pictureList;
	private String planMoney;
	/**
	 * The accessors keep this spelling (getPostion, setPostion), so code must use the name as
	 * written.
	 */
	private String postion;
	private String praiseFlag;
	/**
	 * An int that reads 0 until set; only setPraiseNum changes it, and nothing here keeps it in
	 * step with praiseFlag.
	 */
	private int praiseNum;
	private String productCode;
	private String productEndTime;
	private String productFlag;
	/**
	 * StaffProductAdapter shows this whenever its tag is not 0.
	 */
	private String productName;
	private String protectCustNum;
	/**
	 * ZjlevelAdapter shows protectNum and selfOrderNum the same way as assignNum, so "2" becomes
	 * 保护客户2个.
	 */
	private String protectNum;
	private String qq;
	private List<String> qqList;
	private String rank;
	/**
	 * A single String here, while IntentLibraryBean keeps reason as a List<String>, so the two are
	 * not interchangeable.
	 */
	private String reason;
	private String recommendFlag;
	/**
	 * A List<String>, the same shape that ZjCustomerDetailAdapter shows one string per row.
	 */
	private List<String> remind;
	/**
	 * The reply fields (replyContent, replyPeopleId, replyPeopleName, replyTime,
	 * replyToPeopleName) are independent Strings; nothing ties them to content or to one another.
	 */
	private String replyContent;
	private String replyPeopleId;
	private String replyPeopleName;
	private String replyTime;
	private String replyToPeopleName;
	/**
	 * salerBaseGoal and salerTargetGoal are separate from the department goals, and ZjTaskAdapter
	 * writes only the department ones.
	 */
	private String salerBaseGoal;
	/**
	 * ZjlevelAdapter puts this under the "salerId" key of its choice message, and a null value is
	 * sent as is.
	 */
	private String salerId;
	/**
	 * Also holds DeptBean entries, the element type that ZjAccCouSalerFragAdapter lists with name
	 * and finish.
	 */
	private List<DeptBean> salerList;
	/**
	 * StaffProductAdapter shows this when its tag is 0, and ZjlevelAdapter shows it as the saler
	 * text of each row.
	 */
	private String salerName;
	private String salerTargetGoal;
	private String salesAchivement;
	private String selfOrderNum;
	/**
	 * sex and linkManSex are two separate fields, each read only through its own accessor.
	 */
	private String sex;
	private String showTime;
	private String signedCustNum;
	private String signingTime;
	private String source;
	private String startTime;
	private String subId;
	private String subName;
	private String subOrgName;
	private String surplusTotalMoneyStr;
	private String tel;
	private List<String> telList;
	private String textCode;
	private String title;
	private String type;
	private String value;
	/**
	 * Kept as text, not a number, so the value is shown or sent exactly as set.
	 */
	private String videoLength;
	private String videoURL;
	private String visitAdd;
	private String visitType;
	private String webNum;
	private List<String> websiteList;
	private List<String> wxList;
	private String zipCode;

	/**
	 * Like every accessor below, this returns the field directly with no default, so an unset
	 * String reads null.
	 */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public String getAccountDetail() {
		return accountDetail;
	}

	public void setAccountDetail(String accountDetail) {
		this.accountDetail = accountDetail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAssignExceedTime() {
		return assignExceedTime;
	}

	public void setAssignExceedTime(String assignExceedTime) {
		this.assignExceedTime = assignExceedTime;
	}

	public String getAssignFlag() {
		return assignFlag;
	}

	public void setAssignFlag(String assignFlag) {
		this.assignFlag = assignFlag;
	}

	public String getAssignNum() {
		return assignNum;
	}

	public void setAssignNum(String assignNum) {
		this.assignNum = assignNum;
	}

	public String getAssignState() {
		return assignState;
	}

	public void setAssignState(String assignState) {
		this.assignState = assignState;
	}

	/**
	 * Named isCheck by the JavaBean rule for boolean properties, so bean tools see the property as
	 * check.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getCollectionCustNum() {
		return collectionCustNum;
	}

	public void setCollectionCustNum(String collectionCustNum) {
		this.collectionCustNum = collectionCustNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContractAmount() {
		return contractAmount;
	}

	public void setContractAmount(String contractAmount) {
		this.contractAmount = contractAmount;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustAddress() {
		return custAddress;
	}

	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	public String getCustVirtualType() {
		return custVirtualType;
	}

	public void setCustVirtualType(String custVirtualType) {
		this.custVirtualType = custVirtualType;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	/**
	 * Returns the double as stored, so String.valueOf gives decimals, for example 2.0 rather than
	 * 2, unless callers format it themselves.
	 */
	public double getDayCount() {
		return dayCount;
	}

	public void setDayCount(double dayCount) {
		this.dayCount = dayCount;
	}

	public String getDemandSource() {
		return demandSource;
	}

	public void setDemandSource(String demandSource) {
		this.demandSource = demandSource;
	}

	public String getDeptBaseGoal() {
		return deptBaseGoal;
	}

	/**
	 * Called from ZjTaskAdapter's watcher after every keystroke, not only on submit.
	 */
	public void setDeptBaseGoal(String deptBaseGoal) {
		this.deptBaseGoal = deptBaseGoal;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Returns the stored list, not a copy, so adding to it changes this record's department list.
	 */
	public List<DeptBean> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<DeptBean> deptList) {
		this.deptList = deptList;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptTargetGoal() {
		return deptTargetGoal;
	}

	/**
	 * Like setDeptBaseGoal, ZjTaskAdapter calls this on each change in its target-goal field.
	 */
	public void setDeptTargetGoal(String deptTargetGoal) {
		this.deptTargetGoal = deptTargetGoal;
	}

	public String getEarlyRemindDesc() {
		return earlyRemindDesc;
	}

	public void setEarlyRemindDesc(String earlyRemindDesc) {
		this.earlyRemindDesc = earlyRemindDesc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExceedTime() {
		return exceedTime;
	}

	public void setExceedTime(String exceedTime) {
		this.exceedTime = exceedTime;
	}

	public List<String> getFaxList() {
		return faxList;
	}

	public void setFaxList(List<String> faxList) {
		this.faxList = faxList;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFollowFlag() {
		return followFlag;
	}

	public void setFollowFlag(String followFlag) {
		this.followFlag = followFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntentCustId() {
		return intentCustId;
	}

	public void setIntentCustId(String intentCustId) {
		this.intentCustId = intentCustId;
	}

	public String getIntentCustNum() {
		return intentCustNum;
	}

	public void setIntentCustNum(String intentCustNum) {
		this.intentCustNum = intentCustNum;
	}

	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	/**
	 * Separate from getIntentType; this reads only the intenttype field.
	 */
	public String getIntenttype() {
		return intenttype;
	}

	public void setIntenttype(String intenttype) {
		this.intenttype = intenttype;
	}

	public String getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(String isRemind) {
		this.isRemind = isRemind;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getLetterList() {
		return letterList;
	}

	public void setLetterList(List<String> letterList) {
		this.letterList = letterList;
	}

	public String getLinkManId() {
		return linkManId;
	}

	public void setLinkManId(String linkManId) {
		this.linkManId = linkManId;
	}

	public String getLinkManName() {
		return linkManName;
	}

	public void setLinkManName(String linkManName) {
		this.linkManName = linkManName;
	}

	public String getLinkManSex() {
		return linkManSex;
	}

	public void setLinkManSex(String linkManSex) {
		this.linkManSex = linkManSex;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public List<String> getMailList() {
		return mailList;
	}

	public void setMailList(List<String> mailList) {
		this.mailList = mailList;
	}

	public String getManDepartment() {
		return manDepartment;
	}

	public void setManDepartment(String manDepartment) {
		this.manDepartment = manDepartment;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMobileTag() {
		return mobileTag;
	}

	public void setMobileTag(String mobileTag) {
		this.mobileTag = mobileTag;
	}

	public String getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}

	public List<String> getMsnList() {
		return msnList;
	}

	public void setMsnList(List<String> msnList) {
		this.msnList = msnList;
	}

	public String getNoWebNum() {
		return noWebNum;
	}

	public void setNoWebNum(String noWebNum) {
		this.noWebNum = noWebNum;
	}

	public String getOldOrNew() {
		return oldOrNew;
	}

	public void setOldOrNew(String oldOrNew) {
		this.oldOrNew = oldOrNew;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderInstanceCode() {
		return orderInstanceCode;
	}

	public void setOrderInstanceCode(String orderInstanceCode) {
		this.orderInstanceCode = orderInstanceCode;
	}

	public String getOrderRecordCode() {
		return orderRecordCode;
	}

	public void setOrderRecordCode(String orderRecordCode) {
		this.orderRecordCode = orderRecordCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public List<PicPathBean> getPictureList() {
		return pictureList;
	}

	/**
	 * Keeps the given list reference, so later changes the caller makes to that list show through
	 * getPictureList.
	 */
	public void setPictureList(List<PicPathBean> pictureList) {
		this.pictureList = pictureList;
	}

	public String getPlanMoney() {
		return planMoney;
	}

	public void setPlanMoney(String planMoney) {
		this.planMoney = planMoney;
	}

	public String getPostion() {
		return postion;
	}

	public void setPostion(String postion) {
		this.postion = postion;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductEndTime() {
		return productEndTime;
	}

	public void setProductEndTime(String productEndTime) {
		this.productEndTime = productEndTime;
	}

	public String getProductFlag() {
		return productFlag;
	}

	public void setProductFlag(String productFlag) {
		this.productFlag = productFlag;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProtectCustNum() {
		return protectCustNum;
	}

	public void setProtectCustNum(String protectCustNum) {
		this.protectCustNum = protectCustNum;
	}

	public String getProtectNum() {
		return protectNum;
	}

	public void setProtectNum(String protectNum) {
		this.protectNum = protectNum;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public List<String> getQqList() {
		return qqList;
	}

	public void setQqList(List<String> qqList) {
		this.qqList = qqList;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public List<String> getRemind() {
		return remind;
	}

	public void setRemind(List<String> remind) {
		this.remind = remind;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyPeopleId() {
		return replyPeopleId;
	}

	public void setReplyPeopleId(String replyPeopleId) {
		this.replyPeopleId = replyPeopleId;
	}

	public String getReplyPeopleName() {
		return replyPeopleName;
	}

	public void setReplyPeopleName(String replyPeopleName) {
		this.replyPeopleName = replyPeopleName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyToPeopleName() {
		return replyToPeopleName;
	}

	public void setReplyToPeopleName(String replyToPeopleName) {
		this.replyToPeopleName = replyToPeopleName;
	}

	public String getSalerBaseGoal() {
		return salerBaseGoal;
	}

	public void setSalerBaseGoal(String salerBaseGoal) {
		this.salerBaseGoal = salerBaseGoal;
	}

	/**
	 * ZjlevelAdapter reads this at click time, so a setSalerId made before the click changes what
	 * is sent.
	 */
	public String getSalerId() {
		return salerId;
	}

	public void setSalerId(String salerId) {
		this.salerId = salerId;
	}

	public List<DeptBean> getSalerList() {
		return salerList;
	}

	/**
	 * Stores the list as given, so a null argument leaves the record with no saler list.
	 */
	public void setSalerList(List<DeptBean> salerList) {
		this.salerList = salerList;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

	public String getSalerTargetGoal() {
		return salerTargetGoal;
	}

	public void setSalerTargetGoal(String salerTargetGoal) {
		this.salerTargetGoal = salerTargetGoal;
	}

	public String getSalesAchivement() {
		return salesAchivement;
	}

	public void setSalesAchivement(String salesAchivement) {
		this.salesAchivement = salesAchivement;
	}

	public String getSelfOrderNum() {
		return selfOrderNum;
	}

	public void setSelfOrderNum(String selfOrderNum) {
		this.selfOrderNum = selfOrderNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getSignedCustNum() {
		return signedCustNum;
	}

	public void setSignedCustNum(String signedCustNum) {
		this.signedCustNum = signedCustNum;
	}

	public String getSigningTime() {
		return signingTime;
	}

	public void setSigningTime(String signingTime) {
		this.signingTime = signingTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getSubOrgName() {
		return subOrgName;
	}

	public void setSubOrgName(String subOrgName) {
		this.subOrgName = subOrgName;
	}

	public String getSurplusTotalMoneyStr() {
		return surplusTotalMoneyStr;
	}

	public void setSurplusTotalMoneyStr(String surplusTotalMoneyStr) {
		this.surplusTotalMoneyStr = surplusTotalMoneyStr;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Returns the stored list, or null when none was set, so callers that iterate it need a null
	 * check first.
	 */
	public List<String> getTelList() {
		return telList;
	}

	public void setTelList(List<String> telList) {
		this.telList = telList;
	}

	public String getTextCode() {
		return textCode;
	}

	public void setTextCode(String textCode) {
		this.textCode = textCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	/**
	 * The accessors keep the upper-case URL ending, as in the field name.
	 */
	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getVisitAdd() {
		return visitAdd;
	}

	public void setVisitAdd(String visitAdd) {
		this.visitAdd = visitAdd;
	}

	public String getVisitType() {
		return visitType;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	public String getWebNum() {
		return webNum;
	}

	public void setWebNum(String webNum) {
		this.webNum = webNum;
	}

	public List<String> getWebsiteList() {
		return websiteList;
	}

	public void setWebsiteList(List<String> websiteList) {
		this.websiteList = websiteList;
	}

	public List<String> getWxList() {
		return wxList;
	}

	public void setWxList(List<String> wxList) {
		this.wxList = wxList;
	}

	public String getZipCode() {
		return zipCode;
	}

	/**
	 * Stores the value as given; like the other setters, it applies no check or formatting, so zip
	 * text arrives exactly as the caller passed it.
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
