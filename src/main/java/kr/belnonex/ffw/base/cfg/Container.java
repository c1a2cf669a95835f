package kr.belnonex.ffw.base.cfg;

/**
 * Bean for one container element; holding one service, replaced by a later add call.
 */
public class Container {
	private String name = "";
	/**
	 * Null until addGlobalService is called, so getGlobalService returns null for a container with
	 * no service.
	 */
	private GlobalService globalService = null;

	/**
	 * <p>Default Constructor</p>
	 */
	public Container() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void addGlobalService(GlobalService globalService) {
		this.globalService = globalService;
	}

	public GlobalService getGlobalService() {
		return this.globalService;
	}
}
