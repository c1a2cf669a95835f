package kr.belnonex.ffw.control;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.cfg.CAction;
import kr.belnonex.ffw.control.cfg.CFormBean;
import kr.belnonex.ffw.control.cfg.CServicePart;
import kr.belnonex.ffw.control.cfg.ControllerConfig;
import kr.belnonex.ffw.control.cfg.Forward;
import kr.belnonex.ffw.control.cfg.svc.ServiceDigester;
import kr.belnonex.ffw.control.cfg.svc.shift.GauceServiceDigester;
import kr.belnonex.ffw.control.cfg.svc.shift.Service;

/**
 * ProcessUtil <br>
 * ActionServlet 이 한 번의 요청을 처리할 때 쓰는 static 메소드 모음.<br>
 * URI 해석, Action 실행, service.xml 읽기(캐시), thread 제한, forward/redirect.
 */
public class ProcessUtil {

	/**
	 * request URI 에서 context path 를 뺀 부분 (ex. /emp.do) : config.xml 의 action path.<br>
	 * @param request HttpServletRequest 객체
	 */
	public static String processURI(HttpServletRequest request) {
		// Example: context /app and URI /app/emp.do give /emp.do. With the root context the path
		// is empty and the whole URI is returned.
		return request.getRequestURI().substring(request.getContextPath().length());
	}

	/**
	 * "?" + query string, 없으면 "".<br>
	 * @param request HttpServletRequest 객체
	 */
	public static String getQueryString(HttpServletRequest request) {
		return request.getQueryString() != null ? "?" + request.getQueryString() : "";
	}

