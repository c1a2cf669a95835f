/*
 * Checked exception carrying a message and its underlying cause.
 */
package kr.belnonex.ffw.model.cbd;

/**
 * 
 * WrapperHelperUtilException.java
 *
 */
public class WrapperHelperUtilException extends Exception {
    
	private static final long serialVersionUID = -5998847225445909333L;

    public WrapperHelperUtilException(String message, Throwable e) {
        super(message, e);
    }
}
