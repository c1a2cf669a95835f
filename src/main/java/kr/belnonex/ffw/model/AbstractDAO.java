package kr.belnonex.ffw.model;

import java.io.CharArrayReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Base DAO that keeps one connection per begin()/end() cycle. After begin(), every call shares a
 * single TrConnection, opened lazily on first use. Without begin(), each select opens its own
 * pooled Connection and closes it before returning. Instances hold mutable connection state, so
 * one instance must not be shared across threads.
 */
public abstract class AbstractDAO 
{

	/**
	 * db.properties 파일 안의 jdbc 그룹명을 지정하기 위한 변수 
	 */
	private String target = null;	
	
	/** 트랜잭션 여부 플래그 */
	private boolean TRANSACTION = false;
    /** 최초연결 발생 여부 플래그 */
    private int count = 0;

	/**
	 * Set only by connect(target, ht) and cleared by connect(target) and end(); nothing in this
	 * class reads it.
	 */
	Hashtable ht = null;
    private TrConnection tcon = null;
    private Connection con = null;
    private Executor exec = null;
    private ProcedureExecutor pexec = null;

    
	/**
	 * db.properties 에 설정된 다른 jdbc 그룹을 사용하기 위한 
	 * 기능 메소드(service 단에서 아래와 같이 설정한다) 
	 * 	abstractdao.connect("bsnmng2");
	 * @param target
	 */
	public void connect(String target){
		// Only the group name is stored here; the connection itself opens on the next query. A
		// later end() resets target to null, so connect must be called again for each new cycle.
		this.target = target;
		ht = null;
	}	
	
    /**
     * db.properties 에 설정된 다른 jdbc 그룹과 
     * Hashtable 을 함께 지정하기 위한 기능 메소드
     *
     * @param target String - db target name
     * @param ht Hashtable
     */
    public void connect(String target, Hashtable ht){
        this.target = target;
        this.ht = ht;
    }    
	
	/**
	 * 트랜잭션 시작
	 */
	public final void begin() {
		// Only sets the flag; no connection opens until the first update or select. Calling
		// begin() after a non-transactional select leaves that earlier Connection in con
		// untouched.
		TRANSACTION = true;
	}

	/**
	 * 트랜잭션 커밋
	 */
	public final void commit() {
		// Commit and release are identical here: both defer to end(). Whether work is committed
		// depends on whether setRollbackOnly was called on tcon before closing.
		end();
	}	

	/**
	 * 트랜잭션 종료
	 */
	public final void release() {
		end();
	}

	/**
	 * 커넥션 반환
	 */
	public final void end() {
		// Executors are closed before the connection they run on. Each query method already closes
		// its own executor in finally, so this catches only the last one still referenced.
		if(exec != null) {
			exec.close();
		}
		if(pexec != null) {
			pexec.close();
		}		
		// The flag picks which connection to close. If begin() happened after a plain select, only
		// tcon is closed here, and con is not.
		if(TRANSACTION) {
			Closer.close(tcon);
		} else {
			Closer.close(con);
		}
		// Resetting these lets the same instance start a fresh cycle. Because count is back to 0,
		// the next transactional call opens a new TrConnection.
		TRANSACTION = false;
		count = 0;
		target = null;
        ht = null;
	}

