/*
 * Loads a global configuration file into a static GlobalConfig and offers lookups over it.
 * getInstance reads the path from the global.config system property. init then parses the file
 * with GlobalConfigDigester, copies the container and database settings into system properties,
 * hands the Log section to LogConfigure, logs the version banner and dumps the parsed model. All
 * state is static, so each Configure object is only a handle. Every lookup reads what the latest
 * successful parse stored, and they all need init to have run, since globalConfig starts as null.
 */
package kr.belnonex.ffw.base;

import kr.belnonex.ffw.base.cfg.Appender;
import kr.belnonex.ffw.base.cfg.Category;
import kr.belnonex.ffw.base.cfg.Container;
import kr.belnonex.ffw.base.cfg.DBCP;
import kr.belnonex.ffw.base.cfg.DataBase;
import kr.belnonex.ffw.base.cfg.GlobalConfig;
import kr.belnonex.ffw.base.cfg.GlobalConfigDigester;
import kr.belnonex.ffw.base.cfg.GlobalProperty;
import kr.belnonex.ffw.base.cfg.GlobalService;
import kr.belnonex.ffw.base.cfg.Layout;
import kr.belnonex.ffw.base.cfg.Log;
import kr.belnonex.ffw.base.cfg.LogConfigure;
import kr.belnonex.ffw.base.cfg.Model;
import kr.belnonex.ffw.base.cfg.Param;

import org.apache.log4j.Logger;

public class Configure{
	private static Logger logger = Logger.getLogger(Configure.class);
    /**
     * Replaced on every getInstance call; none of the lookups read it.
     */
    static private Configure configure = null;
	/**
	 * Copied from the global.config system property by getInstance and read only by init.
	 */
	static private String globalConfigFile = "";
	/**
	 * Null until a parse succeeds; if digest throws, the assignment never happens and the previous
	 * value stays in place.
	 */
	static private GlobalConfig globalConfig = null;
	    
	/**
	 * Stores the path in the global.config system property, so later no-argument getInstance calls
	 * parse the same file, including the one in BaseProperty's static initializer.
	 */
	public static Configure getInstance(String filePath){
		System.setProperty("global.config",filePath);
		return getInstance();
	}
        
	/**
	 * This is not a cached singleton: every call rereads the system property, reparses the file
	 * and repeats all the side effects of init before it returns a new Configure. If the property
	 * is unset, globalConfigFile becomes null before the digest runs.
	 */
	public static Configure getInstance(){
        globalConfigFile = System.getProperty("global.config");
        init();
        configure = new Configure();
        return configure;
    }
    
