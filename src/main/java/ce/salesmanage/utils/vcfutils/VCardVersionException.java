package ce.salesmanage.utils.vcfutils;

/**
 * <P>
 * This class represents version mismatch between the given vcard source and the interpreting
 * engine.
 * </P>
 */
public class VCardVersionException extends VCardException {
	/**
	 * Thrown when the source's vCard version does not match the parser.
	 */
	public VCardVersionException() {
		super();
	}

	public VCardVersionException(String message) {
		super(message);
	}
}
