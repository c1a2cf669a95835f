package kr.belnonex.ffw.model;

import java.io.CharArrayReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Same connection model as AbstractDAO, with execute* method names and overridable (non-final)
 * methods. executeUpdateByCLOB returns a row count. A single begin()/end() cycle shares one
 * TrConnection opened on first use; without begin(), each query opens and closes its own
 * Connection. Instances are not meant to be shared between threads.
 */
public abstract class AbstractDAO2
{

	/**
	 * db.properties 파일 안의 jdbc 그룹명을 지정하기 위한 변수 
	 */
	private String target = null;	
	
	/** 트랜잭션 여부 플래그 */
	private boolean TRANSACTION = false;
    /** 최초연결 발생 여부 플래그 */
    private int count = 0;

    private TrConnection tcon = null;
    private Connection con = null;
    private Executor exec = null;
    private ProcedureExecutor pexec = null;

    
	/**
	 * db.properties 에 설정된 다른 jdbc 그룹을 사용하기 위한 
	 * 기능 메소드(service 단에서 아래와 같이 설정한다) 
	 * 	aaa.connect("bsnmng2");
	 * @param target 
	 */
	public void connect(String target){
		// Only the group name is stored. end() resets it to null, so it must be set again before
		// each new cycle that needs a non-default group.
		this.target = target;
	}	
	
	/**
	 * 트랜잭션 시작
	 */
	public void begin() {
		// Only raises the flag; the TrConnection opens lazily when the first statement runs.
		TRANSACTION = true;
	}

	/**
	 * 트랜잭션 커밋
	 */
	public void commit() {
		// Commit and release both end the cycle the same way; the outcome depends on whether
		// setRollbackOnly was called on tcon.
		end();
	}	

	/**
	 * 트랜잭션 종료
	 */
	public void release() {
		end();
	}

	/**
	 * 커넥션 반환
	 */
	public void end() {
		// Closes any executor still referenced before the connection underneath it.
		if(exec != null) {
			exec.close();
		}
		if(pexec != null) {
			pexec.close();
		}		
		// Only the connection matching the current mode is closed. A Connection left in con from
		// before begin() is not closed here.
		if(TRANSACTION) {
			Closer.close(tcon);
		} else {
			Closer.close(con);
		}
		// Returning to the initial state; count 0 forces a new TrConnection on the next
		// transactional call.
		TRANSACTION = false;
		count = 0;
		target = null;
	}

	/**
	 * 트랜잭션 롤백
	 * 트랜잭션에서 커넥션 사용시 SetRollbackOnly
	 */
	public void rollback() {
		// Has no effect outside a transaction, or before the first statement has created tcon.
		if(TRANSACTION) {
			if(tcon != null) {
				tcon.setRollbackOnly();
			}
		}
	}

	/**
	 * 입력, 수정, 삭제
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 변경된 레코드수
	 * @exception Exception
	 */	
	public int executeUpdate(SqlWrapper sql, boolean dynamic) throws Exception {
		int ret = -1;
		TrExecutor texec = null;
		if(TRANSACTION) {
			try {
				// Post-increment: the TrConnection opens only when count is 0, on the first
				// statement after begin() or end(), and is reused after that.
				if(count++ <= 0) {
					tcon = new TrConnection(target);
				}
				texec = new TrExecutor(tcon);
				texec.addSqlWrapper(sql);
				ret = texec.executeUpdate(1, dynamic);
			} catch(SQLException e) {
				// Marks the whole transaction rollback-only, then rethrows, so the caller sees the
				// original exception.
				error();
				throw e;
			} catch(Exception e) {
				error();
				throw e;
			} finally {
				Closer.close(texec);
			}
		} else {
			// Writes need begin(); without it, the call fails before touching the database.
			throw new Exception("업데이트 작업시 트랜잭션이 시작되지 않았습니다.\nbegin() 문장이 반드시 등록 되어 있어야 합니다.");
		}
		return ret;
	}
	
	/**
	 * 입력, 수정, 삭제
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 변경된 레코드수
	 * @exception Exception
	 */
	public int executeUpdate(SqlWrapper sql) throws Exception  {
		return executeUpdate(sql, false);	
	}

