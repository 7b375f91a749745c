/*
 * Holds a response of code, message and a list of branches, each carrying its own list of
 * department entries.
 */
package ce.salesmanage.bean;

import java.util.ArrayList;

public class AllBuMenNeiFenSi_BumenBean {
	public String msg;
	public String code;
	public ArrayList<AllFenSi_BuMenList> result;
	
	public class AllFenSi_BuMenList{
		public String subId;
		public String subName;
		public ArrayList<AllBumenNeiBean.AllBumenNeiList> deptList;
	}
}
