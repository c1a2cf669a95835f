/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.util.Arrays;

/**
 * A column of a dataset: its ID, type and size. The type code is the index of its name in TYPES.
 */
public class ColumnInfo {
	public static final String[] TYPES = { "STRING", "INT", "DECIMAL", "DATE", "CURRENCY", "BLOB" };
	public static final short STRING = 0;
	public static final short INT = 1;
	public static final short DECIMAL = 2;
	public static final short DATE = 3;

	private String id = null;
	private short type = 0;
	private int size = 0;

	ColumnInfo(String id, short type, int size) {
		this.id = id;
		this.type = type;
		this.size = size;
	}

	/**
	 * The code of a type name, -1 when there is none.
	 */
	public static short getType(String name) {
		return (short) Arrays.asList(TYPES).indexOf(name);
	}

	public String getColumnID() {
		return this.id;
	}

	public short getColumnType() {
		return this.type;
	}

	public String getColumnTypeStr() {
		return TYPES[this.type];
	}

	public int getColumnSize() {
		return this.size;
	}
}
