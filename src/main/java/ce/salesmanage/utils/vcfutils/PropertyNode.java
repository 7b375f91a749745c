package ce.salesmanage.utils.vcfutils;

import java.util.HashSet;
import java.util.Set;

/**
 * One property of a parsed vCard, e.g. "TEL;TYPE=CELL,VOICE:138..." gives propName "TEL",
 * paramMap_TYPE {CELL, VOICE} and propValue "138...". The parts of a structured value (N, ADR,
 * ORG) stay joined by ";" in propValue.
 */
public class PropertyNode {
	public String propName;
	/**
	 * Starts as "" rather than null, so a property without a value still reads as empty.
	 */
	public String propValue = "";
	/** The TYPE parameters, upper case; v2.1's bare parameters ("TEL;CELL;VOICE") count as TYPE. */
	public Set<String> paramMap_TYPE = new HashSet<String>();
}
