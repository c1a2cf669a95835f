package kr.belnonex.ffw.model;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>
 * 트랜잭션용 커넥션. ConnectionFactory 에서 얻은 커넥션을 auto-commit 없이 사용하고,
 * close() 할 때 커밋한다. setRollbackOnly() 가 호출되었으면 롤백한다.
 * </p>
 */
public class TrConnection {

	private Connection con = null;
	private boolean rollbackOnly = false;

	/**
	 * @param target global-config.xml 의 database name
	 * @throws Exception
	 */
	public TrConnection(String target) throws Exception {
		con = ConnectionFactory.getConnection(target);
		// With auto-commit off, every statement on this connection stays in one transaction until
		// close().
		con.setAutoCommit(false);
	}

	/**
	 * @return <code>java.sql.Connection</code>
	 */
	public Connection getInstance() {
		return con;
	}

	/**
	 * close() 할 때 커밋하지 않고 롤백하도록 표시한다.
	 */
	public void setRollbackOnly() {
		// The flag is one-way; nothing in this class resets it.
		rollbackOnly = true;
	}

	/**
	 * 커밋(또는 롤백)하고 커넥션을 반환한다.
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		try {
			if(rollbackOnly) {
				con.rollback();
			} else {
				con.commit();
			}
		} finally {
			// Closed in finally, so a failing commit or rollback still returns the connection.
			// That exception still reaches the caller.
			con.close();
		}
	}
}