	/**
	 * CLOB 데이타 입력, 수정, 삭제 
	 * @param sql1 일반쿼리
	 * @param sql2 clob일 경우 clob전용 쿼리 
	 * @param data 각 CLOB 컬럼에 기록할 데이타
	 * @return sql1 의 변경된 레코드수
	 * @exception Exception
	 */
	public int executeUpdateByCLOB(SqlWrapper sql1, SqlWrapper sql2, String[] data) throws Exception {
		// Runs sql1 first in the same transaction, so sql2 can select the row it created or
		// changed. The value returned is sql1's count, not anything from the CLOB write.
		int ret = executeUpdate(sql1);
		ResultSet rs = null;
		TrExecutor texec = null;
		Writer writer = null;
		CLOB clob = null;
		Reader src = null;
		ResultSetMetaData rsmd=null;
		if(TRANSACTION) {
			try {
				if(count++ <= 0) {
					tcon = new TrConnection(target);
				}
				texec = new TrExecutor(tcon);
				texec.addSqlWrapper(sql2);
				rs = texec.executeQuery(1);
				rsmd = rs.getMetaData();
				// Only the first row returned by sql2 is written. With no rows, the method still
				// returns sql1's count.
				if(rs.next()) {
					// data[i-1] goes into column i. A shorter array or a null entry throws, which
					// marks the transaction rollback-only.
					for(int i=1; i<=rsmd.getColumnCount(); i++) {
						// Each sql2 column must hold an Oracle CLOB, or the cast fails.
						clob = (CLOB)rs.getObject(i);
						writer = clob.getCharacterOutputStream();
						src = new CharArrayReader(data[i-1].toCharArray());
						// Chunked copy of 1024 chars at a time. For example, 3000 chars are
						// written as 1024 + 1024 + 952.
						char[] buffer = new char[1024];
						int read = 0;
						while((read = src.read(buffer, 0, 1024)) != -1) {
							writer.write(buffer,0, read);
						}
						src.close();
						writer.close();
					}
				}
			} catch(SQLException e){
				// This assignment never reaches the caller, because the exception is rethrown
				// right after it.
				ret = -1;
				error();
				throw e;
			} catch(Exception e){
				ret = -1;
				error();
				throw e;
			} finally{
				// The result set and executor are closed before the streams. The streams are
				// closed here only if an exception left them open.
				Closer.closeRs(rs);
				Closer.close(texec);
				if(src != null) {
					src.close();
				}
				if(writer != null) {
					writer.close();
				}
			}
		} else {
			throw new Exception("업데이트 작업시 트랜잭션이 시작되지 않았습니다.\nbegin() 문장이 반드시 등록 되어 있어야 합니다.");
		}
		return ret;
	}
	
	/**
	 * 프로시져 입력, 수정, 삭제
	 * @param proc 프로시져와 인자값, 결과값의 집합
	 * @return ProcedureResultSet
	 * @exception Exception
	 */
	public ProcedureResultSet executeUpdateProcedure(ProcedureWrapper proc) throws Exception {
		// Same rules as executeUpdate: begin() is required, and the shared TrConnection is reused.
		ProcedureResultSet prs = null;
		TrProcedureExecutor tpexec = null;
		if(TRANSACTION) {			
			try {
				if(count++ <= 0) {
					tcon = new TrConnection(target);
				}
				tpexec = new TrProcedureExecutor(tcon);
				tpexec.addProcedureWrapper(proc);
				prs = new ProcedureResultSet();
				prs.executeUpdate(tpexec, 1);				
			} catch(SQLException e) {
				error();
				throw e;
			} catch(Exception e) {
				error();
				throw e;
			} finally {
				Closer.close(tpexec);
			}
		} else {
			throw new Exception("업데이트 작업시 트랜잭션이 시작되지 않았습니다.\nbegin() 문장이 반드시 등록되어 있어야 합니다.");
		}
		return prs;
	}

