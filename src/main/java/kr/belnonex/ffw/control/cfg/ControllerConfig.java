/*
 * Root of the parsed configuration. It stores actions keyed by path, the form bean set, and a
 * service map created lazily in a form chosen from system properties.
 */
package kr.belnonex.ffw.control.cfg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

public class ControllerConfig {
    private Map actionMap = null;
    private CFormBeans forms = null;
    private Map services = null;
    private String contextPath = "";

    public ControllerConfig() {
        actionMap = new HashMap();
        // Starts with an empty form bean set so getCFormBean works even when the file has no
        // form-beans element.
        forms = new CFormBeans();
    }

    public void addCAction(CAction action) {
        // Actions are keyed by path, and a later action with the same path replaces the earlier
        // one.
        actionMap.put(action.getPath(), action);
    }

    public CAction getCAction(String key) {
        return (CAction) actionMap.get(key);
    }

    public String[] getCActionKeys() {
        return getMapKeys(actionMap);
    }

    public void addCFormBeans(CFormBeans forms) {
        this.forms = forms;
    }

    public CFormBeans getCFormBeans() {
        return this.forms;
    }

    public CFormBean getCFormBean(String key) {
        return forms.getCFormBean(key);
    }

    /**
     * When initServices leaves the map null, as it does for types other than LRU and CACHE, every
     * call runs initServices again and returns null.
     */
    public Map getServices() {
        if (services == null) {
            initServices();
        }
        return this.services;
    }

    public void initServices() {
        // Property names are built from container.name: with container.name=web1 this reads
        // container.web1.service.type and, for LRU, container.web1.cache.size. The type property
        // must be set, because equalsIgnoreCase is called on it.
        String conName = System.getProperty("container.name");
        String svcType =
                System.getProperty("container." + conName + ".service.type");
        services = null;
        if (svcType.equalsIgnoreCase("LRU")) {
            int cacheSize =
                    Integer.parseInt(System.getProperty("container." +
                                                        conName +
                                                        ".cache.size"));
            // The map is bounded at cacheSize entries and evicts the least recently used one.
            services = new LRUMap(cacheSize);
        } else if (svcType.equalsIgnoreCase("CACHE")) {
            // An unbounded map that keeps every entry.
            services = new HashMap();
        } else
            System.out.println("====> NOCACHE가 INIT되었음다.");

    }

    private String[] getMapKeys(Map map) {
        if (map == null) {
            return null;
        }

        String ret[] = new String[map.size()];
        int inc = 0;

        Iterator i = map.keySet().iterator();
        while (i.hasNext()) {
            ret[inc++] = (String) i.next();
        }

        return ret;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getContextPath() {
        return contextPath;
    }
}
