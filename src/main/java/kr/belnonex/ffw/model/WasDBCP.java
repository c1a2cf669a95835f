package kr.belnonex.ffw.model;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * @see  DB Connection Pooling을 이용할 Connection을 JNDI Context에서 DataSource를 얻어와 Connection 객체를 생성하는 메소드 제공
 */
public class WasDBCP
{
	
	/**
	 * @see 기본 생성자
	 */
	public WasDBCP() {}
	
	/**
	 * @see Connection 생성하는 메소드
	 * @param String name - Datasource 객체에 붙어있는 JNDI name
	 * @return	Connection 객체
	 * @throws SQLException - Connection 생성 실패시 발생한다
	 * @throws Exception - 기타 예외상황 발생시
	 */
	public static Connection getConnection(String name) throws SQLException, Exception
	{
		// Passing null makes the two-argument overload build the InitialContext from the default
		// JNDI environment.
		return getConnection(name,null);
	}
	
	/**
	 * @see Connection 생성하는 메소드
	 * @param String name - Datasource 객체에 붙어있는 JNDI name
	 * @param Hashtable property - JNDI Context 초기화할때 필요한 설정값들이 있는 객체
	 * @return	Connection 객체
	 * @throws SQLException
	 * @throws Exception
	 */
	public static Connection getConnection(String name, Hashtable property) throws SQLException, Exception
	{
		Connection con = null;
		InitialContext ctx = null;
		DataSource ds = null;
		String lookup = null;

		try 
		{		
			if( property != null )
				ctx = new InitialContext(property);
			else
				ctx = new InitialContext();

			// The JNDI name is not the argument itself: for name "ora" the system property
			// "database.ora.lookup" holds it, and if it is unset the lookup is passed null.
			lookup = System.getProperty("database." + name + ".lookup");
			// A missing binding raises NamingException, which is rewrapped below with the
			// looked-up name in the message.
			ds = (DataSource) ctx.lookup(lookup);  
			con = ds.getConnection();
		}
		catch (NamingException e) 
		{
			throw  new Exception("[ERR][Connector.getInstance(int)][Can't make InitialContext!][NamingException:"
										+ lookup + "JNDI Datasource Name not found]",e);
		}
		catch (NullPointerException e) 
		{
			throw  new Exception("[ERR][connector.getInstance(String)][Can't make Context!][NullPointerException: can't find "
										+ name + " on JNDI,\n check your "
										+ "datasource on WAS configuration file and "
										+ "global.config.xml file on Pattern-Java]",e);
		}
		catch (SQLException e)
		{
			// SQLException from getConnection is rethrown unchanged so callers can still read the
			// vendor error code.
			throw  e;
		}
		catch (Exception e) 
		{
			// Any other failure is wrapped in a plain Exception, keeping the original as the
			// cause.
			throw  new Exception("[ERR][Connector.getInstance(String)[Can't make Connection!]["
										+ e.getMessage() + "]",e);
		}
		finally
		{
			if( ctx != null )
				ctx.close();
		}
		return con;
	}
}
