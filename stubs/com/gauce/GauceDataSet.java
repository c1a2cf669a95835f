/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call. The wire form is described in
 * com.gauce.io.GauceRequest.
 */
package com.gauce;

import java.io.PrintWriter;
import java.util.ArrayList;

import com.gauce.io.GauceRequest;

/**
 * A named dataset: columns and rows. Once the response has enabled it, flush() writes its header
 * (the first time) and the rows added since the last flush to the client.
 */
public class GauceDataSet {
	private String name = null;
	private ArrayList columns = new ArrayList();
	private ArrayList rows = new ArrayList();
	private PrintWriter out = null;
	private boolean headerSent = false;
	private int rowsSent = 0;

	public GauceDataSet(String name) {
		this.name = name;
	}

	public void addDataColumn(GauceDataColumn column) {
		columns.add(column);
	}

	public GauceDataColumn getDataColumn(int index) {
		return (GauceDataColumn) columns.get(index);
	}

	public GauceDataColumn[] getDataColumns() {
		return (GauceDataColumn[]) columns.toArray(new GauceDataColumn[0]);
	}

	public int getDataColCnt() {
		return columns.size();
	}

	public void addDataRow(GauceDataRow row) {
		rows.add(row);
	}

	public GauceDataRow getDataRow(int index) {
		return (GauceDataRow) rows.get(index);
	}

	public int getDataRowCnt() {
		return rows.size();
	}

	/**
	 * Set by GauceResponse.enableFirstRow: where flush() writes.
	 */
	public void setWriter(PrintWriter out) {
		this.out = out;
	}

	/**
	 * Writes the D and C lines once, then an R line for each row not yet written. Does nothing
	 * while the dataset is not enabled.
	 */
	public void flush() {
		if (out == null) return;
		if (!headerSent) {
			out.print("D\t" + GauceRequest.encode(name) + "\n");
			for (int i = 0; i < columns.size(); i++) {
				GauceDataColumn c = getDataColumn(i);
				out.print("C\t" + GauceRequest.encode(c.colName) + "\t" + c.colType + "\t" + c.size + "\t" + c.dec + "\t" + c.keyType
						+ (c.roundMode != 0 ? "\t" + GauceRequest.encode(String.valueOf(c.roundMode)) : "") + "\n");
			}
			headerSent = true;
		}
		for (; rowsSent < rows.size(); rowsSent++) {
			GauceDataRow row = getDataRow(rowsSent);
			StringBuffer line = new StringBuffer("R\t").append(row.getJobType());
			for (int i = 0; i < columns.size(); i++) {
				line.append('\t').append(GauceRequest.encode(row.getString(i)));
			}
			out.print(line.append('\n'));
		}
		out.flush();
	}
}
