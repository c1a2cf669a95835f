package kr.belnonex.ffw.control.cfg;

/**
 * One forward of an action: its name, the path to go to, and whether to redirect ("true") rather
 * than forward.
 */
public class Forward {
    private String name = "";
    private String path = "";
    /**
     * Only the exact string "true" makes ProcessUtil.isRedirect answer true; the empty default and
     * any other value mean forward.
     */
    private String redirect = "";

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRedirect() {
        return this.redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
