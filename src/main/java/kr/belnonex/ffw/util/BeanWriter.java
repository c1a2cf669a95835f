/*
 * Generates the source text of a Serializable Java class from JDBC result set metadata, with one
 * private field, setter and getter per column. makeEntity resets the shared buffer and names and
 * writes the header. It then makes three passes over the columns, closes the class and re-decodes
 * the text. Because the buffer and names are instance fields, one writer should not serve two
 * makeEntity calls at once.
 */
package kr.belnonex.ffw.util;

import java.sql.ResultSetMetaData;

/**
 * BeanWriter.java
 * Entity 작성기
 */
public class BeanWriter{
	/**
	 * Holds the source being generated and is replaced at the start of each makeEntity call.
	 */
	private StringBuffer sb = null;
	private String pkg = null;
	private String className = null;

	private void writeHeader(){
		sb
		.append("\n/*")
		.append("\n * " + className + ".java")
		.append("\n *")
		.append("\n * Version 1.0 ")
		.append("\n *")
		.append("\n * Created on " + Date2.getThisDay("yyyymmdd","-"))
		.append("\n *")
		.append("\n * Copyright(c) 2005 Example Company.  ")
		.append("\n * All rights reserved.  ")
		.append("\n *")
		.append("\n */ ")
		.append("\n ")
		.append("\n package " + pkg + ";")
		.append("\n import java.io.Serializable;  ")
		.append("\n ")
		.append("\n //TODO Write class comments")
		.append("\n ")
		.append("\n public class " + className + " implements Serializable { ");
	}
                                                           
	/**
	 * @param columnClassName
	 * @param fieldName
	 * @throws Exception
	 */
	private void writeProperty(String columnClassName, String fieldName) throws Exception{
		// Column names are used as written, so a column NAME of class java.lang.String yields
		// "private java.lang.String NAME;" and later setNAME and getNAME.
		sb.append("\n    private " + columnClassName + " " + fieldName + ";");
	}

	/**
	 * @param columnClassName
	 * @param fieldName
	 * @throws Exception
	 */
	private void writeSetter(String columnClassName, String fieldName) throws Exception{
		sb.append("\n")
		.append("\n    public void set" + fieldName + "(" + columnClassName + " " + fieldName + ") {")
		.append("\n        this." + fieldName + " = " + fieldName + " ;")
		.append("\n    }");
	}

	/**
	 * @param columnClassName
	 * @param fieldName
	 * @throws Exception
	 */
	private void writeGetter(String columnClassName, String fieldName) throws Exception{
		sb.append("\n")
		.append("\n    public " + columnClassName + " get" + fieldName + "() {")
		.append("\n        return this." + fieldName + ";")
		.append("\n    }");
	}

	/**
	 * @param rsmd
	 * @param packageName
	 * @param classname
	 * @return
	 * @throws Exception
	 */
	public String makeEntity(ResultSetMetaData rsmd , String packageName, String classname) throws Exception{
		sb = new StringBuffer();
		pkg = packageName;
		className = classname;
		try{
			String strColName = "";
			String columnClassName = "";
			writeHeader();

			// JDBC columns are numbered from 1 through getColumnCount. The separate passes keep
			// all fields before all setters, and all setters before all getters.
			for(int i=1;i<=rsmd.getColumnCount();i++){
				columnClassName = rsmd.getColumnClassName(i);
				strColName = rsmd.getColumnName(i);
				writeProperty(columnClassName, strColName);
			}

			for(int i=1;i<=rsmd.getColumnCount();i++){
				columnClassName = rsmd.getColumnClassName(i);
				strColName = rsmd.getColumnName(i);
				writeSetter(columnClassName, strColName);
			}

			for(int i=1;i<=rsmd.getColumnCount();i++){
				columnClassName = rsmd.getColumnClassName(i);
				strColName = rsmd.getColumnName(i);
				writeGetter(columnClassName, strColName);
			}

			sb.append("\n}");

		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		// E2K encodes the text as ISO-8859-1 bytes and decodes those bytes as KSC5601. If either
		// charset is unsupported, the text comes back unchanged.
		return Common2.E2K(sb.toString());
	}


}
