/*
 * Carries the connection-pool settings of one database entry as plain strings, one field per
 * setting, each with a setter and a getter. Nothing here parses, converts or checks a value, so
 * numeric or boolean settings stay text until a caller reads them. A DataBase holds one instance
 * through addDbcp.
 */
package kr.belnonex.ffw.base.cfg;

/**
 * Pool settings of a database, each kept as the element text; all start as an empty string rather
 * than null.
 */
public class DBCP {
	/**
	 * Values such as initialSize, maxActive or maxWait are kept exactly as set, so "10" and " 10 "
	 * stay different strings here.
	 */
	private String defaultAutoCommit = "";
	private String defaultTransactionIsolation = "";
	private String driverClass = "";
	private String initialSize = "";
	private String logAbandoned = "";
	private String maxActive = "";
	private String maxIdle = "";
	private String maxWait = "";
	private String minIdle = "";
	private String url = "";
	private String user = "";
	private String password = "";
	private String removeAbandoned = "";
	private String removeAbandonedTimeout = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public DBCP() {
	}

	/**
	 * No setter checks its argument: passing null replaces the empty-string default, and the
	 * matching getter then returns null.
	 */
	public void setDefaultAutoCommit(String defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	public String getDefaultAutoCommit() {
		return this.defaultAutoCommit;
	}

	public void setDefaultTransactionIsolation(String defaultTransactionIsolation) {
		this.defaultTransactionIsolation = defaultTransactionIsolation;
	}

	public String getDefaultTransactionIsolation() {
		return this.defaultTransactionIsolation;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getDriverClass() {
		return this.driverClass;
	}

	public void setInitialSize(String initialSize) {
		this.initialSize = initialSize;
	}

	public String getInitialSize() {
		return this.initialSize;
	}

	public void setLogAbandoned(String logAbandoned) {
		this.logAbandoned = logAbandoned;
	}

	public String getLogAbandoned() {
		return this.logAbandoned;
	}

	/**
	 * The size and wait settings are not compared with one another, so a maxIdle above maxActive,
	 * for example, is kept as given.
	 */
	public void setMaxActive(String maxActive) {
		this.maxActive = maxActive;
	}

	public String getMaxActive() {
		return this.maxActive;
	}

	public void setMaxIdle(String maxIdle) {
		this.maxIdle = maxIdle;
	}

	public String getMaxIdle() {
		return this.maxIdle;
	}

	public void setMaxWait(String maxWait) {
		this.maxWait = maxWait;
	}

	public String getMaxWait() {
		return this.maxWait;
	}

	public void setMinIdle(String minIdle) {
		this.minIdle = minIdle;
	}

	public String getMinIdle() {
		return this.minIdle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return this.user;
	}

	/**
	 * Like the other fields, the password is held and returned as the text that was set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	public void setRemoveAbandoned(String removeAbandoned) {
		this.removeAbandoned = removeAbandoned;
	}

	public String getRemoveAbandoned() {
		return this.removeAbandoned;
	}

	public void setRemoveAbandonedTimeout(String removeAbandonedTimeout) {
		this.removeAbandonedTimeout = removeAbandonedTimeout;
	}

	public String getRemoveAbandonedTimeout() {
		return this.removeAbandonedTimeout;
	}
}
