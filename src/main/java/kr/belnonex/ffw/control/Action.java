package kr.belnonex.ffw.control;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Action 클래스는 추상 클래스로서 execute()를 추상 메소드로 가진다. 따라서 사용자는 본 클래스를 상속받아야 만
 * execute()를 재정의할 수 있다.
 * @see DispatchAction
 */
public abstract class Action {

	/**
	 * Action 클래스의 execute() 메소드 <br>
	 * 이 execute()에서 업무 트랜젝션(ex.DAO 클래스)가 일어나는 곳<br>
	 * @param mapping
	 *            현재 서블릿이 가지고 놀 사상(mapping) 정보
	 * @param form
	 *            사용자로부터 넘어온 데이타를 가지고 있는 원자값 객채
	 * @param request
	 *            HttpServletRequest 객체
	 * @param response
	 *            HttpServletResponse 객체
	 * @return 이벤트 수행 후 넘어가게 될 곳의 정보
	 * @exception ActionException
	 *                예외발생시 서비스에서 넘어오는
	 */
	public abstract ActionForward execute(
				ActionMapping mapping,
				ActionForm form, 
				HttpServletRequest request,
				HttpServletResponse response) throws ActionException;
}
