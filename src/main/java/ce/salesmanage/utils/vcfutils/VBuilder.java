/*
 * Declares the parse callbacks: start and end pairs for the whole input, each record and each
 * property, plus calls carrying a property's name, group, parameters and values.
 */
package ce.salesmanage.utils.vcfutils;

import java.util.List;

/**
 * Detail entity-path information in the parsed VCard.
 */
public interface VBuilder {

	public void start();

	public void end();

	public void startRecord(String type);

	public void endRecord();

	public void startProperty();

	public void endProperty();

	public void propertyName(String name);

	public void propertyGroup(String group);

	public void propertyParamType(String type);

	public void propertyParamValue(String value);

	public void propertyValues(List<String> values);
}
