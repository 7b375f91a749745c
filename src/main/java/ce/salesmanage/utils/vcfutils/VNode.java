package ce.salesmanage.utils.vcfutils;

import java.util.ArrayList;

/**
 * Store the parsing node information
 */
public class VNode {

	/**
	 * Parsing node
	 */
	public String VName;
	public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();

	/**
	 * Starts at 1 for each new node.
	 */
	public int parseStatus = 1;
}
