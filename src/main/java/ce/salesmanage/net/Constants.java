/*
 * Holds the fixed values the app shares: the installer file name, the update and card-scan
 * addresses, role codes, ranking filter keys and values, and server endpoints. Most endpoints are
 * built by joining Global.URL_BASIC with a path while this class is first initialised. A later
 * change to Global.URL_BASIC therefore does not reach them, so the base address has to be set
 * before Constants is first touched. TARGE_TASK is kept as a bare path with no base joined on.
 */
package ce.salesmanage.net;

public class Constants {
	public final static String appName = "salesapp.apk";
	public final static String updateUrl="http://downloads.example/xgapp/xgapp.apk";
	//名片接口
    public final static String cardUrl="https://bcr2.intsig.net/BCRService/BCR_VCF2?";
    /**
     * Like the endpoints below, this takes whatever Global.URL_BASIC holds when this class is
     * initialised, which is "" if it has not been set yet.
     */
    public final static String cardUrlSucessUrl=Global.URL_BASIC+"/operate/saler/scanCard.action";
	//用户的身份表示

	public final static int STAFFI=0;
	/**
	 * The int role codes run 0 to 3 and match the String codes of the same role below, so STAFFI
	 * and STAFF both mean 0.
	 */
	public final static int MANAGERI=1;
	public final static int DIRECTORI=2;
	public final static int DIRECTORAREAI=3;
	public final static String STAFF="0";
	public final static String MANAGER="1";
	public final static String DIRECTOR="2";
	public final static String DIRECTORAREA="3";// 大区经理
	/**
	 * This second scale reuses the same strings as the role codes above: "3" is both DIRECTORAREA
	 * and COMPANY, and "2" is both DIRECTOR and AREA, so a value alone does not show which scale
	 * it came from.
	 */
	public final static String COMPANY="3";// 总经理为3
	public final static String AREA="2"; // 区经为2
	public final static String NATIONAL="1"; // 全国总经理为1
	//***********************
	//部门内排行筛选条件
	public final static String  BUMENNEIRanking_Filter="dataFilter";
	/**
	 * The filter takes one of these four values under the key "dataFilter".
	 * Global.BUMENNEIRanking_Filter_value starts at 1, the first of them.
	 */
	public final static int BUMENNEIRanking_Filter_value1=1;
	public final static int BUMENNEIRanking_Filter_value2=2;
	public final static int BUMENNEIRanking_Filter_value3=3;
	public final static int BUMENNEIRanking_Filter_value4=4;
	//总经理查看某个分司的某个部门的经理  --目标达成
	public final static String BUMENNEIRanking_Director_ID = "deptId"; 
	//大区经理查看某个分司的某个部门的经理  --目标达成
	public final static String  AREA_BUMENNEIRanking_SUBID="subId";
	//******************************************************
	//用户的目标达成的接口
	public final static String  TARGE_TASK="/manager/mobile/action/MobileManagerResourceAction/GoalGetting.action";
	
	
	
//--------------------------------------------------
	
//排行榜的接口
	//大区经理的请求部门内排行
	public final static String	AREA_BUMENNEIRanking=Global.URL_BASIC+"/areaMajordomo/mobile/action/mobileAreaResourceAction/getDeptData.action";
//总经理请求部门内排行	
	public final static String	BUMENNEIRanking=Global.URL_BASIC+"/mobile/mobileRankAction/getDeptData.action";

	//总经理请求部门内排行(点击进去部门选择列表的部门名称)
	public final static String	ALLBUMEN_BUMENNEIRanking=Global.URL_BASIC+"/majordomo/mobile/action/MobileMajordomoIndexAction/deptInit.action";

	//大区经理请求部门内排行(点击进去分司的楼层的数据)
	public final static String	AllFENCI_BUMENNEIRanking=Global.URL_BASIC+"/areaMajordomo/mobile/action/mobileAreaResourceAction/getSubByAreaId.action";
	
	//大区经理请求部门内排行(点击分司的某层进去的数据)
	public final static String	AllFENCI_Bumen_BUMENNEIRanking=Global.URL_BASIC+"/areaMajordomo/mobile/action/mobileAreaResourceAction/getSubAndDeptByAreaId.action";
	/**
	 * There is one ranking-index endpoint per role. Staff, manager and director share one path
	 * prefix, while the area manager's endpoint sits under another prefix.
	 */
	public final static String	RankingIndex_staff_import=Global.URL_BASIC+"/mobile/mobileRankAction/getIndex4Saler.action";
	public final static String	RankingIndex_manager_import=Global.URL_BASIC+"/mobile/mobileRankAction/getIndex4Manager.action";
	public final static String	RankingIndex_director_import=Global.URL_BASIC+"/mobile/mobileRankAction/getIndex4Majordomo.action";
	public final static String	RankingIndex_directorArea_import=Global.URL_BASIC+"/areaMajordomo/mobile/action/mobileAreaResourceAction/getIndex4AreaMajordomo.action";
	
//*****************************************************************
	//大区经验的查询市场
	public final static String	DirectArea_QueryMarket_import=Global.URL_BASIC+"/areaMajordomo/mobile/action/mobileAreaResourceAction/getMarkets.action";
	//大区经验的更改市场的url
	public final static String	DirectArea_ChangeMarket_import=Global.URL_BASIC+"/operate/areaMajordomo/adjustCustMarket.action";


}
