package kr.belnonex.ffw.model;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import kr.belnonex.ffw.model.itf.IExecutor;

import org.apache.log4j.Logger;

public class ProcedureExecutor implements IExecutor {

    private static Logger logger = Logger.getLogger(ProcedureExecutor.class);
    
    private boolean IS_SQL_LOG = true;		//Default 'sql log를 찍는다.'
    private Connection con = null;
    private CallableStatement cstmt = null;
    private HashMap map = null;
    
    private void init() {
        // The property name is built from container.name, e.g. name "web1" reads
        // container.web1.sql.log; only the exact value "false" turns SQL logging off, and a
        // missing property keeps it on.
        String tmp = System.getProperty("container." + System.getProperty("container.name") + ".sql.log");
        if (nvl(tmp).equals("false")) {
            IS_SQL_LOG = false;
            tmp = System.getProperty("container." + System.getProperty("container.name") + ".console.debug");
        }
        
    }
    
    
    public ProcedureExecutor (Connection con) throws Exception {
        try {
            this.con = con;
		map = new HashMap();
		init();
        } catch (Exception e) {
             throw new Exception("\nProcedureExecutioner를 생성하는데 다음의 문제가 발생했습니다.", e);
        }
	}    
	
	/**
	*	한 manager내에서 여러건의 SQL을 실행하기 위해 ProcedureWrapper를 초기화 시킨다.
	*	default는 빈 Map이다.
	*	@param ProcedureWrapper procedure
	*/
	public void addProcedureWrapper(ProcedureWrapper procedure) throws Exception {
		try {
			if (map == null) {
				map = new HashMap();
			}
			// Keys are the 1-based insertion order as strings ("1", "2", ...), so the index passed
			// to executeUpdate or executeQuery is the position in which the wrapper was added.
			map.put((Integer.toString(map.size()+1)), procedure);
		} catch (Exception e) {
			throw new Exception("\nProcedureWrapper를 ProcedureExecutioner에 추가하는데 다음의 문제가 발생했습니다.", e);
		}	
	}
	
	
	/**
	*	=========================================================================================
	*	TABLE 조작에 사용되는 메소드
	*	=========================================================================================
	*/
	
	/**
	*	특정 IWrapper를 리턴한다. 
	*	@param index SQL문장을 결정
	*	@return 주어진 index에 해당하는 IWrapper
	*/
	ProcedureWrapper getProcedureWrapper (int index) {
		// Returns null for an index that was never added; callers then fail when they dereference
		// the wrapper.
		return (ProcedureWrapper)map.get(Integer.toString(index));
	}
	
	
	/**
	*	ProcedureWrapper내의 특정 SQL에 대하여 Procedure문장을 수행한다.
	*	<BR>주로 INSERT, DELETE, UPDATE등의 쿼리문장을 수행하는데 쓰인다.
	*	@param index SQL문장을 결정하는 변수
	*	@return 반환되는 값이 행의 개수 등이면 그 값을 리턴하고, 그렇지 않으면 그냥 0을 넘긴다.
	*	@exception Exception
	*/
	public int executeUpdate(int index) throws Exception {
		ProcedureWrapper temp = null;
		int ret = 0;
		
		// Only one statement is kept open per executor, so running another index closes the
		// previous statement and its out-parameter values.
		closeCstmt();
		try {
			temp = (ProcedureWrapper)map.get(Integer.toString(index));
		} catch (Exception e) {
			throw new Exception("\nProcedureWrapper에서 executeUpdate를 수행하는 중 넘어온 파라미터 인덱스(" + index + ")를 처리하는데 문제가 발생했습니다.", e);
		}
		
		try {
			// An unknown index leaves temp null, so this call throws and is reported with that
			// exception's trace.
			cstmt = con.prepareCall(temp.getProcedureName());
		} catch (SQLException e) {
			throw new Exception(exception2string(e), e);
		} catch (Exception e) {
			throw new Exception(exception2string(e), e);
		}
		
		// Parameters must be bound after prepareCall and before execution; the setter array
		// position i becomes JDBC parameter i+1.
		cstmt = toSetter(temp, cstmt);
		toLogger(temp);

		try {
			ret = cstmt.executeUpdate();
		} catch (SQLException e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		} catch (Exception e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		}
						
		return ret;
	}
	
	
	/**
	*	ProcedureWrapper내의 특정 SQL에 대하여 Procedure문장을 수행한다.
	*	<BR>주로 SELECT 쿼리문장을 수행하는데 쓰인다.
	*	@param index SQL문장을 결정하는 변수
	*	@return ResultSet
	*	@exception Exception
	*/
	public ResultSet executeQuery(int index) throws Exception {	
		ProcedureWrapper temp = null;
		ResultSet ret = null;
		
		// Closing the previous statement here may also close a ResultSet returned by an earlier
		// executeQuery call on this executor.
		closeCstmt();
		try {
			temp = (ProcedureWrapper)map.get(Integer.toString(index));
		} catch (Exception e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		}
		
		try {
			cstmt = con.prepareCall(temp.getProcedureName());
		} catch (SQLException e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		} catch (Exception e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		}

		cstmt = toSetter(temp, cstmt);
		toLogger(temp);
				
		try {
			ret = cstmt.executeQuery();
		} catch (SQLException e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		} catch (Exception e) {
			throw new Exception("[ERR][can't execute following procedure]\n" + temp.debug() + "\n" + exception2string(e));
		}			
		
		// The ResultSet stays tied to cstmt, so it must be read before the next execute call or
		// close().
		return ret;		
	}
		 	 	 	
	
	/** 프로시저 실행 후 출력 파라미터 값을 double로 리턴하는 함수.
	 *	@param 값을 가져올 파라미터 위치 index
	 *	@return 실수
 	 *	@exception Exception - Common Exception
	 */
	public double getDouble(int columnIndex) throws Exception 
	{
		try {
			// Valid only after an execute call on this executor and only for an index registered
			// as an out parameter.
			return cstmt.getDouble(columnIndex);
		} catch (Exception e) {
		throw e;
		}
	}
	
	
	/** 프로시저 실행 후 출력 파라미터 값을 정수로 리턴하는 함수.
 	 *	@param 값을 가져올 파라미터 위치 index
	 *	@return 정수
	 *	@exception Exception - Common Exception
	 */
	public int getInt(int columnIndex) throws Exception
	{
		try {
			return cstmt.getInt(columnIndex);
		} catch (Exception e) {
		throw e;
		}
	}
	
	
	/** 프로시저 실행 후 출력 파라미터 값을 문자열로 리턴하는 함수.
	 *	@param 값을 가져올 파라미터 위치 index
 	 *	@return 문자열
	 *	@exception Exception - Common Exception
	 */
	public String getString(int columnIndex) throws Exception
	{
		try {
			return cstmt.getString(columnIndex);
		} catch (Exception e) {
		throw e;
		}
	}
	
	
	
