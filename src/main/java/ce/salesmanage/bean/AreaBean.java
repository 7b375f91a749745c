package ce.salesmanage.bean;

import java.io.Serializable;

/**
 * One area option: the key sent to the server and the name shown.
 */
public class AreaBean implements Serializable {

	/**
	 * Keep this fixed unless the fields change, or copies serialized earlier will fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String optionKey;
	private String optionValue;

	public String getOptionKey() {
		return optionKey;
	}

	public void setOptionKey(String optionKey) {
		this.optionKey = optionKey;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

}
