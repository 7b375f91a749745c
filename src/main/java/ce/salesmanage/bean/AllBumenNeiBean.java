package ce.salesmanage.bean;

import ce.salesmanage.utils.StringUtils;

import java.util.ArrayList;

public class AllBumenNeiBean {
	public String code;
	public String msg;
	public ArrayList<AllBumenNeiList> result;
	
	/**
	 * Not static, so each entry holds a reference to the enclosing AllBumenNeiBean.
	 */
	public class AllBumenNeiList implements Comparable<AllBumenNeiList>{
		public String deptId;
		public String deptName;
		
		/**
		 * Sort order: names of three characters or fewer go last, shorter names come before longer
		 * ones, and equal lengths are ordered by pinyin. For example, a 2-char name against a
		 * 5-char one returns 1, and a 4-char name against a 6-char one returns -1. A null deptName
		 * on either side throws. Every comparison prints to standard output.
		 */
		@Override
		public int compareTo(AllBumenNeiList another) {
			// A short name goes after a longer one; two short names fall through to the
			// length and pinyin comparisons below.
			if(deptName.length()<=3&&another.deptName.length()>3){
				System.out.println("<=3"+deptName);
				return 1;
			}else if(deptName.length()<another.deptName.length()){
				System.out.println("<"+deptName);
				return -1;
			}else if(deptName.length()==another.deptName.length()){
				System.out.println("=="+deptName);
				return StringUtils.getPinyin(deptName).compareTo(StringUtils.getPinyin(another.deptName));
			}else if(another.deptName.length()<=3&&deptName.length()>3){
				System.out.println(">"+deptName);
				return -1;
			}
			return 1;
		}

	}
}
