/*
 * Carries a login reply on top of HttpJsonResult's common fields: the role flag, session token,
 * user details, and push alias and tag set. Each is held as given, with plain getters and setters.
 */
package ce.salesmanage.bean;

import java.util.Set;

/**
 * Login reply. result is the role flag as text ("0" to "3"); tag is the push tag set.
 */
public class ResultBean extends HttpJsonResult {

	/**
	 * Fixed serial version id, so saved replies stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Role flag as text rather than a number, so checks need string equality, e.g.
	 * "2".equals(result).
	 */
	private String result;
	private String token;
	private String userName;
	private String jobGrade;
	private String sex;
	private String binding;
	private String phone;
	private String alias;
	/**
	 * The setter stores the very set passed in with no copy, so changes made through getTag show
	 * in both places.
	 */
	private Set<String> tag;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getJobGrade() {
		return jobGrade;
	}

	public void setJobGrade(String jobGrade) {
		this.jobGrade = jobGrade;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Set<String> getTag() {
		return tag;
	}

	public void setTag(Set<String> tag) {
		this.tag = tag;
	}

}
