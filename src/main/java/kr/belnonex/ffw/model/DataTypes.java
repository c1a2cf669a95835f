/*
 * Copies three java.sql.Types codes as constants; the private constructor blocks creating
 * instances.
 */
package kr.belnonex.ffw.model;

public class DataTypes {
	
	public static final int INTEGER = java.sql.Types.INTEGER;
	
	public static final int DOUBLE = java.sql.Types.DOUBLE;
	
	public static final int VARCHAR = java.sql.Types.VARCHAR;
	
	private DataTypes(){
		// do nothing
	}
	
}
