/*
 * An IOException subtype with an optional message, so callers that already handle IOException
 * catch it without an extra clause.
 */
package kr.belnonex.ffw.util.zip;

import java.io.IOException;

public class ZipException extends IOException {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 8000196834066748623L;

    /**
     * Constructor ZipException
     */
    public ZipException() {
        super();
    }

    /**
     * Constructor ZipException
     *
     * @param msg
     */
    public ZipException(String msg) {
        super(msg);
    }
}
