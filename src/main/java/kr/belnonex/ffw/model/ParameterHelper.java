/*
 * Records one statement parameter as a position, a type tag and a value held as text.
 * Executor.toSetter reads the tag to choose setInt, setDouble, setCharacterStream or setString.
 * Each set method replaces all three fields.
 */
package kr.belnonex.ffw.model;

public class ParameterHelper {

	private int index = 0;
	private String type = null;
	private String value = null;

	protected void setInt(int index, int value) {
		this.index = index;
		this.type = "Int";
		this.value = Integer.toString(value); 
	}

	protected void setDouble(int index, double value) {
		this.index = index;
		this.type = "Double";
		this.value = Double.toString(value); 
	}

	protected void setString(int index, String value) {
		this.index = index;
		this.type = "String";
		this.value = value; 
	}

	protected void setCharacterStream(int index, String value) {
		this.index = index;
		this.type = "CharacterStream";
		this.value = value; 
	}	

	/**
	 * Only index and type change here. A type code not listed leaves the previous type in place,
	 * and toSetter binds these tags through its setString branch.
	 */
	protected void registerOutParameter(int index, int dataTypes) {
	    this.index = index;
	    
	    switch(dataTypes) {
	    case DataTypes.INTEGER : this.type = "DataTypes.INTEGER"; break;
	    case DataTypes.DOUBLE : this.type = "DataTypes.DOUBLE"; break;
	    case DataTypes.VARCHAR : this.type = "DataTypes.VARCHAR"; break;
	    } 
	}
	
	protected int getIndex() {
		return this.index;
	}

	protected String getType() {
		return this.type;
	}
	
	/**
	 * A null value reads back as an empty string.
	 */
	protected String getValue() {
		return nvl(this.value);
	}

	private String nvl(String parameter) {
		return (parameter != null)?parameter:"";
	}

}
