package kr.belnonex.ffw.model;

import java.sql.Connection;
import java.sql.ResultSet;

import kr.belnonex.ffw.model.itf.IExecutor;

/**
 * <p>
 * 자원을 반환한다. null 이면 아무것도 하지 않으며, 반환 중의 예외는 무시한다.
 * </p>
 */
public class Closer {

	/**
	 * Static methods only; no instance is ever created.
	 */
	private Closer() {
		// do nothing
	}

	public static void close(Connection con) {
		if(con != null) {
			try {
				con.close();
			} catch(Exception e) {
			}
		}
	}

	/**
	 * 커밋(setRollbackOnly 되었으면 롤백)한 뒤 커넥션을 반환한다.
	 */
	public static void close(TrConnection con) {
		if(con != null) {
			try {
				con.close();
			} catch(Exception e) {
			}
		}
	}

	public static void close(IExecutor exec) {
		if(exec != null) {
			try {
				exec.close();
			} catch(Exception e) {
			}
		}
	}

	public static void closeRs(ResultSet rs) {
		if(rs != null) {
			try {
				rs.close();
			} catch(Exception e) {
			}
		}
	}
}
