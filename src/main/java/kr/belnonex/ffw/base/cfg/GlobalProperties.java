/*
 * Collects property entries in arrival order and exposes them as a raw map, a text listing or a
 * java.util.Properties. addGlobalProperty keys each entry by its position as a decimal string.
 * toString and toProperties walk those keys from 0 up to size minus one.
 */
package kr.belnonex.ffw.base.cfg;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GlobalProperties {
	private Map globalProperties = null;
	private Properties properties = null;
	
	public GlobalProperties() {
		
	}
	
	public Map getGlobalProperties() {
		return this.globalProperties;
	}
	
	public String toString() {
		String ret = "";
		GlobalProperty gproperty = null;
				
		if (properties == null)
			properties = new Properties();

		// Walking index keys rather than the HashMap's own order keeps the lines in file order,
		// one name=value pair per line.
		for (int i=0; i<globalProperties.size(); i++) {
			gproperty = (GlobalProperty)globalProperties.get(Integer.toString(i));
			ret += gproperty.getPropertyName() + "=" + gproperty.getPropertyValue() + "\n";
		}
		
		return ret;
	}

	public Properties toProperties() {
		GlobalProperty gproperty = null;
		
		if (properties == null)
			properties = new Properties();
		
		// The same Properties object is reused on every call. A repeated name keeps the value of
		// the later entry, since indexes are walked in order.
		for (int i=0; i<globalProperties.size(); i++) {
			gproperty = (GlobalProperty)globalProperties.get(Integer.toString(i));
			properties.setProperty(gproperty.getPropertyName(), gproperty.getPropertyValue());
		}
		
		return properties;
	}
	
	/**
	 * <b>Digester Method</b>
	 * <p>셈플 </p>
	 * <pre>
	 * 	&ltproperties&gt
	 * 	&ltproperty&gt
	 * 		&ltproperty-name&gtQueryRegconfig1&lt/property-name&gt
	 * 		&ltproperty-value&gttrue&lt/property-value&gt
	 * 	&lt/property&gt
	 * 	&ltproperty&gt
	 * 		&ltproperty-name&gtQueryFuncConfig2&lt/property-name&gt
	 * 		&ltproperty-value&gttrue&lt/property-value&gt
	 * 	&lt/property&gt
	 *	&lt/properties&gt
	 * </pre>
	 */
	public void addGlobalProperty(GlobalProperty globalProperty) {
		if (this.globalProperties == null) {
			this.globalProperties = new HashMap();
			this.globalProperties.put("0", globalProperty);
		} else {
			// The new key equals the current size, so the third entry gets "2" and the keys stay
			// contiguous.
			this.globalProperties.put(Integer.toString(globalProperties.size()), globalProperty);
		}
	}
}