	/**
	 * 트랜잭션 롤백
	 * 트랜잭션에서 커넥션 사용시 SetRollbackOnly
	 */
	public final void rollback() {
		// Outside a transaction, or before any statement has run, there is nothing to mark, so the
		// call does nothing.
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
	public final int update(SqlWrapper sql, boolean dynamic) throws Exception {
		// Stays -1 only if no value is assigned, which cannot happen on a normal return, because
		// every failure rethrows.
		int ret = -1;
		TrExecutor texec = null;
		if(TRANSACTION) {
			try {
				// Post-increment means the TrConnection is created only when count was 0, so the
				// first statement of the cycle opens it and later ones reuse it. count keeps
				// growing until end() sets it back to 0.
				if(count++ <= 0) {
					tcon = new TrConnection(target);
				}
				texec = new TrExecutor(tcon);
				texec.addSqlWrapper(sql);
				ret = texec.executeUpdate(1, dynamic);
			} catch(SQLException e) {
				// Any failure marks the shared transaction rollback-only before rethrowing, so the
				// whole begin()/end() unit is discarded, not just this statement.
				error();
				throw e;
			} catch(Exception e) {
				error();
				throw e;
			} finally {
				Closer.close(texec);
			}
		} else {
			// Writes are refused without begin(), so every insert, update and delete runs inside a
			// TrConnection.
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
	public final int update(SqlWrapper sql) throws Exception  {
		return update(sql, false);	
	}

	/**
	 * CLOB 데이타 입력, 수정, 삭제 
	 * @param sql1 일반쿼리
	 * @param sql2 clob일 경우 clob전용 쿼리 
	 * @param data 각 CLOB 컬럼에 기록할 데이타
	 * @exception Exception
	 */
	public void updateCLOB(SqlWrapper sql1, SqlWrapper sql2, String[] data) throws Exception {
		// Runs the ordinary statement first, through the same shared TrConnection, usually so the
		// row and its empty CLOB columns exist before sql2 selects them for writing. A failure
		// here already marks rollback and aborts before sql2.
		update(sql1);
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
				// Only the first row of sql2 is used. If no row matches, nothing is written and no
				// error is raised.
				if(rs.next()) {
					// Column i of sql2 receives data[i-1]. So data needs at least as many entries
					// as sql2 has columns, and none may be null; otherwise an exception is thrown
					// and the transaction is marked rollback-only.
					for(int i=1; i<=rsmd.getColumnCount(); i++) {
						// Every selected column must be an Oracle CLOB, or the cast fails.
						clob = (CLOB)rs.getObject(i);
						writer = clob.getCharacterOutputStream();
						src = new CharArrayReader(data[i-1].toCharArray());
						// Copies in 1024-char chunks. For example, 2500 chars are written as 1024
						// + 1024 + 452.
						char[] buffer = new char[1024];
						int read = 0;
						while((read = src.read(buffer, 0, 1024)) != -1) {
							writer.write(buffer,0, read);
						}
						// Closing the writer flushes the CLOB content. Both streams are closed
						// again in finally if an exception stopped the loop.
						src.close();
						writer.close();
					}
				}
			} catch(SQLException e){
				error();
				throw e;
			} catch(Exception e){
				error();
				throw e;
			} finally{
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
	}
	
	/**
	 * 프로시져 입력, 수정, 삭제
	 * @param proc 프로시져와 인자값, 결과값의 집합
	 * @return ProcedureResultSet
	 * @exception Exception
	 */
	public final ProcedureResultSet updateProcedure(ProcedureWrapper proc) throws Exception {
		// Same rules as update(): begin() is required, and the first call of the cycle opens the
		// shared TrConnection.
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
    public final ProcedureResultSet selectProcedure(ProcedureWrapper proc) throws Exception {
		// Unlike update, this works with or without begin(). The results are read into prs before
		// finally closes the executor and, outside a transaction, the connection.
		ProcedureResultSet prs = null;
        try {
            // The executor is also stored in the pexec field, so end() can close it again.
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
            // Outside a transaction, each query gets its own connection from getExecutor, and it
            // is closed here right after the read.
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
	public final List selectBeanList(SqlWrapper sql, Class type) throws Exception {
		return selectBeanList(sql, type, false);
	}
	
	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final List selectBeanList(SqlWrapper sql, Class type, boolean dynamic) throws Exception {
		List list = null;
		try {
			// getExecutor also assigns the exec field; the returned value is the same object.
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
	public final Object selectBean(SqlWrapper sql, Class type) throws Exception {
		return selectBean(sql, type, false);
	}
	
	/**
	 * bean 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param type 결과를 저장할 bean 객체 Class
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final Object selectBean(SqlWrapper sql, Class type, boolean dynamic) throws Exception {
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
	public final Map selectMap(SqlWrapper sql) throws Exception {
		return selectMap(sql, false);
	}
	
	/**
	 * MAP 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final Map selectMap(SqlWrapper sql, boolean dynamic) throws Exception {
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
	public final List select(SqlWrapper sql) throws Exception {
		return select(sql, false);
	}

	/**
	 * List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final List select(SqlWrapper sql, boolean dynamic) throws Exception {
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
	 * Value Object List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final List selectVoList(SqlWrapper sql) throws Exception {
		return selectVoList(sql, false);
	}
	
	/**
	 * List 반환(select2List)
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final List select2List(SqlWrapper sql, boolean dynamic) throws Exception {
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
     * List 반환(select2List)
     * @param sql 쿼리문과 바인드변수의 집합
     * @return 질의 결과 값
     * @exception Exception
     */
    public final List select2List(SqlWrapper sql) throws Exception {
        return select2List(sql, false);
    }    
    
	/**
	 * Value Object List 반환
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */
	public final List selectVoList(SqlWrapper sql, boolean dynamic) throws Exception {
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
	public final StringBuffer selectAjax(SqlWrapper sql) throws Exception {
		return selectAjax(sql, false);
	}
	
	/**
	 * 조회 결과를 xml 로 생성 
	 * @param sql 쿼리문과 바인드변수의 집합
	 * @param dynamic
	 * @return 질의 결과 값
	 * @exception Exception
	 */	
	public final StringBuffer selectAjax(SqlWrapper sql, boolean dynamic) throws Exception {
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
	public final TrConnection getTrConnection() {
		return tcon;
	}
	
	/**
	 * Connection 반환
	 * @return Connection
	 */	
	public final Connection getConnection() {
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
     * Builds the executor for one statement. In a transaction it reuses tcon (opening it on the
     * first call); otherwise it takes a new Connection for target, which the caller must close.
     * The result is also kept in exec so end() can reach it.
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
     * Procedure counterpart of getExecutor, with the same connection rules; the result is also
     * kept in pexec.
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
