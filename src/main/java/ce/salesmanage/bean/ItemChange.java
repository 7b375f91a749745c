package ce.salesmanage.bean;

/**
 * Holds the praise count of a row while it is being changed.
 */
public class ItemChange {

	/**
	 * Starts at zero, and the setter keeps whatever int the caller gives.
	 */
	private int i;

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

}
