/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 */
package com.gauce;

import com.gauce.log.Logger;

/**
 * The context of a Gauce service: its logger.
 */
public class GauceContext {
	private Logger logger = new Logger();

	public Logger getLogger() {
		return logger;
	}
}
