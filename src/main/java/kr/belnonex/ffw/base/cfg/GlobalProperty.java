package kr.belnonex.ffw.base.cfg;

/**
 * One property of the properties element; name and value start as an empty string rather than null.
 */
public class GlobalProperty {
	private String propertyName = "";
	private String propertyValue = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public GlobalProperty() {
	}

	/**
	 * Stored as given, so null passed here replaces the empty default and the name is no longer
	 * guaranteed non-null.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getPropertyValue() {
		return this.propertyValue;
	}
}
