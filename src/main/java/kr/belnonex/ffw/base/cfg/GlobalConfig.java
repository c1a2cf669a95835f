/*
 * Root object of a parsed configuration, holding the model, log and global properties sections.
 * Each add method replaces the previous value, and each getter returns null for a section the XML
 * did not contain.
 */
package kr.belnonex.ffw.base.cfg;

public class GlobalConfig {
	private Model model = null;
	private GlobalProperties properties = null;
	private Log log = null;
	
	/**
	 * <b>Default Constructor</b>
	 */
	public GlobalConfig() {
	}

	public void addModel(Model model) {
		this.model = model;
	}

	public Model getModel() {
		return this.model;
	}
	
	public void addLog(Log log) {
		this.log = log;
	}

	public Log getLog() {
		return this.log;
	}
	
	public void addGlobalProperties(GlobalProperties property) {
		this.properties = property;
	}

	public GlobalProperties getGlobalProperties() {
		return this.properties;
	}
}
