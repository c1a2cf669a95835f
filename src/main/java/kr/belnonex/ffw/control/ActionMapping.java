/*
 * Forward table whose entries sit in the HashMap itself; findForward wraps a name into an
 * ActionForward, which looks the name up in this map only when its path is read.
 */
package kr.belnonex.ffw.control;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ActionMapping
 */
public class ActionMapping extends HashMap {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6294015016453583967L;

	private String[] getMapKeys(Map map) {
		if (map == null) return null;
		String[] ret = new String[map.size()];
		int inc = 0;
		Iterator i = map.keySet().iterator();
		while(i.hasNext()) {
			// Casts each key, so a non-String key throws ClassCastException; the order follows
			// HashMap iteration.
			ret[inc++] = (String)i.next();
		}
		return ret;
	}

	/**
	 * keys getter
	 */
	public String[] getForwardKeys() {
		return getMapKeys(this);
	}

	/**
	 * return ActionForward class
	 */
	public ActionForward findForward(String name) {
		return new ActionForward(this, name);
	}


	/**
	 * return ActionForward class
	 */
	public ActionForward findForward(String name, String parameter) {
		return new ActionForward(this, name, parameter);
	}
}
