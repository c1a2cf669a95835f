/*
 * Stores form bean definitions keyed by name. A bean added under an existing name replaces the
 * earlier one, and an unknown key gives null.
 */
package kr.belnonex.ffw.control.cfg;

import java.util.HashMap;
import java.util.Map;

public class CFormBeans {
    private Map forms = null;

    public CFormBeans() {
        this.forms = new HashMap();
    }

    public void addCFormBean(CFormBean form) {
        this.forms.put(form.getName(), form);
    }

    public Map getFormBeans() {
        return this.forms;
    }

    public CFormBean getCFormBean(String key) {
        return (CFormBean) forms.get(key);
    }
}
