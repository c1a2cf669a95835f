package kr.belnonex.ffw.model;

import java.sql.Connection;

/**
 * <p>
 * 지정된 JDBC드라이버를 이용하여 커넥션을 생성하는 클래스
 * </p>
 */
public class ConnectionFactory {

	/**
	 * <p>지정한 프로퍼티의 값이 null일 경우 빈문자열을 반환한다.</p>
	 * 
	 * @param param 프로퍼티
	 * @return 빈문자열 또는 지정한 프로퍼티값
	 */	
	public static String nvl(String param) {
		return ((param != null) ? param : "");
	}

	/**
	 * <p>
	 * 지정된 jdbc드라이버를 이용하여 database connection을 생성하여 반환
	 * </p>
	 * 
	 * @param database_name
	 * @return <code>java.sql.Connection</code>
	 * @throws Exception
	 */	
	public static Connection getConnection(String database_name) throws Exception {

		String _CONNECTOR = 
			ConnectionFactory.nvl(
					System.getProperty("database." + database_name + ".connector")
					);

		// A missing system property becomes an empty string through nvl, so absence and an empty
		// value fail the same way.
		if(_CONNECTOR.equals("")) {
			throw new Exception("[ERR]Can't not found that you want to connect database("+ database_name +").\n"
					+ "please check your database name or database connector at global.config.xml "
			);
		} else {
			// The property names a Connector class, which needs a public no-argument constructor;
			// a new instance is made on every call.
			Connector connector  = (Connector) Class.forName(_CONNECTOR).newInstance();
			return connector.getConnection(database_name);
		}

	}

}
