/*
 * Bean holding a database entry's name, lookup, type and connector text plus its pool settings;
 * every string starts empty and is stored unchecked.
 */
package kr.belnonex.ffw.base.cfg;

/**
 * Bean for one database element; holding one dbcp, replaced by a later add call.
 */
public class DataBase {
	private String name = "";
	private String lookup = "";
	private String type = "";
	private String connector = "";
	private DBCP dbcp = null;

	/**
	 * <p>Default Constructor</p>
	 */
	public DataBase() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getLookup() {
		return this.lookup;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public String getConnector() {
		return this.connector;
	}

	/**
	 * getDbcp returns null until this is called, and passing null clears the settings set before.
	 */
	public void addDbcp(DBCP dbcp) {
		this.dbcp = dbcp;
	}

	public DBCP getDbcp() {
		return this.dbcp;
	}
}
