package ce.salesmanage.bean;

import java.io.Serializable;

/**
 * Common head of every server reply: code (200 fine, 600 unknown token) and msg.
 */
public class HttpJsonResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Zero until set, which matches neither 200 nor 600, so an unset code counts as neither.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
