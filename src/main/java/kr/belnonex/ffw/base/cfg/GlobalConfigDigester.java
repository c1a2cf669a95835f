/*
 * Registers Commons Digester rules that map the global-config XML tree onto configuration objects,
 * then parses one file into a GlobalConfig. Each element with an object-create rule gets a new
 * object pushed on the Digester stack. Bean-property-setter rules copy child element text into
 * that object, and set-properties rules copy attributes into it. Set-next rules hand the finished
 * object to its parent's add method when the element closes. The pattern nesting therefore mirrors
 * the object tree, and each call builds a new Digester, so calls share no state.
 */
package kr.belnonex.ffw.base.cfg;

import java.io.File;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Builds a GlobalConfig from an XML file with Commons Digester rules.
 */
public class GlobalConfigDigester {
	
	/**
	 * Passes a null namespace URI, so the overload below turns validation off.
	 */
	public static GlobalConfig digest(String filePath)
	throws IOException, SAXException {
		return digest(filePath, null);
	}
	public static GlobalConfig digest(String filePath, String dtdPath)
	throws IOException, SAXException {
		File input = null;
		Digester digester = new Digester();
		
		if (dtdPath != null) {
			// Rules registered after this call match only elements in this namespace URI, and the
			// parser is made namespace aware and validating.
			digester.setRuleNamespaceURI(dtdPath);
			digester.setNamespaceAware(true);
			digester.setValidating(true);
		} else
			digester.setValidating(false);
			
		// <global-config>

		digester.addObjectCreate("global-config", GlobalConfig.class);
		
		// <model>
		
		digester.addObjectCreate("global-config/model", Model.class);
		
		// <container>
		
		digester.addObjectCreate("global-config/model/container", Container.class);
		// Maps the container's name attribute to the Container name property.
		digester.addSetProperties("global-config/model/container", "name", "name");
		
		// <service>

		digester.addObjectCreate("global-config/model/container/service", GlobalService.class);
		// Each rule sets a GlobalService property from the text of the matching child element. For
		// example, <cache-size>100</cache-size> becomes setCacheSize(100) once the text is
		// converted to int.
		digester.addBeanPropertySetter("global-config/model/container/service/default-locator", "defaultLocator");
		digester.addBeanPropertySetter("global-config/model/container/service/service-type", "serviceType");
		digester.addBeanPropertySetter("global-config/model/container/service/cache-size", "cacheSize");
		digester.addBeanPropertySetter("global-config/model/container/service/sql-log", "sqlLog");
		
		// <character-encoding>
		
		digester.addObjectCreate("global-config/model/container/service/character-encoding", CharacterEncoding.class);
		// The input and output encodings come from element text. The finished CharacterEncoding
		// goes to GlobalService.addCharacterEncoding, which keeps only the last one.
		digester.addBeanPropertySetter("global-config/model/container/service/character-encoding/input", "input");
		digester.addBeanPropertySetter("global-config/model/container/service/character-encoding/output", "output");
		digester.addSetNext("global-config/model/container/service/character-encoding", "addCharacterEncoding");
			
		// </service>
		digester.addSetNext("global-config/model/container/service", "addGlobalService");
			
		// </container>
		digester.addSetNext("global-config/model/container", "addContainer");
		
		// <database>
		
		digester.addObjectCreate("global-config/model/database", DataBase.class);
		// The database name comes from an attribute, while lookup, type and connector come from
		// child element text.
		digester.addSetProperties("global-config/model/database", "name", "name");
		digester.addBeanPropertySetter("global-config/model/database/lookup", "lookup");
		digester.addBeanPropertySetter("global-config/model/database/type", "type");
		digester.addBeanPropertySetter("global-config/model/database/connector", "connector");
				
		// <dbcp>
		
		digester.addObjectCreate("global-config/model/database/dbcp", DBCP.class);
		// Hyphenated element names map to camel-case DBCP properties, for example max-active to
		// maxActive. The finished object is attached to its DataBase through addDbcp when dbcp
		// closes.
		digester.addBeanPropertySetter("global-config/model/database/dbcp/default-auto-commit", "defaultAutoCommit");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/default-transaction-isolation", "defaultTransactionIsolation");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/driver-class", "driverClass");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/initial-size", "initialSize");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/log-abandoned", "logAbandoned");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/max-active", "maxActive");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/max-idle", "maxIdle");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/max-wait", "maxWait");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/min-idle", "minIdle");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/url", "url");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/user", "user");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/password", "password");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/remove-abandoned", "removeAbandoned");
		digester.addBeanPropertySetter("global-config/model/database/dbcp/remove-abandoned-timeout", "removeAbandonedTimeout");
		
		// </dbcp>
		digester.addSetNext("global-config/model/database/dbcp", "addDbcp");		
		
		// </database>
		digester.addSetNext("global-config/model/database", "addDataBase");
		
		// </model>
		digester.addSetNext("global-config/model", "addModel");
		
		// <log:configuration>
		// The pattern includes the log: prefix literally, so it matches only when the element name
		// is written that way.
		digester.addObjectCreate("global-config/log:configuration", Log.class);
		
		// <appender>
		digester.addObjectCreate("global-config/log:configuration/appender", Appender.class);
		digester.addSetProperties("global-config/log:configuration/appender", "name", "name");
		// The class attribute is stored as sclass, which LogConfigure later writes as the log4j
		// appender class. The type attribute decides there whether the appender becomes the root
		// logger.
		digester.addSetProperties("global-config/log:configuration/appender", "class", "sclass");
		digester.addSetProperties("global-config/log:configuration/appender", "type", "type");
		
		// <param>
		// Appender params are keyed by name, so a repeated name replaces the earlier one.
		digester.addObjectCreate("global-config/log:configuration/appender/param", Param.class);
		// Both the name and the value of a param come from attributes, not from element text.
		digester.addSetProperties("global-config/log:configuration/appender/param", "name", "name");
		digester.addSetProperties("global-config/log:configuration/appender/param", "value", "value");
		digester.addSetNext("global-config/log:configuration/appender/param", "addParam");
				
		// <layout>
		digester.addObjectCreate("global-config/log:configuration/appender/layout", Layout.class);
		// The layout's class attribute becomes its sclass, which is written as the log4j layout
		// class.
		digester.addSetProperties("global-config/log:configuration/appender/layout", "class", "sclass");
		
		// <param>
		
		digester.addObjectCreate("global-config/log:configuration/appender/layout/param", Param.class);
		digester.addSetProperties("global-config/log:configuration/appender/layout/param", "name", "name");
		digester.addSetProperties("global-config/log:configuration/appender/layout/param", "value", "value");
		// Layout params also go through an add keyed by name, so a repeated name keeps the last
		// value.
		digester.addSetNext("global-config/log:configuration/appender/layout/param", "addParam");

		// </layout>
		digester.addSetNext("global-config/log:configuration/appender/layout", "addLayout");
		
		// </appender>
		digester.addSetNext("global-config/log:configuration/appender", "addAppender");
		
		// </log:configuration>
		digester.addSetNext("global-config/log:configuration", "addLog");
		
		// <properties>
			
		digester.addObjectCreate("global-config/properties", GlobalProperties.class);
		// Each property entry is filled from element text and appended by addGlobalProperty under
		// the next index key, which preserves file order.
		digester.addObjectCreate("global-config/properties/property", GlobalProperty.class);
		digester.addBeanPropertySetter("global-config/properties/property/property-name", "propertyName");
		digester.addBeanPropertySetter("global-config/properties/property/property-value", "propertyValue");
		digester.addSetNext("global-config/properties/property", "addGlobalProperty");
		
		digester.addSetNext("global-config/properties", "addGlobalProperties");
		
		input = new File(filePath);
		// Once all rules have run, the root object is the GlobalConfig created for the
		// global-config element, which is cast and returned.
		return (GlobalConfig)digester.parse(input);
	}	
}
