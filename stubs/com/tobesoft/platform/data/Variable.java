/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

/**
 * A named value.
 */
public class Variable {
	private String id = null;
	private Variant value = null;

	public Variable(String id, Variant value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return this.id;
	}

	public Variant getValue() {
		return this.value;
	}
}
