package kr.belnonex.ffw.model;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSourceFactory;

/**
 * <p>
 * global-config.xml 의 &lt;dbcp&gt; 설정(Configure 가 시스템 프로퍼티 database.&lt;name&gt;.dbcp.* 로 등록)으로
 * database name 마다 commons-dbcp 커넥션 풀을 한 번 만들고, 그 풀의 커넥션을 반환한다.
 * </p>
 */
public class LocalDBCP {

	/**
	 * Only the synchronized getDataSource touches this map, so each database name gets at most one
	 * pool. Pools are never removed.
	 */
	private static Map pools = new HashMap();

	/**
	 * BasicDataSource 프로퍼티명과 시스템 프로퍼티명(database.&lt;name&gt; 다음)의 쌍
	 */
	private static final String[][] PROPERTIES = {
		{"defaultAutoCommit", ".dbcp.default.auto.commit"},
		{"defaultTransactionIsolation", ".dbcp.default.transaction.isolation"},
		{"driverClassName", ".dbcp.driver.class"},
		{"initialSize", ".dbcp.initial.size"},
		{"logAbandoned", ".dbcp.log.abandoned"},
		{"maxActive", ".dbcp.max.active"},
		{"maxIdle", ".dbcp.max.idle"},
		{"maxWait", ".dbcp.max.wait"},
		{"minIdle", ".dbcp.min.idle"},
		{"url", ".dbcp.url"},
		{"username", ".dbcp.user"},
		{"password", ".dbcp.password"},
		{"removeAbandoned", ".remove.abandoned"},
		{"removeAbandonedTimeout", ".remove.abandoned.timeout"}
	};

	private LocalDBCP() {
		// do nothing
	}

	private static String nvl(String param) {
		return ((param != null) ? param : "");
	}

	/**
	 * @param name global-config.xml 의 database name
	 * @return 풀에서 얻은 <code>java.sql.Connection</code>
	 * @throws Exception
	 */
	public static Connection getConnection(String name) throws Exception {
		// The caller must close the connection to hand it back to the pool.
		return getDataSource(name).getConnection();
	}

	/**
	 * 설정되지 않은(빈) 항목은 commons-dbcp 의 기본값을 따른다.
	 */
	private static synchronized DataSource getDataSource(String name) throws Exception {
		DataSource ds = (DataSource) pools.get(name);
		if(ds == null) {
			Properties props = new Properties();
			String value = null;
			for(int i=0; i<PROPERTIES.length; i++) {
				// A missing or empty system property leaves its key out, so commons-dbcp's default
				// applies for that setting.
				value = nvl(System.getProperty("database." + name + PROPERTIES[i][1]));
				if(!value.equals("")) {
					props.setProperty(PROPERTIES[i][0], value);
				}
			}
			// If creation throws, nothing is stored and the next call for this name tries again.
			ds = BasicDataSourceFactory.createDataSource(props);
			pools.put(name, ds);
		}
		return ds;
	}
}