	/**
	 * setSystemProperty and printGlobalConfig both dereference globalConfig, so the parse must
	 * come first. The Log section goes to LogConfigure before the banner and the dump are logged.
	 * Any exception is caught and printed, so callers never see it. The steps after the failing
	 * one are skipped, which can leave system properties only partly set.
	 */
	public static void init(){
		try {
            globalConfig = GlobalConfigDigester.digest(globalConfigFile);
            setSystemProperty();
            if(getLog()!=null) LogConfigure.toLog4jProperty(getLog());
            Version.writeVersion();
            printGlobalConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Loads the file at configFilePath; StartUpServlet calls this at startup and on reload.
	 */
	public static void exetern(String configFilePath){
		getInstance(configFilePath);
	}
    /**
     * Command-line entry that takes the configuration path as its first argument; with no
     * arguments, args[0] throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args){
        getInstance(args[0]);
    }
    
    public static Model getModel(){
        return globalConfig.getModel();
    }
    
    /**
     * The container and database maps are keyed by decimal index strings "0", "1" and so on. Every
     * loop in this class relies on that when it calls get(Integer.toString(i)).
     */
    public static java.util.Map getContainers(){
        return getModel().getConainers();
    }
    
	/**
	 * Scans every index without stopping, so with duplicate names the last match wins, and it
	 * returns null when no name matches. name must be non-null because equals is called on it.
	 */
	public static Container getContainerByName(String name){
		Container ret = null;
		for(int i=0;i<getContainers().size();i++){
		    Container con = (Container)getContainers().get(Integer.toString(i));
		    if(name.equals(con.getName())){
		        ret = con;    
		    }
		}
	    return ret;
	}
	
	/**
	 * Finds the container by name first, then takes the service settings from its GlobalService.
	 */
	public static GlobalService getService(String name){
		return getContainerByName(name).getGlobalService();
	}
    
	public static java.util.Map getDataBases(){
		return getModel().getDataBases();
	}
    
	/**
	 * Same scan as getContainerByName: the last duplicate wins, and null comes back when the name
	 * is absent.
	 */
	public static DataBase getDataBaseByName(String name){
		DataBase ret = null;
		for(int i=0;i<getDataBases().size();i++){
		    DataBase db = (DataBase)getDataBases().get(Integer.toString(i));
		    if(name.equals(db.getName())){
		        ret = db;    
		    }
		}
		return ret;
	}
    
	public static DBCP getDBCP(String name){
		return getDataBaseByName(name).getDbcp();
	}
    
	public static Log getLog(){
		return globalConfig.getLog();
	}
    
	public static java.util.Map getGlobalProperties(){
		return globalConfig.getGlobalProperties().getGlobalProperties();
	}
    
	/**
	 * Unlike the name scans above, this one breaks at the first match, so with duplicate property
	 * names the lowest index wins. Example: entries "0" and "1" both named a, with values x and y,
	 * return x. It returns null when nothing matches.
	 */
	public static String getPropertyValue(String propertyName){
		String ret = null;
		for(int i=0;i<getGlobalProperties().size();i++){
		    GlobalProperty property = (GlobalProperty)getGlobalProperties().get(Integer.toString(i));
		    if(propertyName.equals(property.getPropertyName())){
		        ret = property.getPropertyValue();
		        break;
		    }
		}
		return ret;
	}	
    
	/**
	 * Builds a Properties object from the same global properties section that getPropertyValue
	 * scans.
	 */
	public static java.util.Properties getProperties(){
		return globalConfig.getGlobalProperties().toProperties();
	}
    
	/**
	 * Publishes each container's service settings and each database's pool settings as JVM-wide
	 * system properties, echoing each one to standard output. Keys are built from the element
	 * name; e.g. a container named web with cache size 100 yields container.web.cache.size=100.
	 * System.setProperty throws NullPointerException on a null value, which ends this method and
	 * is caught in init.
	 */
	private static void setSystemProperty(){
		java.util.Map containers = getContainers();
		for(int i=0;i<containers.size();i++){
		    Container con = (Container)containers.get(Integer.toString(i));
		    // container.name is overwritten for each container, so after the loop it holds the
		    // last one's name, e.g. b for containers a then b.
		    System.setProperty("container.name",con.getName());
		    System.out.println("DEBUG - container.name="+con.getName());
			// getService looks the container up by name again, so with duplicate names it resolves
			// to the last one, not necessarily con.
			System.setProperty(
							   "container."+con.getName()+".default.locator",
							   getService(con.getName()).getDefaultLocator()
							   );
			System.out.println("DEBUG - container."+con.getName()+".default.locator="+getService(con.getName()).getDefaultLocator());
			System.setProperty(
							   "container."+con.getName()+".service.type",
							   getService(con.getName()).getServiceType()
							   );
			System.out.println("DEBUG - container."+con.getName()+".service.type="+getService(con.getName()).getServiceType());
			// The cache size is an int, so it is turned into a string before it is stored.
			System.setProperty(
							   "container."+con.getName()+".cache.size",
							   Integer.toString(getService(con.getName()).getCacheSize())
							   );
			System.out.println("DEBUG - container."+con.getName()+".cache.size="+Integer.toString(getService(con.getName()).getCacheSize()));
			System.setProperty(
							   "container."+con.getName()+".sql.log",
							   getService(con.getName()).getSqlLog()
							   );
			System.out.println("DEBUG - container."+con.getName()+".sql.log="+getService(con.getName()).getSqlLog());
			System.setProperty(
							   "container."+con.getName()+".character.encoding.input",
							   getService(con.getName()).getCharacterEncoding().getInput()
							   );
			System.out.println("DEBUG - container."+con.getName()+".character.encoding.input="+getService(con.getName()).getCharacterEncoding().getInput());
			System.setProperty(
							   "container."+con.getName()+".character.encoding.output",
							   getService(con.getName()).getCharacterEncoding().getOutput()
							   );
			System.out.println("DEBUG - container."+con.getName()+".character.encoding.output="+getService(con.getName()).getCharacterEncoding().getOutput());
		}
		
		// Database keys follow database.<name>.*, and the pool settings sit under
		// database.<name>.dbcp.*. The two remove.abandoned keys leave out the dbcp segment.
		java.util.Map dbs = getDataBases();
		for(int i=0;i<dbs.size();i++){
		    DataBase db = (DataBase)dbs.get(Integer.toString(i));
			System.setProperty("database."+db.getName()+".name",db.getName());
			System.out.println("DEBUG - database."+db.getName()+".name="+db.getName());
			System.setProperty("database."+db.getName()+".lookup",db.getLookup());
			System.out.println("DEBUG - database."+db.getName()+".lookup="+db.getLookup());
			System.setProperty("database."+db.getName()+".type",db.getType());
			System.out.println("DEBUG - database."+db.getName()+".type="+db.getType());
			System.setProperty("database."+db.getName()+".connector",db.getConnector());
			System.out.println("DEBUG - database."+db.getName()+".connector="+db.getConnector());
			
			DBCP dbcp = db.getDbcp();
			System.setProperty("database."+db.getName()+".dbcp.default.auto.commit",dbcp.getDefaultAutoCommit());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.default.auto.commit="+dbcp.getDefaultAutoCommit());
			System.setProperty("database."+db.getName()+".dbcp.default.transaction.isolation",dbcp.getDefaultTransactionIsolation());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.default.transaction.isolation="+dbcp.getDefaultTransactionIsolation());
			System.setProperty("database."+db.getName()+".dbcp.driver.class",dbcp.getDriverClass());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.driver.class="+dbcp.getDriverClass());
			System.setProperty("database."+db.getName()+".dbcp.initial.size",dbcp.getInitialSize());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.initial.size="+dbcp.getInitialSize());
			System.setProperty("database."+db.getName()+".dbcp.log.abandoned",dbcp.getLogAbandoned());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.log.abandoned="+dbcp.getLogAbandoned());
			System.setProperty("database."+db.getName()+".dbcp.max.active",dbcp.getMaxActive());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.max.active="+dbcp.getMaxActive());
			System.setProperty("database."+db.getName()+".dbcp.max.idle",dbcp.getMaxIdle());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.max.idle="+dbcp.getMaxIdle());
			System.setProperty("database."+db.getName()+".dbcp.max.wait",dbcp.getMaxWait());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.max.wait="+dbcp.getMaxWait());
			System.setProperty("database."+db.getName()+".dbcp.min.idle",dbcp.getMinIdle());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.min.idle="+dbcp.getMinIdle());
			System.setProperty("database."+db.getName()+".dbcp.url",dbcp.getUrl());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.url="+dbcp.getUrl());
			System.setProperty("database."+db.getName()+".dbcp.user",dbcp.getUser());
			System.out.println("DEBUG - database."+db.getName()+".dbcp.user="+dbcp.getUser());
			// The real password is stored as a system property, even though the echo below masks
			// it.
			System.setProperty("database."+db.getName()+".dbcp.password",dbcp.getPassword());
			// the password itself is never printed
			System.out.println("DEBUG - database."+db.getName()+".dbcp.password=********");
			System.setProperty("database."+db.getName()+".remove.abandoned",dbcp.getRemoveAbandoned());
			System.out.println("DEBUG - database."+db.getName()+".remove.abandoned="+dbcp.getRemoveAbandoned());
			System.setProperty("database."+db.getName()+".remove.abandoned.timeout",dbcp.getRemoveAbandonedTimeout());
			System.out.println("DEBUG - database."+db.getName()+".remove.abandoned.timeout="+dbcp.getRemoveAbandonedTimeout());
		}

	}
	
	/**
	 * Logs the parsed model at info level as indented XML-like text. Containers come first, then
	 * databases with the password masked, then the appenders of the Log section when there is one,
	 * and last the global properties in their string form. It only reads and changes no state.
	 */
	private static void printGlobalConfig(){        
		logger.info("<model>");
        Model model = globalConfig.getModel();
        java.util.Map containers = model.getConainers();
        Container con = null;
        GlobalService svc = null;
        for(int i=0;i<containers.size();i++){
            con = (Container)containers.get(Integer.toString(i));
            logger.info("  <container name="+con.getName()+">");
            svc = con.getGlobalService();
            logger.info("    <service>");
            logger.info("      <default-locator>"+svc.getDefaultLocator()+"</default-locator>");
            logger.info("      <service-type>"+svc.getServiceType()+"</service-type>");
            logger.info("      <cache-size>"+svc.getCacheSize()+"</cache-size>");
            logger.info("      <sql-log>"+svc.getSqlLog()+"</sql-log>");
            logger.info("      <character-encoding>");
            logger.info("        <input>"+svc.getCharacterEncoding().getInput()+"</input>");
            logger.info("        <output>"+svc.getCharacterEncoding().getOutput()+"</output>");
            logger.info("      </character-encoding>");
            logger.info("    </service>");
            logger.info("  </container>");
        }
        
        java.util.Map databases = model.getDataBases();
        DataBase db = null;
        DBCP dbcp = null;
        for(int i=0;i<databases.size();i++){
            db = (DataBase)databases.get(Integer.toString(i));
            logger.info("  <database name="+db.getName()+">");
            logger.info("    <lookup>"+db.getLookup()+"</lookup>");
            logger.info("    <type>"+db.getType()+"</type>");
            logger.info("    <connector>"+db.getConnector()+"</connector>");
            dbcp = db.getDbcp();
            logger.info("    <dbcp>");
            logger.info("      <default-auto-commit>"+dbcp.getDefaultAutoCommit()+"</default-auto-commit>");
            logger.info("      <default-transaction-isolation>"+dbcp.getDefaultTransactionIsolation()+"</default-transaction-isolation>");
            logger.info("      <driver-class>"+dbcp.getDriverClass()+"</driver-class>");
            logger.info("      <initial-size>"+dbcp.getInitialSize()+"</initial-size>");
            logger.info("      <log-abandoned>"+dbcp.getLogAbandoned()+"</log-abandoned>");
            logger.info("      <max-active>"+dbcp.getMaxActive()+"</max-active>");
            logger.info("      <max-idle>"+dbcp.getMaxIdle()+"</max-idle>");
            logger.info("      <max-wait>"+dbcp.getMaxWait()+"</max-wait>");
            logger.info("      <min-idle>"+dbcp.getMinIdle()+"</min-idle>");
            logger.info("      <url>"+dbcp.getUrl()+"</url>");
            logger.info("      <user>"+dbcp.getUser()+"</user>");
            logger.info("      <password>********</password>");
            logger.info("      <remove-abandoned>"+dbcp.getRemoveAbandoned()+"</remove-abandoned>");
            logger.info("      <remove-abandoned-timeout>"+dbcp.getRemoveAbandonedTimeout()+"</remove-abandoned-timeout>");
            logger.info("    </dbcp>");
            logger.info("  </database>");
        }
        String[] appenderNames = null;
        String[] paramNames = null;
        Appender appender = null;
        Param param = null;
        Layout layout = null;
        logger.info("</model>");
        logger.info("<log:configuration>");
        // The Log section is optional; when it is absent, only the empty configuration tags are
        // logged.
        if(getLog()!=null){
        	appenderNames = getLog().getAppenderNames();
        	// For each appender, its params are logged first, then its layout class and the
        	// layout's params.
        	for (int i = 0; i < appenderNames.length; i++) {
        		appender = getLog().getAppenderByName(appenderNames[i]);
        		logger.info("    <appender name="+appender.getName()+" class="+appender.getSclass()+">");		
        		paramNames = appender.getParamNames();
        		for (int j = 0; j < paramNames.length; j++) {
        			param = appender.getParamByName(paramNames[j]);
        			logger.info("        <param name="+param.getName()+" value="+param.getValue()+"/>");	
        		}		
        		layout = appender.getLayout();
        		logger.info("        <layout class="+layout.getSclass()+">");
        		paramNames = layout.getParamNames();
        		for (int j = 0; j < paramNames.length; j++) {
        			param = layout.getParamByName(paramNames[j]);
        			logger.info("            <param> "+param.getName()+"="+param.getValue());
        		}		
        		logger.info("        </layout>");		
        		logger.info("    </appender>");		
        	}
        }
        logger.info("</log:configuration>");
		// The last block relies on the toString of the global properties section.
		logger.info("\n"+globalConfig.getGlobalProperties().toString());
	}
	
	/**
	 * Returns null until a parse has succeeded.
	 */
	public static GlobalConfig getGlobalConfig(){
		return globalConfig;
	}

	/**
	 * The appender and category lookups pass straight to the Log section, so they need a
	 * configuration that contains one.
	 */
	public static Appender getAppenderByName(String name) {
		return getLog().getAppenderByName(name);
	}

	public static String[] getAppenderNames() {
		return getLog().getAppenderNames();
	}

	public static Category getCategoryByName(String name) {
		return getLog().getCategoryByName(name);
	}

	public static String[] getCategoryNames() {
		return getLog().getCategoryNames();
	}


	
}
