/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * A value of any column type. Its text (the wire form) by type: STRING as is, INT and DECIMAL
 * (Integer, Double) and CURRENCY in decimal, DATE as yyyy-MM-dd, BLOB in Base64; empty text is null.
 */
public class Variant {
	private static final String DATE = "yyyy-MM-dd";
	private Object value = null;

	public Variant(Object value) {
		this.value = value;
	}

	public Object getObject() {
		return this.value;
	}

	public String toString() {
		return format(this.value);
	}

	/**
	 * The value of a type name of ColumnInfo from its text; bad text throws IllegalArgumentException.
	 */
	public static Object parse(String type, String text) {
		if (text == null || text.equals("")) return null;
		if (type.equals("INT")) return Integer.valueOf(text);
		if (type.equals("DECIMAL")) return Double.valueOf(text);
		if (type.equals("CURRENCY")) return new Currency(text);
		if (type.equals("BLOB")) return Base64.getDecoder().decode(text);
		if (type.equals("DATE")) {
			try {
				return new SimpleDateFormat(DATE).parse(text);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		return text;
	}

	public static String format(Object value) {
		if (value == null) return "";
		if (value instanceof Date) return new SimpleDateFormat(DATE).format((Date) value);
		if (value instanceof byte[]) return Base64.getEncoder().encodeToString((byte[]) value);
		return value.toString();
	}
}
