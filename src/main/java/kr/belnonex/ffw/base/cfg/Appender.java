package kr.belnonex.ffw.base.cfg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Appender name, class and type, its params keyed by param name, and one layout replaced by a later
 * add call.
 */
public class Appender {
	private String name = "";
	private String sclass = "";
	private String type = "";
	/**
	 * Stays null until the first addParam, so getParamNames must handle a null map.
	 */
	private Map params = null;
	private Layout layout = null;

	/**
	 * <p>Default Constructor</p>
	 */
	public Appender() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSclass(String sclass) {
		this.sclass = sclass;
	}

	public String getSclass() {
		return this.sclass;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void addParam(Param param) {
		if (this.params == null)
			this.params = new HashMap();
		// A param with a name already used replaces the earlier one, so the map holds one entry
		// per name.
		this.params.put(param.getName(), param);
	}

	public Param getParamByName(String paramName) {
		// Throws NullPointerException if no param was ever added.
		return (Param)params.get(paramName);
	}

	public String[] getParamNames() {
		return getMapKeys(this.params);
	}

	public void addLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return this.layout;
	}

	/**
	 * Key order follows HashMap iteration, not file order; returns an empty array for a null map.
	 */
	private String[] getMapKeys(Map map) {
		if (map == null) {
			return new String[0];
		}

		// Sized to the map, so each key fills exactly one slot and inc never passes map.size().
		String[] ret = new String[map.size()];
		Iterator iterator = null;

		int inc = 0;
		iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			ret[inc++] = (String)iterator.next();
		}

		return ret;
	}
}
