/*
 * Wraps a single list of IntentLibraryBean results; the setter keeps the caller's list as given.
 */
package ce.salesmanage.bean;

import java.util.List;

public class PrBean {
	private List<IntentLibraryBean> result;

	public List<IntentLibraryBean> getResult() {
		return result;
	}

	public void setResult(List<IntentLibraryBean> result) {
		this.result = result;
	}

}
