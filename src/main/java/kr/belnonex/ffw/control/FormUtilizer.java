/*
 * Copies every request parameter into a map from name to its value array. It also records the
 * largest value count minus one as the row count and fetches the action's parameter setting from
 * the config entry for the request URI.
 */
package kr.belnonex.ffw.control;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import kr.belnonex.ffw.control.cfg.ControllerConfig;

class FormUtilizer {
    private int rows = 0;
    private Map params = null;
    private Enumeration enumeration = null;
    private String actionParameter = null;

    public FormUtilizer(ControllerConfig config, String uri,
                        HttpServletRequest request) {
        this.params = new HashMap();
        this.enumeration = request.getParameterNames();

        String key = "";
        String[] param = null;

        while (enumeration.hasMoreElements()) {
            key = (String) enumeration.nextElement();
            param = request.getParameterValues(key);
            if (param.length != 0) {
                // rows holds the highest value index over all parameters: a parameter sent three
                // times gives 2, and a single-valued form gives 0.
                if (param.length - 1 > rows) {
                    rows = param.length - 1;
                }
            }
            params.put(key, param);
        }
        // uri must match an action path in config, since getCAction returns the map's value for
        // that key.
        actionParameter = config.getCAction(uri).getParameter();
    }

    public Map getParameterMap() {
        return this.params;
    }

    public String getActionParameter() {
        return this.actionParameter;
    }

    public int getMaxRows() {
        return rows;
    }
}
