/*
 * Creates a new action object on each call by reflection, from the class name configured for the
 * URI.
 */
package kr.belnonex.ffw.control;

import kr.belnonex.ffw.control.cfg.CAction;
import kr.belnonex.ffw.control.cfg.ControllerConfig;

class ActionFactory {
	
	
	
	public static Object createAction(ControllerConfig moduleConfig, String uri) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		CAction cAction = moduleConfig.getCAction(uri);
		// The configured class needs an accessible no-argument constructor.
		return  Class.forName(cAction.getType()).newInstance();
	}
}
