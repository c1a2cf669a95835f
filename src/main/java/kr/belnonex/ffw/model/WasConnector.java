/*
 * Gets a Connection for the given name by delegating to WasDBCP.
 */
package kr.belnonex.ffw.model;

import java.sql.Connection;

public class WasConnector implements Connector {
	
	public Connection getConnection(String name) throws Exception {
		
		return WasDBCP.getConnection(name);
	}
}
