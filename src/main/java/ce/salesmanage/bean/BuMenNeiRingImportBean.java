/*
 * Holds a code, message, a String array result and five integer ranks, each reading 0 until set.
 */
package ce.salesmanage.bean;

public class BuMenNeiRingImportBean {
	public String code;
	public String msg;
	public String[] result;
	public int deptRank;
	public int subRank;
	public int countryRank;
	public int subcompanyRank;
	public int areaRank;
}
