/*
 * A checked exception whose printStackTrace prints only a composed message to standard output. The
 * two-argument form adds the cause's toString and its stack frames, one tab-indented frame per
 * line. The three-argument form adds the SQL and the cause's localized message.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

public class GauceHelperException extends Exception
{
  private static final long serialVersionUID = 334917072403802194L;
  
  private String message = "";
  private StackTraceElement[] stackElement = null;
  public GauceHelperException(String message)
  {
    super(message);
    this.message = message;
  }

  public GauceHelperException(String message, Throwable t)
  {
    super(message, t);
    this.message = message;

    stackElement = t.getStackTrace();
    
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < stackElement.length; i++) {
      sb.append("\t");
      sb.append(stackElement[i].toString());
      if(i != stackElement.length - 1) {
        sb.append("\n");
      }
    }
    
    this.message += "\n";
    this.message += t.toString() + "\n";
    this.message += sb.toString();
  }

  public GauceHelperException(String message, String sql, Throwable t)
  {
    // The cause is not passed to super here, so getCause returns null and only its stack frames
    // are kept.
    super(message);
    this.message = message 
                 + "\n" + "\t" + sql
                 + "\n" + "\t" + t.getLocalizedMessage();
    stackElement = t.getStackTrace();

  }

  public void printStackTrace()
  {
    System.out.println(message);
  }

  
  /**
   * Wraps the composed message between start and end markers in a new plain Exception.
   */
  public Exception getErrMsg(){
    return
      new Exception(
          "\n[START OF MAIN ISSUE]" 
         + message 
        + "\n" 
        + "[END OF MAIN ISSUE]" 
        );

  }
}
