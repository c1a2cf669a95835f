/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 */
package com.gauce;

/**
 * One column of a dataset. The static fields are the codes that service.xml names
 * (colType STRING, INT, DECIMAL; keyType KEY, NORMAL); GauceUtil reads them by name.
 */
public class GauceDataColumn {
	public static final int STRING = 1;
	public static final int INT = 2;
	public static final int DECIMAL = 4;
	public static final int NORMAL = 0;
	public static final int KEY = 1;

	String colName = null;
	int colType;
	int size;
	int dec;
	int keyType;
	/** 0 when none is given */
	char roundMode;

	public GauceDataColumn(String colName, int colType, int size, int dec, int keyType) {
		this.colName = colName;
		this.colType = colType;
		this.size = size;
		this.dec = dec;
		this.keyType = keyType;
	}

	public GauceDataColumn(String colName, int colType, int size, int dec, int keyType, char roundMode) {
		this(colName, colType, size, dec, keyType);
		this.roundMode = roundMode;
	}

	public String getColName() {
		return colName;
	}

	public int getColType() {
		return colType;
	}
}
