/*
 * A Connector that delegates to LocalDBCP.getConnection with the same database name.
 */
package kr.belnonex.ffw.model;

import java.sql.Connection;

public class LocalConnector implements Connector {

	public LocalConnector() {
		// do nothing
	}

	public Connection getConnection(String database_name) throws Exception {
		return LocalDBCP.getConnection(database_name);
	}
}
