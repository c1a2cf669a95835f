/*
 * Checked exception thrown from Action.execute; its four constructors only pass an optional
 * message and cause on to Exception.
 */
package kr.belnonex.ffw.control;

/**
 * ActionException class
 */
public class ActionException extends Exception {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8245310379590153279L;

	/**
	 * ActionException constructor
	 */
	public ActionException() {
        super();
	}

	/**
	 * ActionException constructor
	 */
	public ActionException(String message) {
		super(message);
	}
	
	/**
	 * ActionException constructor
	 */
   public ActionException(Throwable throwable) {
       // With only a cause, Exception uses the cause's toString as the message.
       super(throwable);
   }    
   
	/**
	 * ActionException constructor
	 */
   public ActionException(String message, Throwable throwable) {
       super(message, throwable);
   }    
}
