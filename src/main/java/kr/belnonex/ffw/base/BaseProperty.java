/*
 * Serves global property lookups through the static get, backed by a Configure handle obtained
 * when this class first initializes.
 */
package kr.belnonex.ffw.base;

public class BaseProperty{
	private static BaseProperty property = null;
	private static Configure configure = Configure.getInstance();
	
	public static BaseProperty getInstance() {
		return property != null ? property : (property = new BaseProperty());
	}
	
	/**
	 * Looks the name up through Configure.getPropertyValue, so it returns null when no global
	 * property has that name.
	 */
	public static String get(String name) {
		return configure.getPropertyValue(name);
	}
	
	
}
