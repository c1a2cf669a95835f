/*
 * Bean filled by the digester from a service element. It holds string settings, an int cache size
 * and an optional character encoding.
 */
package kr.belnonex.ffw.base.cfg;

public class GlobalService {
	String serviceType = null;
	/**
	 * Stays 0 when the XML has no cache-size element.
	 */
	int cacheSize = 0;
	String sqlLog = null;
	String defaultLocator = null;
	CharacterEncoding encoding = null;
	
	public void addCharacterEncoding(CharacterEncoding encoding) {
		this.encoding = encoding;
	}
	
	public CharacterEncoding getCharacterEncoding() {
		// Never returns null. When no encoding was configured, each call returns a fresh default
		// CharacterEncoding, which is not stored.
		return this.encoding != null ? this.encoding : new CharacterEncoding();
	}
	
	public String getDefaultLocator() {
		return this.defaultLocator;
	}
	
	public void setDefaultLocator(String defaultLocator) {
		this.defaultLocator = defaultLocator;
	}
	
	public int getCacheSize() {
		return this.cacheSize;
	}
	
	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}
	
	public String getServiceType() {
		return this.serviceType;
	}
	
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
	public String getSqlLog() {
		return this.sqlLog;
	}
	
	public void setSqlLog(String sqlLog) {
		this.sqlLog = sqlLog;
	}
}
