/*
 * Holds the framework banner text. Configure.init logs it at info level through writeVersion,
 * getVersion returns it, and main prints it to standard output.
 */
package kr.belnonex.ffw.base;

import org.apache.log4j.Logger;

public class Version{
    private static Logger logger = Logger.getLogger(Version.class); 
	/**
	 * Each line of the banner begins with a newline, so the whole text starts on a fresh line.
	 */
	private static final String FUJITSU_FRAMEWORK_VERSION = 
	"\n*****************************************************"+
	"\n*         EXAMPLE PATTERN JAVA FRAMEWORK\u00ae            "+
	"\n*                                                    "+
	"\n*                                                    "+
	"\n*                                    Version 2.5.4   "+
	"\n* 2006~2011, Example Works Inc. All Rights Reserved. "+
	"\n*****************************************************";

	
	public static String getVersion(){
		return FUJITSU_FRAMEWORK_VERSION;	
	}

	public static void writeVersion(){
		logger.info(FUJITSU_FRAMEWORK_VERSION);
	}

    public static void main(String[] args) {
        System.out.println(getVersion());
    }

}
