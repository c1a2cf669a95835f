package kr.belnonex.ffw.model.itf;

/**
 * IWrapper.java
 * 
 */
public interface IWrapper {
	/**
	 * Values are bound by position through the setX methods below.
	 */
	public void close();
	/**
	 * Drops the values set so far, so the same wrapper can be filled again.
	 */
	public void clearParameter();
	/**
	 * @param paramIdx
	 * @param paramVal
	 */
	public void setInt(int paramIdx,int paramVal);
	/**
	 * @param paramIdx
	 * @param paramVal
	 */
	public void setString(int paramIdx,String paramVal);
	/**
	 * @param paramIdx
	 * @param paramVal
	 */
	public void setCharacterStream(int paramIdx,String paramVal);
	/**
	 * @param paramIdx
	 * @param paramVal
	 */
	public void setDouble(int paramIdx,double paramVal);
	
}
