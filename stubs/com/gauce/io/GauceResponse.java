/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call. The wire form is described in
 * com.gauce.io.GauceRequest.
 */
package com.gauce.io;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.http.HttpServletResponse;

import com.gauce.GauceDataSet;

/**
 * Writes the enabled datasets back to the client, then the commit message or the exception.
 */
public class GauceResponse {
	private HttpServletResponse response = null;
	private PrintWriter out = null;
	private ArrayList dataSets = new ArrayList();
	private String exception = null;

	public GauceResponse(HttpServletResponse response) {
		this.response = response;
	}

	private PrintWriter writer() throws IOException {
		if (out == null) {
			response.setContentType("text/plain; charset=UTF-8");
			out = response.getWriter();
		}
		return out;
	}

	/**
	 * The dataset goes to the client: its rows are written as it is flushed.
	 */
	public void enableFirstRow(GauceDataSet dSet) throws IOException {
		if (!dataSets.contains(dSet)) {
			dataSets.add(dSet);
			dSet.setWriter(writer());
		}
	}

	/**
	 * The exception that commit answers instead of the message.
	 */
	public void writeException(String type, String code, String message) {
		exception = GauceRequest.encode(type) + "\t" + GauceRequest.encode(code) + "\t" + GauceRequest.encode(message);
	}

	/**
	 * Flushes every enabled dataset; an IOException when the client is gone.
	 */
	public void flush() throws IOException {
		for (int i = 0; i < dataSets.size(); i++) {
			((GauceDataSet) dataSets.get(i)).flush();
		}
		if (out != null && out.checkError()) throw new IOException("the Gauce client has gone");
	}

	public void commit(String message) throws IOException {
		writer().print(exception != null ? "E\t" + exception + "\n" : "K\t" + GauceRequest.encode(message) + "\n");
	}

	public void commit() throws IOException {
		commit("");
	}

	public void close() {
		if (out != null) out.close();
	}
}
