package kr.belnonex.ffw.model;

public class DataTypes {
	
	/**
	 * These values match the java.sql.Types codes for INTEGER, DOUBLE and VARCHAR.
	 */
	public static final int INTEGER = 4;
	
	public static final int DOUBLE = 8;
	
	public static final int VARCHAR = 12;
	
	private DataTypes(){
		// do nothing
	}
	
}
