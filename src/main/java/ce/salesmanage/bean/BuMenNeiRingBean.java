/*
 * Holds one department's ranking list: branch and department names plus rows of salesperson id,
 * name, grade, achievement, integer rank and finish text.
 */
package ce.salesmanage.bean;

import java.util.ArrayList;

public class BuMenNeiRingBean {
	public String code;
	public String msg;
	public String subName;
	public String deptName;
	public ArrayList<BuMenNeiRingList> result;
	public class BuMenNeiRingList{
		public String salerId;
		public String salerName;
		public String jobGrade;
		public String salesAchivement;
		public int rank;
		public String finish;
	}
	
}
