package kr.belnonex.ffw.example;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.ActionForm;
import kr.belnonex.ffw.control.ActionForward;
import kr.belnonex.ffw.control.ActionMapping;
import kr.belnonex.ffw.control.ActionUtil;
import kr.belnonex.ffw.control.DispatchAction;
import kr.belnonex.ffw.control.cfg.svc.shift.GauceHelper;
import kr.belnonex.ffw.control.cfg.svc.shift.GauceHelper2;
import kr.belnonex.ffw.control.cfg.svc.shift.GauceHelperException;
import kr.belnonex.ffw.control.cfg.svc.shift.Service;
import kr.belnonex.ffw.control.cfg.svc.tobe.MiPlatformData;
import kr.belnonex.ffw.control.cfg.svc.tobe.MiPlatformHelper;
import kr.belnonex.ffw.model.SqlWrapper;

import com.gauce.GauceDataSet;
import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.PlatformData;

/**
 * 예제 Action: config.xml 의 parameter(cmd) 값과 같은 이름의 메소드가 실행된다.
 */
public class EmpAction extends DispatchAction {

	/**
	 * 사원 목록을 request 의 list 속성에 담아 list 로 이동한다.
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Service service = (Service) form.getService();
		// empList must exist in this action's service xml. form.getService() is null for an action
		// with no service-part.
		List list = new EmpDAO().list(service.getQuery("empList"));
		request.setAttribute("list", list);
		return mapping.findForward("list");
	}

	/**
	 * Ajax: 사원 목록을 XML(t/r/c)로 응답한다. 응답이 끝났으므로 list 로 이동하지 않는다.
	 */
	public ActionForward xml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Service service = (Service) form.getService();
		ActionUtil.sendAjaxResponse(response, new EmpDAO().xml(service.getQuery("empList")));
		// ProcessUtil.forward and redirect skip a committed response, so the list forward is used
		// only if the XML has not committed it.
		return mapping.findForward("list");
	}

	/**
	 * Gauce: 요청의 EMP 데이타셋에 service.xml 의 gauce(emp) 헤더와 사원 목록을 담아 응답한다(GauceHelper).
	 * 요청에 EMP 가 없으면 그 오류를 응답한다.
	 */
	public ActionForward gauceList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper helper = new GauceHelper(request, response);
		// Fetched before the try, so an error raised here is thrown to the caller rather than
		// answered with writeException.
		GauceDataSet dSet = helper.getDataSet("EMP");
		try {
			helper.setDataSetHeader(dSet, form, "emp");
			helper.setDataSet(dSet, new EmpDAO().voList(((Service) form.getService()).getQuery("empList")));
			helper.close(dSet, "ok");
		} catch (GauceHelperException e) {
			helper.writeException("ERR", "-1", e.getErrMsg().getMessage());
			helper.close();
		}
		return mapping.findForward("header");
	}

	/**
	 * Gauce: service.xml 의 gauce 헤더 문자열을 request 속성에 담아 header 로 이동한다(GauceHelper).
	 */
	public ActionForward gauceHeader(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper.setGauceHeader(form, request);
		return mapping.findForward("header");
	}

	/**
	 * Gauce: gauceHeader 와 같으나 GauceHelper2.initialize 를 쓴다.
	 */
	public ActionForward gauceHeader2(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper2.initialize(form, request, response);
		return mapping.findForward("header");
	}

	/**
	 * Gauce: ENAME 파라미터로 시작하는 사원을 was(JNDI) 데이타 소스에서 읽어 EMP 데이타셋으로 응답한다(GauceHelper2).
	 */
	public ActionForward gauceFind(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper2 helper = new GauceHelper2(request, response, form);
		GauceDataSet dSet = helper.getDataSet("EMP");
		helper.setDataSetHeader(dSet, "emp");
		SqlWrapper sql = new SqlWrapper();
		sql.put(((Service) form.getService()).getQuery("empByName"));
		// Binds ENAME with % appended, e.g. SM becomes SM%.
		sql.setString(1, helper.getParam("ENAME") + "%");
		// The returned count becomes the close message, e.g. "14 rows".
		int count = helper.sendFirstRow("was", sql, dSet);
		helper.close(dSet, count + " rows");
		return mapping.findForward("header");
	}

	/**
	 * Gauce: 사원 목록(list of lists)을 EMP 데이타셋으로 응답한다(GauceHelper2).
	 */
	public ActionForward gauceList2(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper2 helper = new GauceHelper2(request, response, form);
		GauceDataSet dSet = helper.getDataSet("EMP");
		helper.setDataSetHeader(dSet, "emp");
		helper.setListToDataset(new EmpDAO().listList(((Service) form.getService()).getQuery("empList")), dSet);
		helper.close(dSet);
		return mapping.findForward("header");
	}

	/**
	 * Gauce: EMP 데이타셋의 입력/수정/삭제 행을 한 트랜잭션으로 저장한다(MultiInput). 실패하면 그 예외를 응답한다.
	 */
	public ActionForward gauceSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GauceHelper2 helper = new GauceHelper2(request, response, form);
		try {
			// Either every changed row is saved, or EmpDAO.save rolls back on the first failure
			// and the exception text is written to the client.
			int count = new EmpDAO().save(helper.getMutiInput(helper.getDataSet("EMP")));
			helper.close(count + " rows saved");
		} catch (Exception e) {
			helper.writeException("ERR", "-1", e.getMessage());
			helper.close();
		}
		return mapping.findForward("header");
	}

	/**
	 * MiPlatform: 입력 변수 ename(문자), empno(정수), hiredate(날짜), sal 을 형별로 읽어 result 변수로 응답한다.
	 */
	public ActionForward miVariables(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		MiPlatformHelper helper = new MiPlatformHelper(request, response);
		// empno is sent back plus one, e.g. 7369 gives 7370. hiredate is formatted as yyyy.MM.dd,
		// and sal is sent as its raw value.
		helper.setMessage("result", helper.getValueAsString("ename") + "," + (helper.getValueAsInteger("empno").intValue() + 1) + ","
			+ new SimpleDateFormat("yyyy.MM.dd").format(helper.getValueAsDate("hiredate")) + "," + helper.getVariable("sal").getValue());
		helper.sendData();
		return mapping.findForward("sent");
	}

	/**
	 * MiPlatform: 입력 ds_emp 의 행(삭제된 행 먼저)마다 상태, 현재 값과 원래 값(EMPNO, ENAME)을 rows 변수로 응답한다.
	 */
	public ActionForward miRows(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		MiPlatformHelper helper = new MiPlatformHelper(request, response);
		MiPlatformData data = helper.getMiPlatformData("ds_emp");
		StringBuffer rows = new StringBuffer();
		while (data.hasNext()) {
			// Column 0 is read by index and ENAME by name. getOrgData gives the value as it was
			// before the client changed it.
			rows.append(data.getStatus()).append(' ').append(data.getDataAsInteger(0)).append(',').append(data.getDataAsString("ENAME"))
				.append(',').append(data.getOrgDataAsObject(0)).append(',').append(data.getOrgDataAsString("ENAME")).append(';');
		}
		helper.setMessage("rows", rows.toString());
		helper.sendData();
		return mapping.findForward("sent");
	}

	/**
	 * MiPlatform: 요청의 ds_grade 와 같은 열의 등급표(ds_grade)와 사원 목록(ds_emp)을 응답한다. 오류는 setError 로 알린다.
	 */
	public ActionForward miList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		MiPlatformHelper helper = new MiPlatformHelper(request, response);
		try {
			Dataset grade = helper.setDatasetHeader(helper.getDataset("ds_grade"), helper.makeDataset());
			// Two fixed rows are put into the columns copied from the request's ds_grade.
			helper.addDataset("ds_grade", helper.setArrayToDataset(new String[][] { { "A", "3000" }, { "B", "1500" } }, grade));
			Dataset emp = helper.makeDataset();
			// The ds_emp columns are declared here rather than read from the request;
			// setListToDataset fills them from the list.
			emp.addColumn("EMPNO", ColumnInfo.INT, (short) 10);
			emp.addColumn("ENAME", ColumnInfo.STRING, (short) 50);
			emp.addColumn("SAL", ColumnInfo.DECIMAL, (short) 10);
			emp.addColumn("HIREDATE", ColumnInfo.DATE, (short) 10);
			helper.addDataset("ds_emp", helper.setListToDataset(new EmpDAO().list(((Service) form.getService()).getQuery("empList")), emp));
			helper.setMessage("message", "ok");
		} catch (Exception e) {
			// Any failure, including one from ds_grade, is sent as error -1 with the exception
			// text. sendData still runs afterwards.
			helper.setError("-1", e.toString(), "조회하지 못했습니다.");
		}
		helper.sendData();
		return mapping.findForward("sent");
	}

	/**
	 * MiPlatform: 요청(euc-kr)의 변수와 데이타셋을 그대로 UTF-8 로 응답한다(sendData(PlatformData)).
	 */
	public ActionForward miEcho(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Input variables and datasets are sent back unchanged; the response is written in UTF-8.
		MiPlatformHelper helper = new MiPlatformHelper(request, response, 3, "UTF-8");
		helper.sendData(new PlatformData(helper.getInputVariableList(), helper.getInputDatasetList()));
		return mapping.findForward("sent");
	}
}
