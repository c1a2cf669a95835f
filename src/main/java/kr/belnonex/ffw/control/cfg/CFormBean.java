package kr.belnonex.ffw.control.cfg;

/**
 * One form-bean definition: the name an action refers to and the ActionForm class to create.
 */
public class CFormBean {
    private String name = "";
    private String type = "";

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ProcessUtil.execute loads this with Class.forName, so it must be a fully qualified class
     * name.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
