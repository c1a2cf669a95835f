/*
 * Helpers for action classes: writing an XML text response, and calling by reflection a handler
 * method named by the form's action parameter.
 */
package kr.belnonex.ffw.control;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ActionUtil
 */
public class ActionUtil {

	
	public static void sendAjaxResponse(
			HttpServletResponse response, 
			String data) throws IOException {
		
		// The content type with its charset is set before getWriter, so the writer encodes in
		// UTF-8.
		response.setContentType("text/xml; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.println(data);
		// Flushes but does not close, so more output can still be written to the response.
		out.flush();
	}
	
	public static void sendAjaxResponse(
			HttpServletResponse response, 
			StringBuffer data) throws IOException {
		
		sendAjaxResponse(response, data.toString());
	}



	/**
	 * Fork 기능 <br>
	 * @param action Action object
	 * @param mapping ActionMapping object
	 * @param form ActionForm object
	 * @param request HttpServletRequest object
	 * @param response HttpServletResponse object
	 */
	public static ActionForward fork(Action action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException {
		Method m = null;                                        // Method of dispatchMethod
		Object[] varmArg = null;                                // Object Array
		try {
			Class c = action.getClass();                        // Server side Action Class instance
			String actionParameterValue = form.getActionParameterValue(); // method name
			// getMethod finds only public methods, inherited ones included, with exactly these
			// four parameter types; the name is the action parameter's first value.
			m = c.getMethod(
					actionParameterValue, 
					new Class[] {
							ActionMapping.class,
							ActionForm.class,
							HttpServletRequest.class,
							HttpServletResponse.class
					});
			varmArg = new Object[] {mapping, form, request, response};
			// The handler's return value is discarded, and the forward is built from the parameter
			// value instead.
			m.invoke(action, varmArg);
		} catch (SecurityException e) {
			throw new ServletException(e);
		} catch (NoSuchMethodException e) {
			throw new ServletException(e);
		} catch (IllegalArgumentException e) {
			throw new ServletException(e);
		} catch (IllegalAccessException e) {
			throw new ServletException(e);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper, so the handler's own exception becomes the cause.
			throw new ServletException(e.getTargetException());
		} 
		// Example: an action parameter value of "list" calls list(...) and returns the forward
		// named "list".
		return mapping.findForward(form.getActionParameterValue());
	}
}
