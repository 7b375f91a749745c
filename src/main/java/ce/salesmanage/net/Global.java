/*
 * Mutable process-wide state that any class can read or overwrite: the server base address, the
 * token name and value, the user's role and phone, the screen size, and the current ranking
 * selections. PostQuest reads the token fields on each request, and Constants reads URL_BASIC
 * once.
 */
package ce.salesmanage.net;

public class Global {
//根地址的url
	public static String URL_BASIC = "";
	//token key 和value
	public static String TOKEN_KEY = "token";	
	/**
	 * Stays empty until assigned. PostQuest sends whatever it holds at the moment a request is
	 * built.
	 */
	public static String TOKEN_VALUE ="";
	public static String mTag = "mTag";
//对于一般职员而言是0，对于市场经理而言是1表示市场基层，2表示区经，3表示大区，4表示总经理，5表示全国 
	public static int roleFlag;
//	绑定的手机号码 存储
	public static String phone;
	//屏幕的高度和宽度
	public static int WINDOW_WIDTH;
	public static int WINDOW_HEIGHT;
	//**************************************
	//部门内排行筛选条件的tag
	public  static int BUMENNEIRanking_Filter_value=1;
	//总经理查看某个分司的某个部门的经理  --目标达成--部门
	public static String BUMENNEIRanking_Director_ID_value = ""; 
	//大区经理查看某个分司的某个部门的经理  --目标达成--分司
	public static String BUMENNEIRanking_DirectorArea_FenSi_value = ""; 
	//大区经理查看某个分司的某个部门的经理  --目标达成--subId
	public static String AREA_BUMENNEIRanking_SUBID="";
	
	
	
	
}
