package ce.salesmanage.utils.vcfutils;

/**
 * This class represents vCard exceptional cases. An instance is thrown when the given vCard has
 * something wrong in its nature.
 */
public class VCardException extends Exception {

	/**
	 * Thrown when the vCard text cannot be parsed.
	 */
	public VCardException() {
	}

	public VCardException(String message) {
		super(message);
	}
}
