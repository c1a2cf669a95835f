/*
 * Runs updates through the inherited executor on the TrConnection's instance, and marks that
 * connection rollback-only before rethrowing any update failure.
 */
package kr.belnonex.ffw.model;

public class TrExecutor extends Executor {

	private TrConnection con = null ;
	
	public TrExecutor(TrConnection con) throws Exception {
		
		super(con.getInstance());
		this.con = con;
	}

	public int executeUpdate(int index) throws Exception 
	{	
		try {
			// Goes through the override below, which already marks rollback-only.
			return executeUpdate(index, false); 
		} catch (Exception e) {
			con.setRollbackOnly();
			throw e;
		}
	}

	public int executeUpdate(int index, boolean dynamic) throws Exception {
		
		try {
			return super.executeUpdate(index, dynamic);
		} catch (Exception e) {
			con.setRollbackOnly();
			throw e;
		}
	}
}
