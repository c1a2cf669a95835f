package kr.belnonex.ffw.control;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.cfg.CAction;
import kr.belnonex.ffw.control.cfg.ConfigDigester;
import kr.belnonex.ffw.control.cfg.ControllerConfig;

import org.apache.log4j.Logger;

/**
 * ActionServlet
 *
 */
public class ActionServlet extends HttpServlet {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5399931310500904798L;
	private static Logger logger = Logger.getLogger(ActionServlet.class);
	/**
	 * Static, so every instance of this servlet class shares them, and the last init to run sets
	 * them for all.
	 */
	private static boolean disabled      = false;               // Process 사용 여부 selective
	private static String forcedRedirect = "";                  // Process 사용 불가시 이동할 URL
	private ControllerConfig config  = null;                    // config.xml object
	private String configPath        = null;                    // config.xml 경로 정보
	private String characterEncoding = null;                    // request encoding type
	private boolean debug            = false;                   // Process 정보 출력 여부
	private String[] reloadURL       = null;                    // config.xml reload URL 지정
	

	/**
	 * handles config reload requests <br>
	 */
	public boolean callConfigReloader(HttpServletRequest request, HttpServletResponse response) {
		if (reloadURL != null) {
			// Only the first reload URL is matched against the request URI, by suffix. The whole
			// list goes to the remote reloader.
			if (reloadURL[0].endsWith(ProcessUtil.processURI(request))) {
				String reload = nvl(request.getParameter("reload"));
				PrintWriter out = null;
				if (reload.equals("true")) {
					// local config reload
					initModuleConfig();
					// If digest throws, config keeps its previous object, so initServices runs on
					// the old configuration.
					config.initServices();
					try {
						out = response.getWriter();
						out.println("<html>");
						out.println("Reloaded config.xml infomation of [http://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "]");
						out.println("</html>");
					} catch (Exception e) {}
				} else {
					// remote config reload
					OnLineConfigReloader onLineConfigReloader = new OnLineConfigReloader();
					onLineConfigReloader.callURI(reloadURL);
					try {
						out = response.getWriter();
						out.println("<html>");
						out.println("done");
						out.println("</html>");
					} catch (Exception e) {}
				}
				// Returning true makes doGet/doPost skip normal processing for this request.
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * servlet service()
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Errors are logged here and not rethrown, so the container sees every request as
			// completed.
			if (callConfigReloader(request, response) == false) {
				process(request, response);
			}
		} catch (OutOfMemoryError e) {
			logger.error("", e);
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			logger.error(ProcessUtil.processURI(request) + ProcessUtil.getQueryString(request), e);
		}
	}

	/**
	 * servlet service()
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		try {
			if (callConfigReloader(request, response) == false) {
				process(request, response);
			}
		} catch (OutOfMemoryError e) {
			logger.error("", e);
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			logger.error(ProcessUtil.processURI(request) + ProcessUtil.getQueryString(request), e);
		}
	}

	/**
	 * servlet init
	 */
	public void init() throws ServletException {
		// initInternal must run first because it sets configPath, which initModuleConfig reads.
		initInternal();
		initModuleConfig();
	}

	/**
	 * servlet initInternal
	 */
	public void initInternal() {
		try {
			String relativePath  = getInitParameter("relative-path");
			configPath        = getInitParameter("config");
			if (nvl(relativePath).equals("true")) {
				// relative-path "true" resolves config against the web application root.
				configPath    = super.getServletContext().getRealPath("/") + configPath;
			}
			characterEncoding = getInitParameter("encoding");
			disabled          = toBoolean(getInitParameter("disabled"));
			forcedRedirect    = getInitParameter("forced-redirect");
			
			if (nvl(getInitParameter("reload-url")) != null && !nvl(getInitParameter("reload-url")).equals("")) {
		    	// reload-url is a comma-separated list.
		    	reloadURL         = ProcessUtil.split(nvl(getInitParameter("reload-url")), ",", -1);
			}

			if (getInitParameter("process-debug") != null && getInitParameter("process-debug").equals("true")) {
				debug = true;
			}

			// Without container-name, setProperty throws NullPointerException. Because this is the
			// last step, the catch only logs it and the earlier settings stay.
			System.setProperty("container.name", getInitParameter("container-name"));
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * public initModuleConfig <br>
	 * config.xml 정보를 읽어 들인다.<br>
	 */
	public void initModuleConfig() {
		try {
			config = ConfigDigester.digest(configPath);
			config.setContextPath(super.getServletContext().getRealPath("/"));
			logger.info("INFO - Pattern-Java Framework config.xml reloaded");
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * public setCharacterEncoding <br>
	 * @param request
	 * @param response
	 */
	public void setCharacterEncoding(HttpServletRequest request, HttpServletResponse response) {
		try {
			if (characterEncoding != null && !characterEncoding.equals("")) {
				request.setCharacterEncoding(characterEncoding);
			}
		} catch (UnsupportedEncodingException e) {
			logger.error("", e);
		}
	}


	/**
	 * public end-point <br>
	 * Process의 전체 구간 관리. 처리는 메소드들과 클래스들의 조합에 의해 이루어 짐. <br>
	 * 이 메소드는 한번의 이벤트 받아와 Action 클래스를 실행시키고 forward 또는 redirect 한다.<br>
	 * HttpServletRequest 정보를 통해 실행시킬 Action 클래스 정보를 ActionMapping에 저장한다 <br>
	 * 그리고 그 mapping객체로 ProcessUtil.execute를 호출한다.
	 * 
	 * @param request
	 *            HttpServletRequest 객체
	 * @param response
	 *            HttpServletResponse 객체
	 * @exception Exception
	 *                처리 중 예외가 발생할 경우
	 */
	public void process(HttpServletRequest request, HttpServletResponse response) throws Exception {
		setCharacterEncoding(request, response);                                  // 인코딩 처리 (parameter 를 읽기 전에)
		String processDisabled = nvl(request.getParameter("processDisabled"));
		
		// Either the static disabled flag or a processDisabled=true request parameter sends the
		// request to forcedRedirect.
		boolean requestDisabled = disabled || processDisabled.equals("true");
		
		if (requestDisabled == false) {
			CAction cAction = ProcessUtil.getCAction(config, request);
			if (ProcessUtil.isThreadEnable(cAction)) {
				if (ProcessUtil.isMaxThread(cAction)) {
					try {
						// At the limit the counter was not increased, so returning here, before
						// the try, keeps it balanced with decreaseCurrentThread.
						response.sendRedirect(cAction.getTemporary());
					} catch (Exception e) {
						logger.error(e);
					}
					return;
				} else {
					ProcessUtil.increaseCurrentThread(cAction);
				}
			}
            
			ControlTimer elapse = new ControlTimer();
			try {
				processRecord("start", null, elapse);
				// From here the request may be a MultipartRequest wrapper, and every later step
				// receives it.
				request  = processMultipart(request);                             // Multipart 여부
				ActionMapping mapping = null;                                     // 사상 테이블을 객체화한 부분
				ActionForward forward = null;
				mapping = ProcessUtil.mapping(config, request);
				forward = ProcessUtil.execute(config, mapping, request, response); // 실질적으로 업무가 일어나는 시점
				if (ProcessUtil.isRedirect(config, request, forward.getName())) { // request 에 의해서 redirect 여부 판별
					ProcessUtil.redirect(request, response, forward);
				} else {
					ProcessUtil.forward(request, response, forward);
				}
			} finally {
				if (ProcessUtil.isThreadEnable(cAction)) {                        // 실패해도 thread 를 돌려준다
					ProcessUtil.decreaseCurrentThread(cAction);
				}
			}
			// Skipped when an exception leaves the try, so the elapsed time is logged only for
			// requests that complete.
			processRecord("end", request, elapse);
		} else {
			ProcessUtil.useForcedRedirect(forcedRedirect, response);
		}
	}

	/**
	 * protected processMultipart <br>
	 * @param request
	 */
	protected HttpServletRequest processMultipart(HttpServletRequest request) {
		if (!"POST".equalsIgnoreCase(request.getMethod())) {
			return request;
		}
		// startsWith is used because the header carries a boundary parameter after the type.
		if (request.getContentType() != null && request.getContentType().startsWith("multipart/form-data")) {
			return new MultipartRequest(request);
		} else {
			return request;
		}
	}

	/**
	 * private processRecord. <br>
	 * @param status
	 * @param request
	 * @param elapse
	 */
	private void processRecord(String status, HttpServletRequest request, ControlTimer elapse) {
		if (debug == true) {
			// The start call passes a null request; only the end branch reads it.
			if (status.startsWith("start")) {
				elapse.start();
			} else {
				elapse.stop();
				logger.info("▒▒▒▒▒ PROCESS: " + ProcessUtil.processURI(request) + ProcessUtil.getQueryString(request)+ "\n" + "ELAPSED: " + elapse.getTime());
			}
		}
	}

	/**
	 * config destroy.<br>
	 */
	protected void destroyConfig() {
		config = null;
	}


	// ---------------------------------------------------------------------------------------------
	// query methods
	// ---------------------------------------------------------------------------------------------
	/**
	 * private string to boolean.<br>
	 * @param param
	 */
	private boolean toBoolean(String param) {
		boolean ret = false;
		// Only the exact lowercase "true" turns a flag on.
		if (param != null && param.equals("true")) {
			ret = true;
		}
		return ret;
	}

	/**
	 * private nvl. <br>
	 * @param param
	 */
	private String nvl(String param) {
		return param != null ? param : "";
	}
}
