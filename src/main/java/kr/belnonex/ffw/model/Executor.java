/*
 * Runs numbered SQL statements over one connection it is given and turns their results into
 * objects. Callers first register SqlWrappers with addSqlWrapper, then run them by their 1-based
 * number with executeQuery or executeUpdate. Each run closes the previous statement and prepares a
 * new one from sql.get(). It then binds parameters from sql.getSetter() through toSetter,
 * executes, and logs the SQL with its elapsed time. Result rows reach callers as a live ResultSet,
 * through an IVOHandler, or as ValueObject lists with charset conversion. Only one
 * PreparedStatement is open at a time.
 */
package kr.belnonex.ffw.model;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.belnonex.ffw.model.itf.IExecutor;
import kr.belnonex.ffw.model.itf.IVOHandler;

import org.apache.log4j.Logger;

public class Executor implements IExecutor {

	/**
	 * SQL text is logged at info level and parameter bindings at debug level.
	 */
	private static Logger logger = Logger.getLogger(Executor.class);
	
	/**
	 * init turns this off only when the container's sql.log property is exactly "false"; any other
	 * value, including none, keeps SQL logging on.
	 */
	private boolean IS_SQL_LOG = true;
	
	private Connection con = null;
	/**
	 * Only setStmt assigns this, yet every execute and close() closes it.
	 */
	private Statement stmt = null;
	/**
	 * This holds the one statement in use. Closing it also closes any ResultSet it returned, as
	 * JDBC requires.
	 */
	private PreparedStatement pstmt = null;
	/**
	 * Registered SqlWrappers are keyed by their 1-based position as a string: the first added is
	 * "1", the second "2".
	 */
	private Map map = new HashMap();

	private static String nvl(Object param) {
		return ((param != null) ? param.toString() : "");
	}
	
	private void init() {
		
		String tmp =
			nvl(
					System.getProperty(
							"container." + System.getProperty("container.name") + ".sql.log"
					)
			);
		if(nvl(tmp).equals("false")) {
			IS_SQL_LOG = false;
			tmp =
				nvl(
						System.getProperty(
								"container." + System.getProperty("container.name") + ".console.debug"
						)
				);
		}
		
	}

	/**
	 * The connection is used as given, and close() does not close it, so the caller keeps
	 * ownership of it.
	 */
	public Executor(Connection con) throws SQLException, Exception {
		init();
		this.con = con;
	}

	public void addSqlWrapper(SqlWrapper sql) throws Exception {
		try {
			if (map == null) {
				map = new HashMap();
			}
			// The key is size+1. Example: with two wrappers registered, the next one goes under
			// "3"; after clearSqlWrapper, numbering restarts at "1".
			map.put(Integer.toString(map.size()+1), sql);
		} catch (Exception e) {
			throw new Exception("[ERR][Executor.addSqlWrapper(SqlWrapper)]\n"+ exception2string(e), e);
		}
	}

	public java.sql.ResultSet executeQuery(int index) throws Exception {
		return executeQuery(index, false);
	}

	/**
	 * This returns the live ResultSet of the new statement. The caller must read it before the
	 * next execute or close(), since both close that statement.
	 */
	public java.sql.ResultSet executeQuery(int index, boolean dynamic) throws Exception {

		ModelTimer timer = null;
		java.sql.ResultSet rs = null;
		SqlWrapper sql = null; 

		// Closing first keeps at most one open statement per Executor.
		closeStmt(); 
		closePstmt(); 

		timer = new ModelTimer();
		timer.start();

		try {
			// An unknown index throws here, and the catch below rewraps the error with the index
			// number.
			sql = (SqlWrapper) map.get(Integer.toString(index)); 
			if (sql == null) {
				throw new Exception("[ERR][Executor.executeQuery(int (or, boolean))]" 
						+ "can't find SqlWrapper of the index you type\n"
						+ " please check index number you write."
				);
			}
		} catch (Exception e) { 
			throw new Exception("[ERR][Executor.executeQuery(int (or, boolean))]" 
					+ "can't make SqlWrapper instance with index "+ index, e
			); 
		}

		try {
			// Any failure while preparing, binding or executing is reported with the SQL's debug
			// text, and the cause's stack trace is folded into the message.
			pstmt = con.prepareStatement(sql.get());
			rs = toSetter(sql, pstmt).executeQuery();
			// The timing covers prepare, bind and execute only, not the caller's reading of rows.
			timer.stop(); 
			toLogger(sql, timer.getTime());
		} catch (java.sql.SQLException e) {  
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug() 
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		} catch (Exception e) { 
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug() 
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		}
		return rs;
	}


