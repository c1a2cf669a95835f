package kr.belnonex.ffw.model.cbd;

/**
 * @see CBD 처리에 사용할 예외처리 클래스
 */
public class WrapperHelperException extends Exception 
{

	private static final long serialVersionUID = -4583923363626717292L;

	/**
	 * @param msg error message of exception
	 * @param cause cause of the exception
	 */
	public WrapperHelperException(String msg, java.lang.Throwable cause) 
	{
		// Keeps the cause so stack traces show the underlying SQL or reflection error.
		super(msg, cause);
	}

}
