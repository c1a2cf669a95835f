/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Variables by name, in the order they were added; a name added again replaces its value. The
 * getValueAs... methods convert the value's text (see Variant) and give null for an unknown name.
 */
public class VariableList extends LinkedHashMap {
	public void addVariable(String name, Object value) {
		put(name, new Variable(name, value instanceof Variant ? (Variant) value : new Variant(value)));
	}

	public void addStr(String name, String value) {
		addVariable(name, value);
	}

	public Variable getVariable(String name) {
		return (Variable) get(name);
	}

	public Variable getVariable(int index) {
		return (Variable) new ArrayList(values()).get(index);
	}

	public Object getValueAsObject(String name) {
		Variable variable = getVariable(name);
		return variable == null ? null : variable.getValue().getObject();
	}

	private Object getValue(String name, String type) {
		Variable variable = getVariable(name);
		return variable == null ? null : Variant.parse(type, variable.getValue().toString());
	}

	public String getValueAsString(String name) {
		return (String) getValue(name, "STRING");
	}

	public Integer getValueAsInteger(String name) {
		return (Integer) getValue(name, "INT");
	}

	public Date getValueAsDate(String name) {
		return (Date) getValue(name, "DATE");
	}

	public Currency getValueAsCurrency(String name) {
		return (Currency) getValue(name, "CURRENCY");
	}

	public byte[] getValueAsByteArray(String name) {
		return (byte[]) getValue(name, "BLOB");
	}
}