	public Object executeQuery(int index, IVOHandler handler)
			throws Exception {
		return executeQuery(index, handler, false);
	}

	public Object executeQuery(int index, IVOHandler handler, boolean dynamic)
			throws Exception {

		ModelTimer timer = null;
		SqlWrapper sql = null; 
		Object ret = null;
		java.sql.ResultSet rs = null;

		closeStmt(); 
		closePstmt(); 

		timer = new ModelTimer();
		timer.start();

		try {
			sql = (SqlWrapper) map.get(Integer.toString(index));
		} catch (Exception e) { 
			throw new Exception("can't make SqlWrapper object\n", 
					e
			); 
		}

		try {
			pstmt = con.prepareStatement(sql.get());
			rs = toSetter(sql, pstmt).executeQuery();
			timer.stop();
			toLogger(sql, timer.getTime());
			// The handler must read everything it needs now, because finally closes the ResultSet
			// before the object is returned.
			ret = handler.handle(rs);
		} catch (java.sql.SQLException e) {
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug() 
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		} catch (Exception e) { 
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug()
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			rs = null;
		}
		return ret;
	}

	public int executeUpdate(int index) throws Exception {
		return executeUpdate(index, false);
	}

	public int executeUpdate(int index, boolean dynamic) throws Exception {

		ModelTimer timer = null;
		SqlWrapper sql = null; 
		int ret = 0; 
		
		closeStmt(); 
		closePstmt(); 

		timer = new ModelTimer();
		timer.start();

		try {
			sql = (SqlWrapper) map.get(Integer.toString(index));
		} catch (Exception e) { 
			throw new Exception("[ERR][can't execute following query from what you type index]\n"
					+ exception2string(e), e
			);
						
		}

		try {
			// Preparing and executing are caught separately, but both report in the same format
			// with sql.debug().
			pstmt = con.prepareStatement(sql.get());

		} catch (java.sql.SQLException e) {
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug() 
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		} catch (Exception e) { 
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug()
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		}

		try {
			// The result is the driver's update count, for example 3 for an UPDATE that touches
			// three rows.
			ret = toSetter(sql, pstmt).executeUpdate();
			
			timer.stop();
			toLogger(sql, timer.getTime());
	
		} catch (java.sql.SQLException e) {
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug() 
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		} catch (Exception e) { 
			throw new Exception("[ERROR][can't execute following query]\n"
					+ "-------------------------------------------------------------------------------\n"
					+ sql.debug()
					+ "-------------------------------------------------------------------------------\n"
					+ exception2string(e)
			);
		}

		return ret;
	}

	/**
	 * Builds one ValueObject per row, holding every column in column order as a string converted
	 * with the output charset pair; a null column becomes an empty string.
	 */
	public java.util.List getValueObjectList(int index, boolean dynamic) throws Exception 
	{
		java.sql.ResultSet rs = this.executeQuery(index, dynamic); 
		List dataList = new ArrayList();

		try {

			int colSize = 0;
			Object temp = null;

			if(rs != null) {
				colSize = rs.getMetaData().getColumnCount();
				ValueObject vo = null;

				while(rs.next()) {

					vo = new ValueObject(); 

					for(int i=0; i<colSize; i++) { 
						// JDBC columns are 1-based, hence i+1: for three columns this reads
						// getObject(1), getObject(2) and getObject(3).
						temp = EncodeUtil.encoding(EncodeUtil._SELECT_ , rs.getObject(i+1));
						vo.add(temp); 
					}

					dataList.add(vo); 
				}

				try {
					rs.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					rs = null;
				}

			}

			return dataList;

		} catch (java.sql.SQLException e) {
			throw new Exception(exception2string(e));
		} catch (Exception e) {
			if(rs != null) {
				try {
					rs.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				} finally {
					rs = null;
				}
			}
			throw new Exception(exception2string(e));
		}
	}

	public java.util.List getValueObjectList(int index) throws Exception {
		return getValueObjectList(index, false);
	}

	public void clearSqlWrapper() {

		if(map != null) {
			map.clear();
		}
		// A fresh map makes the next registered wrapper index "1" again.
		map = new HashMap();

	}

