package kr.belnonex.ffw.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.cfg.svc.tobe.MiPlatformData;
import kr.belnonex.ffw.control.cfg.svc.tobe.MiPlatformHelper;

/**
 * A plain Action of the tests (/test.do, /busy.do in test-config.xml). It keeps the last form and request
 * encoding; go=name returns that forward with the parameters q, else ActionUtil.fork runs the method
 * named by cmd. While entered is set, a request waits inside until release.
 */
public class TestAction extends Action {
	/**
	 * Static so a test can read what the last request left here; volatile because the request runs
	 * on a server thread, not the test's.
	 */
	static volatile ActionForm form;
	static volatile String encoding;
	/**
	 * Set both or neither: execute counts entered down and then awaits release, so a test can hold
	 * a request inside the action.
	 */
	static volatile CountDownLatch entered, release;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ActionException {
		TestAction.form = form;
		encoding = request.getCharacterEncoding();
		try {
			if (entered != null) {
				entered.countDown();
				// An interrupt while waiting comes out as an ActionException through the catch
				// below.
				release.await();
			}
			// Without go, the method named by cmd runs through ActionUtil.fork.
			if (form.getParam("go").equals("")) {
				return ActionUtil.fork(this, mapping, form, request, response);
			}
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return mapping.findForward(form.getParam("go"), form.getParam("q"));
	}

	/** the rows of the form as the list of emp/list.jsp: EMPNO, ENAME and the form's type */
	public ActionForward rows(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		List list = new ArrayList();
		// One map per row of the form; a form without rows gives an empty list.
		while (form.hasNext()) {
			Map row = new HashMap();
			row.put("EMPNO", Integer.valueOf(form.getInt("EMPNO")));
			row.put("ENAME", form.getString("ENAME"));
			row.put("SAL", form.getClass().getSimpleName());
			list.add(row);
		}
		request.setAttribute("list", list);
		return null;
	}

	/** MiPlatform: the CURRENCY column SAL of ds_emp's first row as variable sal, and an empty array as dataset ds_none */
	public ActionForward mi(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		MiPlatformHelper helper = new MiPlatformHelper(request, response);
		MiPlatformData data = helper.getMiPlatformData("ds_emp");
		// Moves to the first row of ds_emp before SAL is read from it.
		data.hasNext();
		helper.setMessage("sal", data.getDataAsCurrency("SAL").toString());
		// A String[0][] gives ds_none with no rows; the answer holds just its dataset line.
		helper.addDataset("ds_none", helper.setArrayToDataset(new String[0][], helper.makeDataset()));
		helper.sendData();
		return null;
	}
}
