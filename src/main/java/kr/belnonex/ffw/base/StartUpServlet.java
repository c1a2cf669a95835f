/*
 * Loads the global configuration when the container initializes this servlet, and reloads it when
 * a request carries reload=true. Any other GET or POST gets a warning page.
 */
package kr.belnonex.ffw.base;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StartUpServlet extends HttpServlet {

	private static final long serialVersionUID = -7317339591468739000L;
	private String globalConfigPath = null;
	/**
	 * When relative-path is "true", the real path of the context root is prefixed by plain
	 * concatenation, e.g. "/srv/app/" plus "conf/global.xml". Without a global.config parameter,
	 * and with relative-path not "true", nothing is loaded.
	 */
	public void init() throws ServletException {
		String relativePath = getInitParameter("relative-path");	
		globalConfigPath = getInitParameter("global.config");
		if(nvl(relativePath).equals("true")){
			globalConfigPath = super.getServletContext().getRealPath("/")+globalConfigPath;
		}
		if(globalConfigPath!=null)Configure.exetern(globalConfigPath);
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	 	throws IOException {
		process(request,response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) 
		throws IOException {
		process(request,response);
	}

	public void process(HttpServletRequest request, HttpServletResponse response) 
		throws IOException {
		// nvl turns a missing parameter into an empty string, so equals is never called on null.
		String reload = nvl(request.getParameter("reload"));

		if(reload.equals("true")){
			System.out.println("----------------->");
			// A reload reuses the path that init resolved.
			Configure.exetern(globalConfigPath);
		}else{
			warning(request,response);
		}
	}

	public void warning(HttpServletRequest req, HttpServletResponse res) 
	 	throws IOException{
		PrintWriter out = res.getWriter();
		out.println("<html>\n");
		out.println("<body><font color='red' size='20'> Warning!!!</font><br>\n");
		out.println("<font color='black'> This servlet can't be used for web application.</font><br></body>\n");

	}
    
	/**
	 * Maps null to an empty string and returns any other value unchanged.
	 */
	public static String nvl(String param){
		return param!=null?param:"";
	}

}
