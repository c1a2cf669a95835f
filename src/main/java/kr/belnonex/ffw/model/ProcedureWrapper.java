/*
 * Builds the JDBC call escape text for a stored procedure and collects its parameters by position
 * for ProcedureExecutor to bind. put sets the call text and must run first, since it creates the
 * list that the set and register methods fill. Each setter wraps its value in a ParameterHelper
 * stored at the parameter's 1-based position. registerOutParameter also records the position and
 * java.sql.Types code in a map, which ProcedureResultSet later reads to fetch output values. debug
 * rebuilds the call text with the bound values in place of the placeholders, for logging.
 */
package kr.belnonex.ffw.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.belnonex.ffw.model.itf.IWrapper;

public class ProcedureWrapper implements IWrapper {
	
	private String procedureName = null;
	private ArrayList list = null;
	
	private Map outParameter = null;	
	
	
	/**
	*	기본생성자
	*/
	public ProcedureWrapper() {
	}
	
	
	/**
	*	procedure명을 초기화 한다.
	*	@param String procedureName procedure명
	*	@param int theNumberOfParams #파라미터수
	*/
	public void put(String procedureName, int theNumberOfParams) {
		// For put("p", 3) this yields "{call p(?, ?, ?)}", and a count of zero yields "{call
		// p()}".
		this.procedureName = "{call " + procedureName + "(";
		for (int i = 1; i <= theNumberOfParams; i++) {
			if (theNumberOfParams == i) {
				this.procedureName = this.procedureName + "?";
			} else {
				this.procedureName = this.procedureName + "?, ";			
			}
		}
		this.procedureName = this.procedureName + ")}";
		
		// A fresh list drops any parameters that were set before this put.
		list = new ArrayList();
	}
	
	
	public void close() {
		procedureName = null;
		if (list != null) {
			list.clear();
		}
		list = null;
	}
	
	
	/**
	 * Only the bound values are dropped; the call text and the recorded output parameters are
	 * kept.
	 */
	public void clearParameter() {
		if (list != null) {
			list.clear();
		}	
	}
	
	
	public void setInt(int index, int value) {
		ParameterHelper temp = new ParameterHelper();		
		temp.setInt(index,value);
		setParameter(index, temp);
	}
	
	
	public void setString(int index, String value) {
		ParameterHelper temp = new ParameterHelper();
		temp.setString(index,value);
		setParameter(index, temp);
	}
	
	
	public void setCharacterStream(int index, String value) {
		ParameterHelper temp = new ParameterHelper();
		temp.setCharacterStream(index,value);
		setParameter(index, temp);
	}
	
	
	public void setDouble(int index, double value) {
		ParameterHelper temp = new ParameterHelper();
		
		temp.setDouble(index,value);
		setParameter(index, temp);
	}
		
		
	public void registerOutParameter(int index, int dataTypes) {
		ParameterHelper temp = new ParameterHelper();
		
		temp.registerOutParameter(index,dataTypes);
		if (outParameter == null) {
			outParameter = new HashMap();
		}
		
		// Both the position and the type code are kept as decimal strings, so
		// registerOutParameter(2, Types.INTEGER) stores "2" mapped to "4". ProcedureResultSet
		// parses them back to choose which getter to call.
		outParameter.put(Integer.toString(index), Integer.toString(dataTypes));
		setParameter(index, temp);
	}
	
	
	/**
	 * The list is 0-based and indexes are 1-based; a parameter replaces the one set before at its
	 * index, so parameters may be set in any order.
	 */
	private void setParameter(int index, ParameterHelper temp) {
		while (list.size() < index) list.add(null);
		list.set(--index, temp);
	}
	
	
	public ParameterHelper[] getSetter() {
		ParameterHelper[] temp = null;		
		
		// With no parameters this returns null rather than an empty array, and positions that
		// setParameter skipped appear as null entries.
		if (list.size() > 0) {
			temp = new ParameterHelper[list.size()];
			for (int i = 0; i < list.size(); i++) {
				temp[i] = (ParameterHelper)list.get(i);
			}
			return temp;
		} else {
			return temp;
		}
	}
	
	
	public String getProcedureName() {
		return procedureName;
	}
	
	
	public String debug() {
		ParameterHelper[] temp2 = null;
		String[] temp1 = null;
		String printStatement = "";
		
		try {
			// Because split drops empty tokens, "{call p(?, ?)}" gives "{call p(", ", " and ")}",
			// one more piece than the placeholders; the final ")}" piece is appended below.
			temp1 = split(procedureName, '?');
			temp2 = getSetter();
			if (temp2 != null) {
				// The loop stops one short of the last piece, which is appended after it. Each
				// earlier piece is followed by the value or type name at the same position.
				for (int i = 0; i < temp1.length - 1; i++) {
					if (temp2[i].getType().equals("Int")) {
						printStatement = printStatement + temp1[i] + temp2[i].getValue();
					} else if (temp2[i].getType().equals("Double")) {
						printStatement = printStatement + temp1[i] + temp2[i].getValue();
					} else if (temp2[i].getType().equals("String")) {
						printStatement = printStatement + temp1[i] + temp2[i].getValue();
					} else if (temp2[i].getType().equals("DataTypes.INTEGER")) {
						printStatement = printStatement + temp1[i] + "java.sql.Types.INTEGER";
					} else if (temp2[i].getType().equals("DataTypes.DOUBLE")) {
						printStatement = printStatement + temp1[i] + "java.sql.Types.DOUBLE";
					} else if (temp2[i].getType().equals("DataTypes.VARCHAR")) {
						printStatement = printStatement + temp1[i] + "java.sql.Types.VARCHAR";
					}
				}
			} else {
				// With no parameters the pieces are joined unchanged, which gives back the plain
				// call text.
				for (int i = 0; i < temp1.length; i++) {
					printStatement = printStatement + temp1[i];
				}
			}
			
			if (temp2 != null) printStatement = printStatement + temp1[temp1.length - 1];
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return printStatement;
	}
	
	
	/*
	 * 구분자로 문자열을 나눈다. 연속된 구분자는 하나로 취급하며 빈 토큰은 만들지 않는다.
	 */
	private String[] split(String str, char separatorChar) {
		// For example, "a??b" gives "a" and "b". A null input gives null, and an empty string
		// gives an empty array.
		if (str == null) {
		    return null;
		}
		int len = str.length();
		if (len == 0) {
		    return new String[0];
		}
		List list = new ArrayList();
		int i = 0, start = 0;
		boolean match = false;
		while (i < len) {
		    if (str.charAt(i) == separatorChar) {
		        if (match) {
		            list.add(str.substring(start, i));
		            match = false;
		        }
		        start = ++i;
		        continue;
		    }
		    match = true;
		    i++;
		}
		if (match) {
		    list.add(str.substring(start, i));
		}
		return (String[]) list.toArray(new String[list.size()]);
	}
	
	
	/**
	 * This stays null until registerOutParameter is first called, and ProcedureResultSet treats
	 * null as having no output values.
	 */
	protected Map getOutParameter() {
		return outParameter;
	}
}
