package kr.belnonex.ffw.base.cfg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Layout class name plus its params keyed by param name.
 */
public class Layout {
    private String sclass = "";
    private Map params = null;

    public Layout() {

    }

    public String getSclass() {
        return sclass;
    }

    public void setSclass(String value) {
        this.sclass = value;
    }

    public void addParam(Param param) {
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put(param.getName(), param);
    }

    /**
     * Returns an empty map when none exist, as getParamNames returns an empty array.
     */
    public Map getParam() {
        if (params == null) {
            return new HashMap();
        }
        return params;
    }

    public Param getParamByName(String paramName) {
        // Throws NullPointerException if no param was ever added.
        return (Param)params.get(paramName);
    }

    public String[] getParamNames() {
        return getMapKeys(this.params);
    }

    /**
     * Key order follows HashMap iteration, not file order; returns an empty array for a null map.
     */
    private String[] getMapKeys(Map map) {
        if (map == null) {
            return new String[0];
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

}
