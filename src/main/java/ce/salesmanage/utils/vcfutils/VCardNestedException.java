/*
 * A VCardException subtype whose two constructors only pass through to the parent.
 */
package ce.salesmanage.utils.vcfutils;

public class VCardNestedException extends VCardException {
	public VCardNestedException() {
		super();
	}

	public VCardNestedException(String message) {
		super(message);
	}
}
