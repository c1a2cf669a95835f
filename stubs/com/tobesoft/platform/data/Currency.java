/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.math.BigDecimal;

/**
 * An amount of money (column type CURRENCY), written and read as its plain decimal text.
 */
public class Currency extends BigDecimal {
	public Currency(String value) {
		super(value);
	}
}
