/*
 * Holds one dataset row as column-indexed values: a status string, per-column type and name
 * arrays, and two maps for the current and original values. Types must be set for a column before
 * its values, because setData and setOrgData pick their null handling from the stored type, and
 * getColAsName maps a column name back to its index.
 */
package kr.belnonex.ffw.control.cfg.svc.tobe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class Data implements Serializable {
	private static final long serialVersionUID = 8853897744727478407L;
	private int row = 0;
	private int cols = 0;
	private String status = null;
	private String[] type = null;
	private String[] name = null;
	/**
	 * Keys are Integer.toString(col), so column 3 is stored under "3"; a key exists only for
	 * columns whose setData ran with a recognised type.
	 */
	private Map data = null;
	private Map orgdata = null;

	public Data(int row, int cols) {
		this.row = row;
		this.cols = cols;

		this.status = "";
		// The arrays get cols + 1 slots, so index cols is valid too, but getColAsName scans only 0
		// to cols - 1.
		this.type = new String[cols + 1];
		this.name = new String[cols + 1];
		this.data = new HashMap();
		this.orgdata = new HashMap();
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(int col, String type) {
		this.type[col] = type;
	}

	public void setName(int col, String name) {
		this.name[col] = name;
	}

	public void setData(int col, Object data) {
		// type[col] must already be set by setType, or equals is called on null and throws
		// NullPointerException. A type string matching no branch stores nothing, so getData(col)
		// later returns null.
		if (this.type[col].equals("INT")) {
			// For INT, STRING and DECIMAL a null value becomes Integer 0, an empty string or
			// Double 0.0; the other types keep null as given.
			if (data != null) {
				this.data.put(Integer.toString(col), data);
			} else {
				this.data.put(Integer.toString(col), new Integer(0));
			}
		} else if (this.type[col].equals("STRING")) {
			if (data != null) {
				this.data.put(Integer.toString(col), data);
			} else {
				this.data.put(Integer.toString(col), new String(""));
			}
		} else if (this.type[col].equals("DECIMAL")) {
			if (data != null) {
				this.data.put(Integer.toString(col), data);
			} else {
				this.data.put(Integer.toString(col), new Double(0));
			}
		} else if (this.type[col].equals("DATE")) {
			this.data.put(Integer.toString(col), data);
		} else if (this.type[col].equals("BLOB")) {
			this.data.put(Integer.toString(col), data);
		} else if (this.type[col].equals("URL")) {
			this.data.put(Integer.toString(col), data);
		} else if (this.type[col].equals("LONG")) {
			this.data.put(Integer.toString(col), data);
		} else if (this.type[col].equals("CHAR")) {
			this.data.put(Integer.toString(col), data);
		} else if (this.type[col].equals("CURRENCY")) {
			this.data.put(Integer.toString(col), data);
		}
	}

	/**
	 * set Data which is before modifying on datagrid
	 * 
	 * @param col
	 * @param data
	 */
	public void setOrgData(int col, Object data) {
		// Same type-driven defaults as setData, applied to the original-value map.
		if (this.type[col].equals("INT")) {
			if (data != null) {
				this.orgdata.put(Integer.toString(col), data);
			} else {
				this.orgdata.put(Integer.toString(col), new Integer(0));
			}
		} else if (this.type[col].equals("STRING")) {
			if (data != null) {
				this.orgdata.put(Integer.toString(col), data);
			} else {
				this.orgdata.put(Integer.toString(col), new String(""));
			}
		} else if (this.type[col].equals("DECIMAL")) {
			if (data != null) {
				this.orgdata.put(Integer.toString(col), data);
			} else {
				this.orgdata.put(Integer.toString(col), new Double(0));
			}
		} else if (this.type[col].equals("DATE")) {
			this.orgdata.put(Integer.toString(col), data);
		} else if (this.type[col].equals("BLOB")) {
			this.orgdata.put(Integer.toString(col), data);
		} else if (this.type[col].equals("URL")) {
			this.orgdata.put(Integer.toString(col), data);
		} else if (this.type[col].equals("LONG")) {
			this.orgdata.put(Integer.toString(col), data);
		} else if (this.type[col].equals("CHAR")) {
			this.orgdata.put(Integer.toString(col), data);
		} else if (this.type[col].equals("CURRENCY")) {
			this.orgdata.put(Integer.toString(col), data);
		}
	}

	public int getRow() {
		return this.row;
	}

	public int getCols() {
		return this.cols;
	}

	public String getStatus() {
		return this.status;
	}

	public String getType(int col) {
		return this.type[col];
	}

	public String getName(int col) {
		return this.name[col];
	}

	public Object getData(int col) {
		// Returns null for a column never stored, including -1 from a failed getColAsName, since
		// setData(-1) throws before any key is stored.
		return this.data.get(Integer.toString(col));
	}

	public Object getOrgData(int col) {
		return this.orgdata.get(Integer.toString(col));
	}

	public int getColAsName(String name) {
		int ret = -1;
		for (int i = 0; i < this.cols; i++) {
			// There is no break, so with duplicate names the last matching index wins; a null name
			// argument throws NullPointerException, while null entries in the array never match.
			if (name.equals(this.name[i])) {
				ret = i;
			}
		}
		return ret;
	}
}
