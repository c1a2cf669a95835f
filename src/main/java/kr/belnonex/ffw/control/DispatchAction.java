package kr.belnonex.ffw.control;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * DispatchAction은 action parameter 값과 같은 이름의 메소드를 찾아 호출해 주는 추상 클래스이다.
 * @see Action
 */
public abstract class DispatchAction {
	
	private static Logger logger = Logger.getLogger(DispatchAction.class);
	
	
    /**
     * DispatchAction의 execute() 메소드 <br>
     * form의 action parameter 값과 같은 이름의 메소드를 action 객체에서 찾아 호출한다. <br>
     * @param action 이벤트 처리와 업무 트랜젝션(Dispatch 호출)을 수행할 클래스 객체
     * @param mapping 현재 서블릿이 가지고 놀 사상(mapping) 정보
     * @param form 사용자로부터 넘어온 데이타를 가지고 있는 원자값 객채
     * @param request HttpServletRequest 객체
     * @param response HttpServletResponse 객체
     * @exception ActionException 이벤트 수행중 발생한 예외
     * @return 이벤트 수행 후 넘어가게 될 곳의 정보
     */  
	protected ActionForward execute(
    		Object action, 
    		ActionMapping mapping, 
    		ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) throws ActionException {
		Method m = null;                                        // Method of dispatchMethod
		Object[] varmArg = null;                                // Object Array
		try {
			// Unlike Action, the target comes in as a parameter, so the dispatched method may live
			// on any object.
			Class c = action.getClass();                        // Server side Action Class instance
			String actionParameterValue = form.getActionParameterValue(); // method name
			// Only public methods with exactly these four parameter types are found. A null action
			// parameter value ends in the final catch.
			m = c.getMethod(
					actionParameterValue, 
					new Class[] {
							ActionMapping.class,
							ActionForm.class,
							HttpServletRequest.class,
							HttpServletResponse.class
					});
			logger.debug("▷▶ Current Dispatched Class[" + action.getClass().getName() + "." + m.getName() + "]");
			varmArg = new Object[] {mapping, form, request, response};
			// The method must return an ActionForward or null; any other return value causes
			// ClassCastException, which the last catch reports.
			return (ActionForward) m.invoke(action, varmArg);
		} catch (SecurityException e) {
            throw new ActionException("DispatchAction.execute\n" + 
            						  "class can't be started because of security\n" +  
            						  "check your class it must be public class(java.lang.SecurityException).\n" +
            						  getStackTraceByString(e));
		} catch (NoSuchMethodException e) {
            throw new ActionException("DispatchAction.execute\n" + 
            						  "can't find your method(java.lang.NoSuchMethodException was raised).\n" + 
            						  getStackTraceByString(e));
		} catch (IllegalArgumentException e) {
            throw new ActionException("DispatchAction.execute\n" + 
            						  "can't be started because of the number of arguments(java.lang.IllegalArgumentException).\n" + 
            						  getStackTraceByString(e));
		} catch (IllegalAccessException e) {
            throw new ActionException("DispatchAction.execute\n" + 
            						  "can't be accessed by an access option on your class(java.lang.IllegalAccessException).\n" + 
            						  getStackTraceByString(e));
		} catch (InvocationTargetException e) {
            // No cause is set. The message carries the stack trace text instead, including the
            // target's own trace.
            throw new ActionException("DispatchAction.execute\n" + 
            						  "can't be executed. programer writes incorrect code \n" + 
            						  "his user defined Action class(java.lang.InvocationTargetException).\n" + 
            						  getStackTraceByString(e));
		} catch (Exception e) {
            throw new ActionException("DispatchAction.execute\n" + 
					  				  "there is an error.\n" + 
					  				  getStackTraceByString(e));
		}
	}

	/**
     * DispatchAction의 stack trace
	 * @param e 예외 객체
	 */
	private String getStackTraceByString(Exception e) {
		// Converts the bytes with the platform default charset.
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(baos));
		return baos.toString();
	}
}