	/**
	 * Statements and the registry are released but the connection stays open. The Executor can run
	 * again once wrappers are re-registered.
	 */
	public void close() {
		closePstmt();
		closeStmt();
		clearSqlWrapper();
	}

	/**
	 * Binds each ParameterHelper by array position, not by its stored index, so element i goes to
	 * placeholder i+1. The tags "Int" and "Double" parse the stored text into numbers.
	 * "CharacterStream" and every other tag are first converted with the input charset pair and
	 * then bound as text.
	 */
	private PreparedStatement toSetter(SqlWrapper sql, PreparedStatement pstmt) throws Exception {
		
		ParameterHelper[] helper = null;
		
		try {
			helper = sql.getSetter(); 

			if(helper != null) {
				
				if(helper.length != 0) {
					for(int i=0; i<helper.length; i++) {
	
						if(helper[i].getType().equals("Int")) {
							logger.debug(
									"pstmt.setInt( "+ (i+1) +", "
									+ helper[i].getValue()
									+");"
								);
							// Text that is not a number, such as the empty string returned for a
							// null value, throws NumberFormatException, which is rethrown below as
							// Exception with its stack text.
							pstmt.setInt(i+1,  Integer.parseInt(helper[i].getValue()));
						} else if(helper[i].getType().equals("Double")) {
							logger.debug(
									"pstmt.setDouble( "+ (i+1) +", "
									+ helper[i].getValue()
									+");"
								);
							pstmt.setDouble(i+1,  Double.parseDouble(helper[i].getValue()));
						} else if(helper[i].getType().equals("CharacterStream")) {
							
				            logger.debug(
				            		"pstmt.setCharacterStream( "+ (i+1) +", "
	            									+ EncodeUtil.encoding(EncodeUtil._UPDATE_, helper[i].getValue())
	            									+");"
		            			);							
							StringReader read = new StringReader(EncodeUtil.encoding(EncodeUtil._UPDATE_, helper[i].getValue()));

							// The length given is the converted string's char count, for example 5
							// for "hello".
							pstmt.setCharacterStream(i+1, read, EncodeUtil.encoding(EncodeUtil._UPDATE_, helper[i].getValue()).length());
							
						} else  {
	    
				            logger.debug(
				            		"pstmt.setString( "+ (i+1) +", "
	            									+ EncodeUtil.encoding(EncodeUtil._UPDATE_, helper[i].getValue())
	            									+");"
		            			);
							
							pstmt.setString(i+1, EncodeUtil.encoding(EncodeUtil._UPDATE_, helper[i].getValue()));
							
						} 

					}
				}
				
				helper = null; 

			}

			return pstmt;
			
		} catch (SQLException e) {
			// SQLException passes through unwrapped so the execute methods' SQLException catch
			// receives it.
			throw e;
		} catch (Exception e) {
			throw new Exception(exception2string(e));
		}
	}

	/**
	 * Close errors are ignored, and the field is reset to null either way so the next execute
	 * starts from nothing.
	 */
	private void closeStmt() {

		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException sqle) {
			} catch (Exception e) {
			}
		}
		stmt = null;

	}

	private void closePstmt() {

		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (SQLException sqle) {
			} catch (Exception e) {
			}
		}
		pstmt = null;
	}

	/**
	 * The elapsed value is whatever ModelTimer.getTime() reported for this run.
	 */
	private void toLogger(SqlWrapper sql, long time)
			throws Exception {

		if (IS_SQL_LOG) {
			logger.info(
					"▒▒▒▒▒ SQL ▒▒▒▒▒\n"
					+ sql.debug()
					+ "ELAPSED: "
					+ time
			);
		}

	}
	
	protected void setConnection(Connection con) {
		this.con = con;
	}

	protected void setPstmt(PreparedStatement pstmt) {
		this.pstmt = pstmt;
	}
	
	protected void setStmt(Statement stmt) {
		this.stmt = stmt;
	}

	protected boolean isConnected() {
		return (con != null);
	}
	
	/**
	 * A set Statement counts as dynamic and a set PreparedStatement as static.
	 */
	protected boolean isDynamicOpend() {
		return (stmt != null);
	}
	
	protected boolean isStaticOpend() {
		return (pstmt != null);
	}

	/**
	 * Renders the full stack trace as text so it can be embedded in the messages of new
	 * exceptions.
	 */
	private static String exception2string(Exception e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return sw.toString();
		} catch (Exception e2) {
			return "bad stack2string";
		}
	}


}
