package kr.belnonex.ffw.example;

import java.util.List;

import kr.belnonex.ffw.control.cfg.svc.shift.MultiInput;
import kr.belnonex.ffw.model.AbstractDAO;
import kr.belnonex.ffw.model.SqlWrapper;

/**
 * 예제 DAO: global-config.xml 의 local 데이타베이스를 사용한다.
 */
public class EmpDAO extends AbstractDAO {

	/**
	 * 사원 목록 (list of maps)
	 */
	public List list(String query) throws Exception {
		return select(local(query));
	}

	/**
	 * 사원 목록 (Ajax 용 xml)
	 */
	public StringBuffer xml(String query) throws Exception {
		return selectAjax(local(query));
	}

	/**
	 * 사원 목록 (value object list: Gauce 용)
	 */
	public List voList(String query) throws Exception {
		return selectVoList(local(query));
	}

	/**
	 * 사원 목록 (list of lists: Gauce 용)
	 */
	public List listList(String query) throws Exception {
		return select2List(local(query));
	}

	/**
	 * local 데이타베이스에 연결하고 query 를 담은 SqlWrapper
	 */
	private SqlWrapper local(String query) {
		connect("local");
		SqlWrapper sql = new SqlWrapper();
		sql.put(query);
		return sql;
	}

	/**
	 * Gauce 데이타셋의 입력/수정/삭제 행을 한 트랜잭션으로 저장하고 저장한 행 수를 돌려준다. 하나라도 실패하면 모두 롤백.
	 */
	public int save(MultiInput in) throws Exception {
		connect("local");
		// The try starts after begin, so end in finally runs only for a transaction that began.
		begin();
		try {
			int count = 0;
			while (in.next()) {
				// Unchanged rows are skipped and not counted.
				if (in.IS_NORMAL()) continue;
				SqlWrapper sql = new SqlWrapper();
				sql.put(in.getQuery(in.IS_INSERT() ? "empInsert" : in.IS_UPDATE() ? "empUpdate" : "empDelete"));
				int i = 1;
				// Insert and update bind column 2, SAL and HIREDATE as 1 to 3 and EMPNO as 4.
				// Delete binds only EMPNO, as 1.
				if (!in.IS_DELETE()) {
					sql.setString(i++, in.getString(2));
					sql.setDouble(i++, in.getDouble("SAL"));
					sql.setString(i++, in.getString("HIREDATE"));
				}
				sql.setInt(i, in.getInt("EMPNO"));
				count += update(sql);
			}
			return count;
		} catch (Exception e) {
			// Rolls back, then rethrows, so one failed row undoes the earlier rows of this call.
			rollback();
			throw e;
		} finally {
			end();
		}
	}
}
