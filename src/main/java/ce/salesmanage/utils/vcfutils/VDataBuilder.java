package ce.salesmanage.utils.vcfutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects what VCardParser reads into one VNode per vCard, in vNodeList. Only the TYPE parameters
 * are kept of the parameters, and property groups ("item1.") are not kept.
 */
public class VDataBuilder implements VBuilder {

	/**
	 * One node per startRecord, in the order the records were read.
	 */
	public List<VNode> vNodeList = new ArrayList<VNode>();
	private VNode currentNode;
	private PropertyNode currentProperty;
	private String currentParamType;

	@Override
	public void start() {
	}

	@Override
	public void end() {
	}

	@Override
	public void startRecord(String type) {
		currentNode = new VNode();
		currentNode.VName = type;
		vNodeList.add(currentNode);
	}

	/** A node whose END was read is done: parseStatus 0. */
	@Override
	public void endRecord() {
		currentNode.parseStatus = 0;
	}

	@Override
	public void startProperty() {
		currentProperty = new PropertyNode();
	}

	@Override
	public void endProperty() {
		// Needs a startRecord first; the property joins the record opened last.
		currentNode.propList.add(currentProperty);
	}

	@Override
	public void propertyName(String name) {
		currentProperty.propName = name;
	}

	@Override
	public void propertyGroup(String group) {
	}

	@Override
	public void propertyParamType(String type) {
		currentParamType = type;
	}

	@Override
	public void propertyParamValue(String value) {
		// currentParamType is the parameter name seen last, matched in any case. "TYPE=home, work"
		// adds HOME and WORK.
		if ("TYPE".equalsIgnoreCase(currentParamType)) {
			for (String type : value.split(",")) {
				currentProperty.paramMap_TYPE.add(type.trim().toUpperCase(Locale.US));
			}
		}
	}

	@Override
	public void propertyValues(List<String> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			// Joins the values with ";": ["a", "b", ""] gives "a;b;", and an empty list gives "".
			sb.append(i == 0 ? "" : ";").append(values.get(i));
		}
		currentProperty.propValue = sb.toString();
	}
}
