/*
 * Holds the containers and databases of the model element in maps keyed "0", "1" and so on, in the
 * order they were added. Both maps stay null until their first add.
 */
package kr.belnonex.ffw.base.cfg;

import java.util.HashMap;
import java.util.Map;

public class Model {
	private Map containers = null;
	private Map databases = null;
	
	/**
	 * <b>Default Constructor</b>
	 */
	public Model() {
	}
	
	public void addDataBase(DataBase db) {
		if (this.databases == null) {
			this.databases = new HashMap();
			this.databases.put("0", db);	
		} else {
			this.databases.put(Integer.toString(databases.size()), db);
		}
	}
	
	public Map getDataBases() {
		return this.databases;
	}
	
	public void addContainer(Container container) {
		if (this.containers == null) {
			this.containers = new HashMap();
			this.containers.put("0", container);	
		} else {
			// The key is the current size, so the second container is stored under "1".
			this.containers.put(Integer.toString(containers.size()), container);
		}
	}
	
	public Map getConainers() {
		return this.containers;
	}
}
