/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 */
package com.gauce;

import com.gauce.io.GauceRequest;
import com.gauce.io.GauceResponse;

/**
 * The request, the response and the context of one Gauce call.
 */
public class GauceService {
	private GauceContext context = null;
	private GauceRequest request = null;
	private GauceResponse response = null;

	GauceService(GauceContext context, GauceRequest request, GauceResponse response) {
		this.context = context;
		this.request = request;
		this.response = response;
	}

	public GauceContext getContext() {
		return context;
	}

	public GauceRequest getGauceRequest() {
		return request;
	}

	public GauceResponse getGauceResponse() {
		return response;
	}
}