	/**
	*	ProcedureWrapper내의 SQL에 setter를 설정한다.
	*/
	private CallableStatement toSetter(ProcedureWrapper procedure, CallableStatement cstmt) throws Exception {
		ParameterHelper[] temp = null;
		
		try {
			temp = procedure.getSetter();
			
			if (temp == null) {
			} else if (temp.length == 0) {
			} else {
				for (int i = 0; i < temp.length; i ++) {
						// Type strings are matched exactly; an unmatched type, such as one set by
						// setCharacterStream, binds nothing at that position.
						if (temp[i].getType().equals("Int")) {
							// The value is held as text and parsed here, so a non-numeric value
							// fails with NumberFormatException, which is wrapped below.
							cstmt.setInt(i+1, Integer.parseInt(temp[i].getValue()));
						} else if (temp[i].getType().equals("Double")) {
							cstmt.setDouble(i+1, Double.parseDouble(temp[i].getValue()));
						} else if (temp[i].getType().equals("String")) {
							cstmt.setString(i+1, temp[i].getValue());	
						} else if (temp[i].getType().equals("DataTypes.INTEGER")) {
							cstmt.registerOutParameter(i+1, java.sql.Types.INTEGER);			
						} else if (temp[i].getType().equals("DataTypes.DOUBLE")) {
							cstmt.registerOutParameter(i+1, java.sql.Types.DOUBLE);	
						} else if (temp[i].getType().equals("DataTypes.VARCHAR")) {
							cstmt.registerOutParameter(i+1, java.sql.Types.VARCHAR);						
						}
				}
			}
			temp = null;
		} catch (Exception e) {
			throw new Exception("[ERR]can't bind parameter value to ParameterHelper\n" + exception2string(e));
		}

		return cstmt;
	}	
	
	
	/**
	*	ProcedureWrapper를 초기화한다.
	*	default는 ProcedureWrapper내의 메시지를 삭제한다.
	*/
	public void clearProcedureWrapper() {
		// A new map resets the key counter, so the next added wrapper becomes index 1 again.
		map.clear();
		map = new HashMap();
	}
	
	
	/**
	*	ProcedureExecutioner으로부터 획득한 모든 리소스를 반환한다.
	*/
	public void close() {
		closeCstmt();
		clearProcedureWrapper();
	}
	
	
	private void closeCstmt() {
		if(cstmt != null)
			try {
				// Close errors are ignored so that running the next procedure or releasing
				// resources is never blocked.
				cstmt.close();
			} catch (SQLException e) {
			} catch (Exception e) {
			}
	}
	
	
	
	/**
	*	nvl function과 동일한 기능을 수행한다.
	*	@param String param
	*	@return null이면 "", null이 아니면 param
	*/
	private String nvl(String param) {
		return (param != null ? param : "");
	}
	
	
	private void toLogger (ProcedureWrapper procedure) throws Exception {
		// The flag is read once in the constructor; later changes to the system property have no
		// effect on this executor.
		if (IS_SQL_LOG) {
			logger.info("▒▒▒▒▒▒▒▒ PROCEDURE ▒▒▒▒▒▒▒▒");
			logger.info(procedure.debug());
		}
	}
	
	
	private static String exception2string(Exception e) {
	    try {
	        java.io.StringWriter  sw = new java.io.StringWriter();
	        java.io.PrintWriter   pw = new java.io.PrintWriter(sw);
	        e.printStackTrace(pw);
	        return(sw.toString());
	    } catch(Exception ex2) {
	         return("bad stack2string");
	    }
	}
}
