package kr.belnonex.ffw.control;

import java.util.Map;

import kr.belnonex.ffw.control.cfg.Forward;

import org.apache.log4j.Logger;

/**
 * ActionForward
 */
public class ActionForward {
	private static Logger logger      = Logger.getLogger(ActionForward.class);
	private Map mapping    = null;
	private String name    = null;
	private String parameters = null;

	/**
	 * ActionForward constructor<br>
	 * 
	 * @param mapping 현재 서블릿이 가지고 놀 사상(mapping) 정보
	 * @param name forward 이름
	 */
	public ActionForward(Map mapping, String name) {
		this.mapping = mapping;
		this.name    = name;

		if (name == null || name.equals("")) {
			logger.error("[ERROR]Framework can't decide where you want to go. Please write where you want to go in your Action class.");
		}
	}


	/**
	 * ActionForward constructor<br>
	 * 
	 * @param mapping 현재 서블릿이 가지고 놀 사상(mapping) 정보
	 * @param name forward 이름
	 * @param parameters 넘어가는 parameters
	 */
	public ActionForward(Map mapping, String name, String parameters) {
		this.mapping = mapping;
		this.name    = name;

		if (name == null || name.equals("")) {
			logger.error("[ERROR]Framework can't decide where you want to go. Please write where you want to go in your Action class.");
		}

		this.parameters = parameters;
	}

	/**
	 * path getter
	 */
	public String getPath() {
		// name must be a key of mapping whose value is a Forward; otherwise this throws
		// NullPointerException or ClassCastException.
		return ((Forward)mapping.get(name)).getPath();
	}

	public String getName() {
		return name;
	}

	/**
	 * get empty string instead of null
	 */
	private String nvl(String param) {
		return param != null ? param : "";
	}

	/**
	 * parameter getter
	 */
	public String getParameters() {
		return nvl(parameters);
	}
}
