package kr.belnonex.ffw.model.itf;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * IVOHandler.java
 * 
 */
public interface IVOHandler {
	
	/**
	 * @param rs
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 */
	public Object handle(ResultSet rs) throws SQLException,IOException;
	
}
