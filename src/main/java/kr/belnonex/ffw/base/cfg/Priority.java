package kr.belnonex.ffw.base.cfg;

/**
 * Holds the priority value of a category; starts as an empty string rather than null.
 */
public class Priority {
	private String value = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public Priority() {
	}

	/**
	 * Stored as given; no check against known priority names is made here.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
