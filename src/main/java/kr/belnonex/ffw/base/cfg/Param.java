package kr.belnonex.ffw.base.cfg;

/**
 * A name/value param of an appender or a layout; both start as an empty string rather than null.
 */
public class Param {
	private String name = "";
	private String value = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public Param() {
	}

	/**
	 * Appender.addParam keys the param by this name when it is added; a later change does not move
	 * the entry.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
