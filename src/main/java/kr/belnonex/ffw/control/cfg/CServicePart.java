/*
 * Holds a service part's settings and splits the comma-separated delegate and xml values into
 * trimmed arrays as soon as each is set, so the array getters reflect the last setter call.
 */
package kr.belnonex.ffw.control.cfg;

public class CServicePart {
    private String locator = null;
    private String delegate = null;
    private String xml = null;
    private String[] delegates = null;
    private String[] xmls = null;
    private String relativePath = null;

    public CServicePart() {
    }

    public String getDelegate() {
        return this.delegate;
    }

    public void setDelegate(String delegate) {
        this.delegate = delegate;
        // The array is computed here rather than in the getter; for example "A, B" becomes ["A",
        // "B"].
        this.delegates = trim(toArray(getDelegate()));
    }

    public void setLocator(String locator) {
        this.locator = locator;
    }

    public String getLocator() {
        return this.locator;
    }

    public void setXml(String xml) {
        this.xml = xml;
        this.xmls = trim(toArray(getXml()));

    }

    public String getXml() {
        return this.xml;
    }

    public String[] getXmls() {
        return this.xmls;
    }

    public String[] getDelegates() {
        return this.delegates;
    }

    private String[] toArray(String param) {
        // param must not be null. Strings of length 0 or 1 give null, so "x" gives null while
        // "x,y" gives ["x", "y"].
        return (param.length() > 1) ? param.trim().split(",") : null;
    }

    private String[] trim(String[] param) {
        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                // Trims the elements in place and returns the same array.
                param[i] = param[i].trim();
            }
            return param;
        } else {
            return param;
        }
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getRelativePath() {
        // Any letter case of "true" gives "true"; null and every other value give "false".
        if (nvl(this.relativePath).toLowerCase().equals("true"))
            return "true";
        return "false";

    }

    public String nvl(String param) {
        return param != null ? param : "";
    }
}
