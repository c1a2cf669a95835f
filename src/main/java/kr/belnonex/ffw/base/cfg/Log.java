/*
 * Keeps appenders and categories in maps keyed by their names, each map created on the first add.
 * Name lists come from the maps' key sets, so their order follows HashMap iteration, not the XML.
 */
package kr.belnonex.ffw.base.cfg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Log {
    private Map appenders = null;
    private Map categories = null;

    public Log() {
    }

    public void addAppender(Appender appender) {
        if (this.appenders == null)
            this.appenders = new HashMap();
        // A second appender with the same name replaces the first.
        this.appenders.put(appender.getName(), appender);
    }

    public Map getAppenders() {
        return this.appenders;
    }

    public String[] getAppenderNames() {
        return getMapKeys(appenders);
    }

    public Appender getAppenderByName(String appenderName) {
        // The appenders map exists only after addAppender has run at least once.
        return (Appender)appenders.get(appenderName);
    }

    private String[] getMapKeys(Map map) {
        if (map == null) {
            // Returns null rather than an empty array when nothing of that kind was added.
            return null;
        }

        String[] ret = new String[map.size()];
        Iterator iterator = null;

        int inc = 0;
        iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            ret[inc++] = (String)iterator.next();
        }

        return ret;
    }

    public void addCategory(Category category) {
        if (this.categories == null)
            this.categories = new HashMap();
        this.categories.put(category.getName(), category);
    }

    public String[] getCategoryNames() {
        return getMapKeys(this.categories);
    }

    public Category getCategoryByName(String categoryName) {
        return (Category)categories.get(categoryName);
    }
}
