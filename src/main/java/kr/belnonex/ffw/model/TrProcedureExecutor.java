/*
 * Runs procedure updates and queries through the inherited executor on the TrConnection's
 * instance, marking it rollback-only before rethrowing any failure.
 */
package kr.belnonex.ffw.model;

import java.sql.ResultSet;

public class TrProcedureExecutor extends ProcedureExecutor {

	private TrConnection con = null ;
	
	public TrProcedureExecutor(TrConnection con) throws Exception {
		
		super(con.getInstance());
		this.con = con;
	}

	public int executeUpdate(int index) throws Exception 
	{
		try {
			return super.executeUpdate(index); 
		} catch (Exception e) {
			con.setRollbackOnly();
			throw e;
		}
	}

	public ResultSet executeQuery(int index) throws Exception {
		
		try {
			// A failed query also marks the connection rollback-only, not only a failed update.
			return super.executeQuery(index);
		} catch (Exception e) {
			con.setRollbackOnly();
			throw e;
		}
	}
}
