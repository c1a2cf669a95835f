/*
 * Turns a parsed Log into log4j property keys and applies them with PropertyConfigurator. For each
 * appender it writes a logger line and the appender class. It then writes the appender's params
 * except Threshold, the layout class and the layout params, all under log4j.appender.<name>. Each
 * appender needs a non-null type, a Threshold param and a layout, because each of these is
 * dereferenced without a check.
 */
package kr.belnonex.ffw.base.cfg;

import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class LogConfigure {
    public static void toLog4jProperty(Log log) {
        Properties properties = new Properties();

        String[] appenderNames = null;
        String[] paramNames = null;

        appenderNames = log.getAppenderNames();
        Appender appender = null;
        Layout layout = null;
        Param param = null;

        for (int i = 0; i < appenderNames.length; i++) {
            appender = log.getAppenderByName(appenderNames[i]);
            // For example, an appender stdout of type rootLogger with Threshold DEBUG gives
            // log4j.rootLogger=DEBUG,stdout, while any other type gives
            // log4j.logger.stdout=DEBUG,stdout. If several appenders are rootLogger, the last one
            // in map order wins.
            if (appender.getType().equals("rootLogger")) {
                properties.setProperty(
                    "log4j.rootLogger"
                ,   appender.getParamByName("Threshold").getValue()+ "," + appender.getName());
            } else {

                properties.setProperty(
                    new StringBuffer().append("log4j").append(".")
                        .append("logger").append(".")
                        .append(appender.getName()).toString()
                ,   appender.getParamByName("Threshold").getValue()+ "," + appender.getName());
            }


            // For example, log4j.appender.stdout is set to the class attribute read from the XML.
            properties.setProperty(
                new StringBuffer().append("log4j").append(".")
                    .append("appender").append(".")
                    .append(appender.getName()).toString()
            ,   appender.getSclass());

            paramNames = appender.getParamNames();
            for (int j = 0; j < paramNames.length; j++) {
                param = appender.getParamByName(paramNames[j]);
                // Threshold is the logger level above, not an appender property.
                if (!(param.getName().equals("Threshold")))
                properties.setProperty(
                    new StringBuffer().append("log4j").append(".")
                        .append("appender").append(".")
                        .append(appender.getName()).append(".")
                        .append(param.getName()).toString()
                ,   param.getValue());
            }

            layout = appender.getLayout();
            // Layout params come from getParamNames, which yields an empty array when there are
            // none, so a layout without params adds only this class line.
            properties.setProperty(
                new StringBuffer().append("log4j").append(".")
                .append("appender").append(".")
                .append(appender.getName()).append(".")
                .append("layout").toString()
            ,   layout.getSclass());

            paramNames = layout.getParamNames();
            for (int j = 0; j < paramNames.length; j++) {
                param = layout.getParamByName(paramNames[j]);
                properties.setProperty(
                    new StringBuffer().append("log4j").append(".")
                    .append("appender").append(".")
                    .append(appender.getName()).append(".")
                    .append("layout").append(".")
                    .append(param.getName()).toString()
                ,   param.getValue());
            }
        }

        // Applied once, after all keys have been collected, so log4j receives the whole set
        // together.
        PropertyConfigurator.configure(properties);
    }

}
