/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;

import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.PlatformData;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

/**
 * Writes variables and datasets as the response, in the form written down in PlatformRequest, and
 * commits it. This stand-in has that one form, whatever the type asked.
 */
public class PlatformResponse {
	private HttpServletResponse response = null;
	private String charset = null;

	public PlatformResponse(HttpServletResponse response, int type, String charset) {
		this.response = response;
		this.charset = charset;
	}

	public void sendData(PlatformData data) throws IOException {
		sendData(data.getVariableList(), data.getDatasetList());
	}

	public void sendData(VariableList variableList, DatasetList datasetList) throws IOException {
		this.response.setContentType("text/plain; charset=" + this.charset);
		PrintWriter out = this.response.getWriter();
		for (Iterator i = variableList.values().iterator(); i.hasNext();) {
			Variable variable = (Variable) i.next();
			out.print("var " + variable.getId() + "=" + encode(variable.getValue().getObject()) + "\n");
		}
		for (Iterator i = datasetList.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			Dataset ds = datasetList.getDataset(name);
			out.print("dataset " + name + "\n");
			for (int c = 0; c < ds.getColumnCount(); c++) {
				ColumnInfo ci = ds.getColumnInfo(c);
				out.print("column " + ci.getColumnID() + " " + ci.getColumnTypeStr() + " " + ci.getColumnSize() + "\n");
			}
			for (int r = 0; r < ds.getDeleteRowCount(); r++) {
				writeRow(out, "delete", ds, r);
			}
			for (int r = 0; r < ds.getRowCount(); r++) {
				writeRow(out, ds.getRowStatus(r), ds, r);
				if (ds.getRowStatus(r).equals("update")) writeRow(out, "org", ds, r);
			}
		}
		out.flush();
	}

	private void writeRow(PrintWriter out, String key, Dataset ds, int row) {
		out.print(key);
		for (int c = 0; c < ds.getColumnCount(); c++) {
			String id = ds.getColumnID(c);
			Object value = key.equals("delete") ? ds.getDeleteColumn(row, id).getObject()
				: key.equals("org") ? ds.getOrgColumn(row, id).getObject() : ds.getColumnAsObject(row, id);
			out.print((c == 0 ? " " : "|") + encode(value));
		}
		out.print("\n");
	}

	private String encode(Object value) {
		return Variant.format(value).replace("%", "%25").replace("|", "%7C").replace("\r", "%0D").replace("\n", "%0A");
	}
}
