/*
 * Holds a response of code, message and a list of branches, each with an id and a name that
 * sorting uses.
 */
package ce.salesmanage.bean;

import java.util.ArrayList;

public class AllFenSiBean {
	public String code;
	public String msg;
	public ArrayList<AllFenSiList> result;
	
	public class AllFenSiList implements Comparable<AllFenSiList>{
		public String subId;
		public String subName;
		@Override
		public int compareTo(AllFenSiList another) {
			// String.compareTo compares UTF-16 char values, so Chinese names sort by code point,
			// not by pronunciation.
			return subName.compareTo(another.subName);
		}
		
	}
}
