/*
 * A checked exception with an optional message; it adds nothing beyond the two Exception
 * constructors it passes through.
 */
package kr.belnonex.ffw.util.zip;

public class DataFormatException extends Exception {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 2219632870893641452L;

    /**
     * Constructor DataFormatException
     */
    public DataFormatException() {
        super();
    }

    /**
     * Constructor DataFormatException
     *
     * @param msg
     */
    public DataFormatException(String msg) {
        super(msg);
    }
}
