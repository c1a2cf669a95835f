/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed columns and rows. A row keeps its status (normal, insert, update) and its original values
 * (none for insert); deleted rows are kept apart with their values. Values are held by column ID as
 * objects of the column's type (see Variant), so the charset given is not needed here.
 */
public class Dataset {
	private String id = "";
	private List columns = new ArrayList();
	private List rows = new ArrayList();
	private List deleted = new ArrayList();

	private static class Row {
		String status = "normal";
		Map values = new HashMap();
		Map org = null;
	}

	public Dataset(String charset) {
	}

	public Dataset(String id, String charset) {
		this.id = id;
	}

	String getId() {
		return this.id;
	}

	public void addColumn(String id, short type, short size) {
		this.columns.add(new ColumnInfo(id, type, size));
	}

	public int getColumnCount() {
		return this.columns.size();
	}

	public ColumnInfo getColumnInfo(int col) {
		return (ColumnInfo) this.columns.get(col);
	}

	public String getColumnID(int col) {
		return getColumnInfo(col).getColumnID();
	}

	public String getColumnIdByOrder(int col) {
		return getColumnID(col);
	}

	private String getType(String id) {
		for (int i = 0; i < getColumnCount(); i++) {
			if (getColumnID(i).equals(id)) return getColumnInfo(i).getColumnTypeStr();
		}
		throw new IllegalArgumentException("no column " + id);
	}

	public int getRowCount() {
		return this.rows.size();
	}

	public int getDeleteRowCount() {
		return this.deleted.size();
	}

	private Row row(int row) {
		return (Row) this.rows.get(row);
	}

	/**
	 * A new row, status normal (the server's rows are data, not changes); returns its index.
	 */
	public int appendRow() {
		this.rows.add(new Row());
		return this.rows.size() - 1;
	}

	public String getRowStatus(int row) {
		return row(row).status;
	}

	public void setRowStatus(int row, String status) {
		row(row).status = status;
	}

	/**
	 * The text becomes a value of the column's type.
	 */
	public void setColumn(int row, String id, String value) {
		row(row).values.put(id, Variant.parse(getType(id), value));
	}

	public void setOrgColumn(int row, String id, String value) {
		if (row(row).org == null) row(row).org = new HashMap();
		row(row).org.put(id, Variant.parse(getType(id), value));
	}

	/**
	 * Null for a column the dataset lacks.
	 */
	public Object getColumnAsObject(int row, String id) {
		return row(row).values.get(id);
	}

	public String getColumnAsString(int row, String id) {
		Object value = getColumnAsObject(row, id);
		return value == null ? null : Variant.format(value);
	}

	public Variant getOrgColumn(int row, String id) {
		return new Variant(row(row).org == null ? null : row(row).org.get(id));
	}

	/**
	 * Moves the row to the deleted rows.
	 */
	public void deleteRow(int row) {
		this.deleted.add(this.rows.remove(row));
	}

	public Variant getDeleteColumn(int row, String id) {
		return new Variant(((Row) this.deleted.get(row)).values.get(id));
	}
}
