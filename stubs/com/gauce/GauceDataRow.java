/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 */
package com.gauce;

import java.math.BigDecimal;

/**
 * One row of a dataset: a value per column (String, Integer or Double) and its job type
 * (1 normal, 2 insert, 3 update, 4 delete).
 */
public class GauceDataRow {
	private Object[] values = null;
	private int jobType = 1;

	public GauceDataRow(int colCnt) {
		values = new Object[colCnt];
	}

	public int getJobType() {
		return jobType;
	}

	/**
	 * Set by GauceRequest from the row's line.
	 */
	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public void setString(int index, String value) {
		values[index] = value;
	}

	public void setInt(int index, int value) {
		values[index] = Integer.valueOf(value);
	}

	public void setDouble(int index, double value) {
		values[index] = Double.valueOf(value);
	}

	public Object getColumnValue(int index) {
		return values[index];
	}

	/**
	 * The value as text: "" for none, a decimal without exponent.
	 */
	public String getString(int index) {
		Object value = values[index];
		if (value instanceof Double) return BigDecimal.valueOf(((Double) value).doubleValue()).toPlainString();
		return value != null ? value.toString() : "";
	}

	public int getInt(int index) {
		return ((Number) values[index]).intValue();
	}

	public double getDouble(int index) {
		return ((Number) values[index]).doubleValue();
	}
}