	/**
     * 프로시져 질의(하나 이상의 커서를 반환받을 때)
     * @param proc 프로시져와 인자값, 결과값의 집합
     * @return ProcedureResultSet
     * @exception Exception
     */
    public ProcedureResultSet executeQueryProcedure(ProcedureWrapper proc) throws Exception {
		// Works in either mode. prs holds the results before finally closes the executor and,
		// without begin(), the per-call connection.
		ProcedureResultSet prs = null;
        try {
            pexec = getProcedureExecutor(proc);
            prs = new ProcedureResultSet();
            prs.executeQuery(pexec, 1);
        } catch(SQLException e) {
            error();
            throw e;
        } catch(Exception e) {
            error();
            throw e;
        } finally {
            Closer.close(pexec);
            if(!TRANSACTION) {
                Closer.close(con);
            }
        }
        return prs;
	}	

    
    /**
     * 프로시져 질의(결과를 List 의 List 로 받을 때)
     * @param proc 프로시져와 인자값, 결과값의 집합
     * @return ProcedureResultSet
     * @exception Exception
     */
    public ProcedureResultSet executeQueryProcedureByList2List(ProcedureWrapper proc) throws Exception {
		// Same flow as executeQueryProcedure, but the results are read as lists of lists.
		ProcedureResultSet prs = null;
        try {
            pexec = getProcedureExecutor(proc);
            prs = new ProcedureResultSet();
            prs.executeQueryByList2List(pexec, 1);
        } catch(SQLException e) {
            error();
            throw e;
        } catch(Exception e) {
            error();
            throw e;
        } finally {
            Closer.close(pexec);
            if(!TRANSACTION) {
                Closer.close(con);
            }
        }
        return prs;
	}		

	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByBeanList(SqlWrapper sql, Class type) throws Exception {
		return executeQueryByBeanList(sql, type, false);
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByBeanList(SqlWrapper sql, Class type, boolean dynamic) throws Exception {
		List list = null;
		try {
			// getExecutor also stores the executor in exec, so end() can close it.
			exec = getExecutor(sql);			
			list = (List)exec.executeQuery(1, new BeanListHandler(type), dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e) {
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return list;
	}
	
	/**
	 * bean 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public Object executeQueryByBean(SqlWrapper sql, Class type) throws Exception {
		return executeQueryByBean(sql, type, false);
	}
	
	/**
	 * bean 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public Object executeQueryByBean(SqlWrapper sql, Class type, boolean dynamic) throws Exception {
		Object obj = null;
		try {
			exec = getExecutor(sql);			
			obj = exec.executeQuery(1, new BeanHandler(type), dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return obj;
	}
	
	/**
	 * MAP 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public Map executeQueryByMap(SqlWrapper sql) throws Exception {
		return executeQueryByMap(sql, false);
	}
	
	/**
	 * MAP 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public Map executeQueryByMap(SqlWrapper sql, boolean dynamic) throws Exception {
		Map map = null;
		try {
			exec = getExecutor(sql);			
			map = (Map)exec.executeQuery(1, new MapHandler(), dynamic);
		} catch(SQLException e){
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return map;
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQuery(SqlWrapper sql) throws Exception {
		return executeQuery(sql, false);
	}

	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQuery(SqlWrapper sql, boolean dynamic) throws Exception {
		List list = null;
		try {
			exec = getExecutor(sql);
			list = (List)exec.executeQuery(1, new MapListHandler(), dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return list;
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByList(SqlWrapper sql, boolean dynamic) throws Exception {
		// Same handler as executeQuery2; the two methods give the same result.
		List list = null;
		try {
			exec = getExecutor(sql);
			list = (List)exec.executeQuery(1, new ListListHandler(), dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return list;
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByList(SqlWrapper sql) throws Exception {
		return executeQueryByList(sql, false);
	}
	
	/**
	 * Value Object List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByVoList(SqlWrapper sql) throws Exception {
		return executeQueryByVoList(sql, false);
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQuery2(SqlWrapper sql, boolean dynamic) throws Exception {
		List list = null;
		try {
		    exec = getExecutor(sql);
            list = (List)exec.executeQuery(1, new ListListHandler(), dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return list;
	}

    /**
     * List 반환
     * @param sql 쿼리문과 바인드변수의 집합
     * @return 질의 결과 값
     * @exception Exception
     */
    public List executeQuery2(SqlWrapper sql) throws Exception {
        return executeQuery2(sql, false);
    }    
    
	/**
	 * Value Object List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public List executeQueryByVoList(SqlWrapper sql, boolean dynamic) throws Exception {
		List list = null;
		try {
			exec = getExecutor(sql);
			list = exec.getValueObjectList(1, dynamic);
		} catch(SQLException e) {
			error();
			throw e;
		} catch(Exception e){
			error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}
		return list;
	}
	
	/**
	 * 조회 결과를 xml 로 생성 
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public StringBuffer executeQueryByAjax(SqlWrapper sql) throws Exception {
		return executeQueryByAjax(sql, false);
	}
	
	/**
	 * 조회 결과를 xml 로 생성 
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */	
	public StringBuffer executeQueryByAjax(SqlWrapper sql, boolean dynamic) throws Exception {
		StringBuffer sb = null;
		try {
			exec = getExecutor(sql);			
			sb = (StringBuffer)exec.executeQuery(1, new XmlHandler(), dynamic);		
		} catch(SQLException e) {
			this.error();
			throw e;
		} catch(Exception e){
			this.error();
			throw e;
		} finally {
			Closer.close(exec);
			if (!TRANSACTION) {
				Closer.close(con);
			}
		}		
		return sb;
	}
	

	/**
	 * TrConnection 반환
	 * @return TrConnection
	 */	
	public TrConnection getTrConnection() {
		return tcon;
	}
	
	/**
	 * Connection 반환
	 * @return Connection
	 */	
	public Connection getConnection() {
		return con;
	}
	
	/**
	 * 에러가 발생하면 setRollbackOnly()를 호출한다.
	 */
	private void error() {
		if(TRANSACTION) {
			if(tcon != null) {
				tcon.setRollbackOnly();
			}
		}
	}

    /**
     * In a transaction, reuses tcon and opens it only on the first call of the cycle. Otherwise it
     * obtains a new Connection that the caller must close in its finally block.
     */
    private Executor getExecutor(SqlWrapper sql) throws Exception {
        if(TRANSACTION) {
            if(count++ <= 0) {
                tcon = new TrConnection(target);
            }
            exec = new TrExecutor(tcon);
        } else {
            con = ConnectionFactory.getConnection(target);
            exec = new Executor(con);
        }
        exec.addSqlWrapper(sql);
        return exec;
    }
	
    /**
     * Procedure version of getExecutor, with the same connection and ownership rules.
     */
    private ProcedureExecutor getProcedureExecutor(ProcedureWrapper procedure) throws Exception {
        if(TRANSACTION) {
            if(count++ <= 0) {            
                tcon = new TrConnection(target);
            }
            pexec = new TrProcedureExecutor(tcon);
        } else {
            con = ConnectionFactory.getConnection(target);
            pexec = new ProcedureExecutor(con);
        }
        pexec.addProcedureWrapper(procedure);
        return pexec;
    }    
	
}
