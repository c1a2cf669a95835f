/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call. The wire form is described in
 * com.gauce.io.GauceRequest.
 */
package com.gauce;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.gauce.io.GauceRequest;
import com.gauce.io.GauceResponse;

/**
 * Gives out the GauceService of one HTTP request and takes it back when the action is done.
 */
public class ServiceLoader {
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;

	public ServiceLoader(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Reads the request body (its parameters and datasets) and opens the response.
	 */
	public GauceService newService() throws IOException {
		return new GauceService(new GauceContext(), new GauceRequest(request), new GauceResponse(response));
	}

	/**
	 * Takes the service back: its response is closed, if the caller has not closed it.
	 */
	public void restoreService(GauceService service) {
		service.getGauceResponse().close();
	}
}
