/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 *
 * Wire form, both ways: UTF-8 text, one record a line, fields separated by TAB. Inside a field a
 * backslash escapes: \t TAB, \n LF, \r CR, \\ backslash. Empty lines and lines starting with # are
 * skipped.
 *
 * Request: the body of a POST with Content-Type text/plain (the query string stays the controller's).
 *   P <name> <value>                         a parameter
 *   D <name>                                 a dataset; the C and R lines after it are its own.
 *                                            One with no C lines asks the server to fill it.
 *   C <name> <type> [<size> [<dec> [<key>]]] a column: type 1 string, 2 int, 4 decimal;
 *                                            key 1 key, 0 normal; what is left out is 0
 *   R <job> <value>...                       a row: job 1 normal, 2 insert, 3 update, 4 delete;
 *                                            a value per column, a missing one is empty,
 *                                            an empty number is 0
 *
 * Response: text/plain; charset=UTF-8. Each dataset the server enabled, as its D line, C lines
 * (name type size dec key [round mode]) and R lines; then one last line:
 *   K <message>                              committed, with the server's message (may be empty)
 *   E <type> <code> <message>                the server's exception instead
 *
 * With curl:
 *   printf 'P\tENAME\tS\nD\tEMP\n' | curl -s -H 'Content-Type: text/plain' --data-binary @- \
 *     'http://localhost:8080/ffw/empGauce.do?cmd=gauceFind'
 */
package com.gauce.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.gauce.GauceDataColumn;
import com.gauce.GauceDataRow;
import com.gauce.GauceDataSet;

/**
 * The parameters and datasets of a Gauce request, read from the request body.
 */
public class GauceRequest {
	private Map params = new HashMap();
	private Map dataSets = new LinkedHashMap();

	public GauceRequest(HttpServletRequest request) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8"));
		GauceDataSet dSet = null;
		String line = null;
		while ((line = in.readLine()) != null) {
			if (line.equals("") || line.startsWith("#")) continue;
			String[] f = line.split("\t", -1);
			for (int i = 0; i < f.length; i++) f[i] = decode(f[i]);
			if (f[0].equals("P")) {
				params.put(f[1], f.length > 2 ? f[2] : "");
			} else if (f[0].equals("D")) {
				dSet = new GauceDataSet(f[1]);
				dataSets.put(f[1], dSet);
			} else if (dSet != null && f[0].equals("C")) {
				dSet.addDataColumn(new GauceDataColumn(f[1], Integer.parseInt(f[2]), number(f, 3), number(f, 4), number(f, 5)));
			} else if (dSet != null && f[0].equals("R")) {
				dSet.addDataRow(row(dSet, f));
			} else {
				throw new IOException("not a Gauce line: " + line);
			}
		}
	}

	/**
	 * The row of an R line, each value typed by its column.
	 */
	private GauceDataRow row(GauceDataSet dSet, String[] f) {
		GauceDataRow row = new GauceDataRow(dSet.getDataColCnt());
		row.setJobType(Integer.parseInt(f[1]));
		for (int i = 0; i < dSet.getDataColCnt(); i++) {
			String value = i + 2 < f.length ? f[i + 2] : "";
			int type = dSet.getDataColumn(i).getColType();
			if (type == GauceDataColumn.INT) row.setInt(i, (int) number(f, i + 2));
			else if (type == GauceDataColumn.DECIMAL) row.setDouble(i, value.equals("") ? 0 : Double.parseDouble(value));
			else row.setString(i, value);
		}
		return row;
	}

	private static int number(String[] f, int index) {
		return index < f.length && !f[index].equals("") ? Integer.parseInt(f[index]) : 0;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	/**
	 * null when the request has no dataset of that name.
	 */
	public GauceDataSet getGauceDataSet(String name) {
		return (GauceDataSet) dataSets.get(name);
	}

	/**
	 * The datasets in the order of the request.
	 */
	public GauceDataSet[] getGauceDataSets() {
		return (GauceDataSet[]) dataSets.values().toArray(new GauceDataSet[0]);
	}

	/**
	 * A field of the wire form: backslash, TAB, LF and CR escaped; null as "".
	 */
	public static String encode(String value) {
		if (value == null) return "";
		return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * The reverse of encode.
	 */
	public static String decode(String field) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < field.length(); i++) {
			char c = field.charAt(i);
			if (c == '\\' && i + 1 < field.length()) {
				c = field.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			ret.append(c);
		}
		return ret.toString();
	}
}
