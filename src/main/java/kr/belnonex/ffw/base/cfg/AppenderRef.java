/*
 * Holds one appender reference name as a string, empty until setRef is called.
 */
package kr.belnonex.ffw.base.cfg;

public class AppenderRef {
	private String ref = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public AppenderRef() {
	}
	
	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getRef() {
		return this.ref;
	}
}
