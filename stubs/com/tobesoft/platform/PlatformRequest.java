/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 *
 * Wire form, both ways: text in the charset given (MiPlatformHelper reads requests as euc-kr, which
 * is ASCII for ASCII text), one item a line; empty lines and lines starting with # are skipped.
 *
 * Request: the body of a POST with Content-Type text/plain (a form type would be read by the
 * container as parameters; the query string stays the controller's, e.g. ?cmd=...).
 *   var <name>=<value>                 a variable: text, read by type with getValueAsInteger, ...Date
 *   dataset <name>                     a dataset; the lines after it are its own
 *   column <id> <TYPE> [<size>]        a column; TYPE is STRING, INT, DECIMAL, DATE (yyyy-MM-dd),
 *                                      CURRENCY or BLOB (Base64); size 0 when left out
 *   normal|insert|update <v>|<v>|...   a row with that status, a value per column
 *   org <v>|<v>|...                    the original values of the row above; without it a normal or
 *                                      update row's originals are its own values, an insert row has none
 *   delete <v>|<v>|...                 a deleted row
 * An empty value is null. Inside a value % | CR LF are written %25 %7C %0D %0A.
 *
 * Response: Content-Type text/plain in the response's charset: the var lines (the helper's
 * setMessage and setError are variables too), then each dataset in the same form (deleted rows
 * first, an org line after each update row).
 *
 * With curl:
 *   printf 'var ename=SMITH\ndataset ds_emp\ncolumn EMPNO INT 10\nupdate 7370\norg 7369\n' \
 *     | curl -s -H 'Content-Type: text/plain' --data-binary @- 'http://localhost:8080/ffw/empMi.do?cmd=miEcho'
 */
package com.tobesoft.platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.VariableList;

/**
 * The variables and datasets of a request, read from its body by receiveData.
 */
public class PlatformRequest {
	private HttpServletRequest request = null;
	private String charset = null;
	private VariableList variableList = new VariableList();
	private DatasetList datasetList = new DatasetList();

	public PlatformRequest(HttpServletRequest request, String charset) {
		this.request = request;
		this.charset = charset;
	}

	public void receiveData() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(this.request.getInputStream(), this.charset));
		Dataset ds = null;
		int row = -1;
		String line = null;
		while ((line = in.readLine()) != null) {
			if (line.trim().equals("") || line.startsWith("#")) continue;
			String key = line.split(" ", 2)[0];
			String rest = line.length() > key.length() ? line.substring(key.length() + 1) : "";
			if (key.equals("var")) {
				int eq = rest.indexOf('=');
				this.variableList.addVariable(rest.substring(0, eq), decode(rest.substring(eq + 1)));
			} else if (key.equals("dataset")) {
				ds = new Dataset(rest, this.charset);
				this.datasetList.addDataset(ds);
			} else if (key.equals("column")) {
				String[] c = rest.split(" ");
				short type = ColumnInfo.getType(c[1]);
				if (type < 0) throw new IOException("unknown column type: " + line);
				ds.addColumn(c[0], type, c.length > 2 ? Short.parseShort(c[2]) : 0);
			} else if (Arrays.asList("normal", "insert", "update", "org", "delete").contains(key)) {
				String[] v = rest.split("\\|", -1);
				if (!key.equals("org")) row = ds.appendRow();
				for (int i = 0; i < ds.getColumnCount(); i++) {
					if (!key.equals("org")) ds.setColumn(row, ds.getColumnID(i), decode(v[i]));
					if (!key.equals("insert")) ds.setOrgColumn(row, ds.getColumnID(i), decode(v[i]));
				}
				if (key.equals("delete")) ds.deleteRow(row);
				else if (!key.equals("org")) ds.setRowStatus(row, key);
			} else {
				throw new IOException("not a line of this form: " + line);
			}
		}
	}

	private String decode(String text) throws UnsupportedEncodingException {
		return text.equals("") ? null : URLDecoder.decode(text.replace("+", "%2B"), this.charset);
	}

	public VariableList getVariableList() {
		return this.variableList;
	}

	public DatasetList getDatasetList() {
		return this.datasetList;
	}
}