	/**
	 * 문자열을 delim 으로 나누어 각각 trim 한다.<br>
	 * @param str 나눌 문자열
	 * @param delim 구분자
	 * @param limit String.split 의 limit
	 */
	public static String[] split(String str, String delim, int limit) {
		// delim is a regular expression, so characters such as | or . must be escaped. Trimming
		// comes after the split, so " a , b" split on "," gives {"a","b"}.
		String[] ret = str.split(delim, limit);
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ret[i].trim();
		}
		return ret;
	}

	/**
	 * 요청된 URI 의 action 정보.<br>
	 * @param config config.xml object
	 * @param request HttpServletRequest 객체
	 */
	public static CAction getCAction(ControllerConfig config, HttpServletRequest request) {
		return config.getCAction(processURI(request));
	}

	/**
	 * 요청된 action 의 forward 들 (ActionMapping).<br>
	 * @param config config.xml object
	 * @param request HttpServletRequest 객체
	 */
	public static ActionMapping mapping(ControllerConfig config, HttpServletRequest request) {
		return (ActionMapping) getCAction(config, request).getForwards();
	}

	/**
	 * form 을 만들고 Action 을 실행하여 이동할 곳을 돌려준다.<br>
	 * Action 은 execute, DispatchAction 은 parameter 값의 메소드, 그 외(ForwardAction)는
	 * parameter 값의 forward.<br>
	 * @param config config.xml object
	 * @param mapping 요청된 action 의 forward 들
	 * @param request HttpServletRequest 객체
	 * @param response HttpServletResponse 객체
	 * @exception Exception Action 실행 중 예외
	 */
	public static ActionForward execute(
			ControllerConfig config,
			ActionMapping mapping,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String uri = processURI(request);
		CAction cAction = config.getCAction(uri);
		FormUtilizer utilizer = new FormUtilizer(config, uri, request);
		CFormBean formBean = config.getCFormBean(cAction.getName());
		// Without a form-bean for the action's name, a plain ActionForm is used. The form-bean
		// type must have a public no-argument constructor for newInstance.
		ActionForm form = formBean != null ? (ActionForm) Class.forName(formBean.getType()).newInstance() : new ActionForm();
		// The form is filled before the action is created, so the Action already sees the
		// parameters, the service and max rows.
		form.doInit(utilizer.getParameterMap(), utilizer.getActionParameter(), getService(config, cAction), utilizer.getMaxRows());

		Object action = ActionFactory.createAction(config, uri);
		if (action instanceof Action) {
			return ((Action) action).execute(mapping, form, request, response);
		} else if (action instanceof DispatchAction) {
			return ((DispatchAction) action).execute(action, mapping, form, request, response);
		} else {
			// Neither Action nor DispatchAction: the action parameter's value is used directly as
			// the forward name.
			return mapping.findForward(form.getActionParameterValue());
		}
	}

	/**
	 * action 의 service-part xml 들을 읽은 Service. service-type 이 LRU, CACHE 이면 xml 값으로
	 * config.getServices() 에 두고, NOCACHE 이면 매번 새로 읽는다.<br>
	 * @param config config.xml object
	 * @param cAction action 정보
	 */
	private static Object getService(ControllerConfig config, CAction cAction) throws Exception {
		CServicePart part = cAction.getCServicePart();
		if (part == null || part.getXmls() == null) {
			return null;
		}
		Map services = config.getServices();
		// No cache map in config means the xml files are read again on every request.
		if (services == null) {
			return readService(config, part);
		}
		// The read happens inside the lock, so concurrent requests for the same xml read it only
		// once. They wait on that first read.
		synchronized (services) {
			// Keyed by part.getXml(), so parts with equal getXml() share one Service.
			Object service = services.get(part.getXml());
			if (service == null) {
				service = readService(config, part);
				services.put(part.getXml(), service);
			}
			return service;
		}
	}

	/**
	 * service xml 들을 읽어 첫 번째 Service 에 합친다. locator 가 shift 이면 gauce 정의도 읽는다.<br>
	 * @param config config.xml object
	 * @param part action 의 service-part
	 */
	private static Service readService(ControllerConfig config, CServicePart part) throws Exception {
		String locator = part.getLocator();
		if (locator == null) {
			// No locator on the part: falls back to the system property
			// container.<container.name>.default.locator.
			locator = System.getProperty("container." + System.getProperty("container.name") + ".default.locator");
		}
		String[] xmls = part.getXmls();
		Service service = null;
		Service next = null;
		String path = null;
		for (int i = 0; i < xmls.length; i++) {
			// Each xml resolves under the context path only when relative-path is exactly "true";
			// any other value uses it as given.
			path = part.getRelativePath().equals("true") ? new File(config.getContextPath(), xmls[i]).getPath() : xmls[i];
			next = "shift".equals(locator) ? GauceServiceDigester.digest(path) : ServiceDigester.digest(path);
			// The first file's Service is the one returned, and later files only add their queries
			// and gauces to it. An empty xml list returns null.
			if (service == null) {
				service = next;
			} else {
				service.addQueries(next.getQuerys());
				service.addGauces(next.getGuaces());
			}
		}
		return service;
	}

	/**
	 * action 에 thread 제한이 있는지 (thread 가 -1 이 아님).<br>
	 * @param cAction action 정보
	 */
	public static boolean isThreadEnable(CAction cAction) {
		// "-1" means no limit. Any other value must parse as an int in isMaxThread.
		return !cAction.getThread().equals("-1");
	}

	/**
	 * 실행 중인 요청 수가 thread 제한에 이르렀는지.<br>
	 * @param cAction action 정보
	 */
	public static boolean isMaxThread(CAction cAction) {
		// Same monitor as increaseCurrentThread and decreaseCurrentThread. Example: thread "5"
		// with 5 running returns true.
		synchronized (cAction) {
			return cAction.getCurrentThread() >= Integer.parseInt(cAction.getThread());
		}
	}

	/**
	 * 실행 중인 요청 수 증가.<br>
	 * @param cAction action 정보
	 */
	public static void increaseCurrentThread(CAction cAction) {
		synchronized (cAction) {
			cAction.setCurrentThread(cAction.getCurrentThread() + 1);
		}
	}

	/**
	 * 실행 중인 요청 수 감소.<br>
	 * @param cAction action 정보
	 */
	public static void decreaseCurrentThread(CAction cAction) {
		synchronized (cAction) {
			// Each increaseCurrentThread needs a matching call here, or the count stays high and
			// isMaxThread keeps answering true.
			cAction.setCurrentThread(cAction.getCurrentThread() - 1);
		}
	}

	/**
	 * 요청된 action 의 forward name 이 redirect="true" 인지.<br>
	 * @param config config.xml object
	 * @param request HttpServletRequest 객체
	 * @param name forward 이름
	 */
	public static boolean isRedirect(ControllerConfig config, HttpServletRequest request, String name) {
		Forward forward = getCAction(config, request).getForward(name);
		// Only the exact string "true" redirects; an unknown forward name is not a redirect.
		return forward != null && "true".equals(forward.getRedirect());
	}

	/**
	 * context path + forward path + parameters 로 redirect. Action 이 이미 응답했으면(committed) 하지 않는다.<br>
	 * @param request HttpServletRequest 객체
	 * @param response HttpServletResponse 객체
	 * @param forward 이동할 곳
	 */
	public static void redirect(HttpServletRequest request, HttpServletResponse response, ActionForward forward) throws IOException {
		if (!response.isCommitted()) {
			// A redirect goes through the client, so the context path is added here; forward below
			// takes a context-relative path.
			response.sendRedirect(request.getContextPath() + forward.getPath() + forward.getParameters());
		}
	}

	/**
	 * forward path + parameters 로 forward. Action 이 이미 응답했으면(committed) 하지 않는다.<br>
	 * @param request HttpServletRequest 객체
	 * @param response HttpServletResponse 객체
	 * @param forward 이동할 곳
	 */
	public static void forward(HttpServletRequest request, HttpServletResponse response, ActionForward forward) throws ServletException, IOException {
		if (!response.isCommitted()) {
			request.getRequestDispatcher(forward.getPath() + forward.getParameters()).forward(request, response);
		}
	}

	/**
	 * Process 사용 불가시 forced-redirect URL 로 이동.<br>
	 * @param url forced-redirect URL
	 * @param response HttpServletResponse 객체
	 */
	public static void useForcedRedirect(String url, HttpServletResponse response) throws IOException {
		// Unlike redirect, no isCommitted check is made, and sendRedirect throws
		// IllegalStateException on a committed response.
		response.sendRedirect(url);
	}
}
