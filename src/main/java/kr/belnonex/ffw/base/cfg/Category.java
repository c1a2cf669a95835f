/*
 * Holds one logging category: its name, a single priority and a single appender reference.
 */
package kr.belnonex.ffw.base.cfg;

public class Category {
	private String name = "";
	private AppenderRef appenderRef = null;
	private Priority priority = null;

	/**
	 * <p>Default Constructor</p>
	 */
	public Category() {
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Each call replaces any earlier priority rather than collecting several, and the same holds
	 * for addAppenderRef.
	 */
	public void addPriority(Priority priority) {
		this.priority = priority;
	}

	public Priority getPriority() {
		return this.priority;
	}

	public void addAppenderRef(AppenderRef appenderRef) {
		this.appenderRef = appenderRef;
	}

	public AppenderRef getAppenderRef() {
		return this.appenderRef;
	}
	
}
