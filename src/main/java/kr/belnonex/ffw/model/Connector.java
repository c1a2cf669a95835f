package kr.belnonex.ffw.model;

import java.sql.Connection;

/**
 * <p>
 * datasource에 접속하는 커넥션을 반환하는 인터페이스
 * </p>
 */
public interface Connector {

	/**
	 * Receives the same logical name that ConnectionFactory used to look up this connector class.
	 */
	Connection getConnection(String database_name) throws Exception;

}
