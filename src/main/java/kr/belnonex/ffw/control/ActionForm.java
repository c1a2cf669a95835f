/*
 * Holds request parameters as a String array per key, read either by a 1-based index or by a row
 * cursor that hasNext moves forward. doInit must run first to supply the map, the action parameter
 * name, the service object and the row count, and setParam can raise the row count. Numeric
 * getters parse the string that getString returns; their delimiter variants turn an empty value
 * into "0" and strip the delimiter characters first. destory clears the shared map and nulls it,
 * so the form can't be used until doInit runs again.
 */
package kr.belnonex.ffw.control;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * ActionForm
 */
public class ActionForm implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5667845729486493918L;
	/**
	 * Maps each key to a String[] of values, and every getter casts to String[].
	 */
	private Map params                = null;
	private String actionParameter    = null;
	private Object service            = null;
	/**
	 * Last zero-based row index that hasNext walks up to; a value of 0 still gives one row.
	 */
	private int rows                  = 0;
	/**
	 * Zero before iteration and the current 1-based row while a hasNext loop runs.
	 */
	private int cursor                = 0;

	/**
	 * destroy
	 */
	public void destory() {
		// Clears the same map that was passed to doInit, so any other holder of it sees it empty;
		// after this the getters throw NullPointerException.
		params.clear();
		params = null;
		service = null;
		rows = 0;
		cursor = 0;
	}

	/**
	 * initialize
	 */
	protected final void doInit(
			Map params, 
			String actionParameter,
			Object service,
			int rows) {
		this.params = params;
		this.actionParameter = actionParameter;
		this.service = service;
		this.rows = rows;
	}

	/**
	 * setter
	 */
	public final void setParam(String key, String[] keyValue) {
		params.put(key, keyValue);
		// Example: rows 0 and three values give rows 2, so hasNext yields three rows; a later
		// shorter array leaves rows as it is.
		if (keyValue.length > rows) {
			rows = keyValue.length - 1;
		}
	}

	/**
	 * getter
	 */
	public final String getParam(String key) {
		return getString(1, key);
	}

	/**
	 * getter
	 */
	public final String getString(int index, String key) {
		String[] ret = (String[])params.get(key);
		if (index == -1) {
			// Cursor 0 (before iteration) is clamped to 1, so the first value is read; cursor 2
			// reads element 1.
			return ret != null ? nvl(ret[Math.max(cursor, 1) - 1]) : "";
		} else {
			// Index is 1-based; 0, or a value past the array length, throws
			// ArrayIndexOutOfBoundsException.
			return ret != null ? nvl(ret[index - 1]) : "";
		}
	}

	/**
	 * getter
	 */
	public final String getString(String key) {
		return getString(-1, key);
	}

	/**
	 * getter
	 */
	public final int getInt(String key) {
		return getInt(-1, key, "");
	}

	/**
	 * getter
	 */
	public final int getInt(int index, String key) {
		// There is no zero() call here, so a missing key's "" throws NumberFormatException, while
		// the delimiter variants return 0.
		return Integer.parseInt(getString(index, key));
	}

	/**
	 * getter
	 */
	public final int getInt(String key, String delimeter) {
		return getInt(-1, key, delimeter);
	}

	/**
	 * getter
	 */
	public final int getInt(int index, String key, String delimeter) {
		// Example: "1,234" with delimiter "," gives the tokens "1" and "234", joined to 1234; an
		// empty delimiter keeps the string whole.
		return Integer.parseInt(deleteDelimeter(zero(getString(index, key)), delimeter));
	}

	/**
	 * getter
	 */
	public final long getLong(String key) {
		return getLong(-1, key, "");
	}

	/**
	 * getter
	 */
	public final long getLong(int index, String key) {
		return Long.parseLong(getString(index, key));
	}

	/**
	 * getter
	 */
	public final long getLong(String key, String delimeter) {
		return getLong(-1, key, delimeter);
	}

	/**
	 * getter
	 */
	public final long getLong(int index, String key, String delimeter) {
		return Long.parseLong(deleteDelimeter(zero(getString(index, key)), delimeter));
	}

	/**
	 * getter
	 */
	public final double getDouble(String key) {
		return getDouble(-1, key, "");
	}

	/**
	 * getter
	 */
	public final double getDouble(int index, String key) {
		return Double.parseDouble(getString(index, key));
	}

	/**
	 * getter
	 */
	public final double getDouble(String key, String delimeter) {
		return getDouble(-1, key, delimeter);
	}

	/**
	 * getter
	 */
	public final double getDouble(int index, String key, String delimeter) {
		return Double.parseDouble(deleteDelimeter(zero(getString(index, key)), delimeter));
	}

	/**
	 * getter
	 */
	public final float getFloat(String key) {
		return getFloat(-1, key, "");
	}

	/**
	 * getter
	 */
	public final float getFloat(int index, String key) {
		return Float.parseFloat(getString(index, key));
	}

	/**
	 * getter
	 */
	public final float getFloat(String key, String delimeter) {
		return getFloat(-1, key, delimeter);
	}

	/**
	 * getter
	 */
	public final float getFloat(int index, String key, String delimeter) {
		return Float.parseFloat(deleteDelimeter(zero(getString(index, key)), delimeter));
	}

	/**
	 * getter
	 */
	public final Map getParamMap() {
		Map ret = new HashMap();
		Iterator it = params.keySet().iterator();
		String[] keys = new String[params.size()];
		int i = 0;
		while(it.hasNext()) {
			keys[i] = (String) it.next();
			// Each key maps only to its first value.
			ret.put(keys[i], getParam(keys[i]));
			i++;
		}
		return ret;
	}

	/**
	 * getter
	 */
	public final Object getService() {
		return service;
	}

	/**
	 * getter
	 */
	public final String[] getParams(String key) {
		return (String[]) params.get(key);
	}

	/**
	 * getter
	 */
	public final Iterator getKeys() {
		return params.keySet().iterator();
	}

	/**
	 * get empty string instead of null
	 */
	public final String nvl(String param) {
		return param != null ? param : "";
	}

	/**
	 * actionParameter getter
	 */
	protected final String getActionParameter() {
		return actionParameter;
	}

	/**
	 * actionParameterValue getter
	 */
	protected final String getActionParameterValue() {
		return getParam(actionParameter);
	}

	/**
	 * move the cursor to the next row; resets the cursor after the last row
	 */
	public final boolean hasNext() {
		// Post-increment: with rows 2, three calls return true and leave the cursor at 1, 2 and 3;
		// the fourth call finds 3, resets the cursor to 0 and returns false.
		if (rows + 1 != cursor++) {
			return true;
		}
		cursor = 0;
		return false;
	}

	/**
	 * processing null pointer
	 */
	private final String zero(String value) {
		return value == null || value.equals("") ? "0" : value;
	}

	/**
	 * deleting delimeter
	 */
	private final String deleteDelimeter(String param, String delimeter) {
		// Each character of delimeter counts as its own delimiter, and runs of them are dropped
		// together.
		StringTokenizer st = new StringTokenizer(param, delimeter);
		String out  = "";
		String temp = null;
		while (st.hasMoreTokens()) {
			temp = st.nextToken();
			out  = out + temp;
		}
		return out;
	}
}
