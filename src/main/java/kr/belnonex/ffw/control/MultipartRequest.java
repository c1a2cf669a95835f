/*
 * Wraps a multipart request and answers the parameter methods from its own map of name to String
 * array. The constructor fills that map once: query-string parameters first, then each multipart
 * item in order through addParam, so repeated names collect into one array. File items are written
 * into the container temp directory, and their parameter value is the written file's path; the
 * four parameter getters only read the map.
 */
package kr.belnonex.ffw.control;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import kr.belnonex.ffw.util.FileHandler;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * MultipartRequest <br>
 * multipart/form-data 요청의 필드들을 (query string 의 parameter 와 함께) parameter 로 돌려주는 request.<br>
 * 올라온 파일은 container 의 임시 디렉토리(javax.servlet.context.tempdir)에 저장되고, 그 필드의 값은
 * 저장된 파일의 경로이다.
 */
public class MultipartRequest extends HttpServletRequestWrapper {
	private static Logger logger = Logger.getLogger(MultipartRequest.class);
	private Map params = new HashMap();                       // field name, String[]

	/**
	 * MultipartRequest constructor<br>
	 * @param request multipart/form-data 요청
	 */
	public MultipartRequest(HttpServletRequest request) {
		super(request);
		// Copied first, so a body field with the same name goes after it: ?id=1 plus body id=2
		// gives ["1","2"], and getParameter returns "1".
		params.putAll(request.getParameterMap());                 // query string
		File dir = (File) request.getServletContext().getAttribute("javax.servlet.context.tempdir");
		String encoding = request.getCharacterEncoding();
		try {
			List items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			Iterator it = items.iterator();
			FileItem item = null;
			String value = null;
			while (it.hasNext()) {
				item = (FileItem) it.next();
				if (item.isFormField()) {
					value = encoding != null ? item.getString(encoding) : item.getString();
				} else if (item.getName() == null || item.getName().equals("")) {
					value = "";                                   // 파일을 고르지 않은 필드
				} else {
					// Only the last part of the client's file name is passed on, and the value is
					// the saved name joined to the temp directory path.
					value = new File(dir, FileHandler.writeRenamedFile(item.get(), dir.getPath(), new File(item.getName()).getName())).getPath();
				}
				addParam(item.getFieldName(), value);
			}
		} catch (Exception e) {
			// On a failure the remaining items are skipped, but values added so far stay in the
			// map.
			logger.error("", e);
		}
	}

	/**
	 * 같은 이름의 값은 배열 뒤에 붙인다.<br>
	 */
	private void addParam(String name, String value) {
		String[] old = (String[]) params.get(name);
		String[] values = new String[old != null ? old.length + 1 : 1];
		if (old != null) {
			System.arraycopy(old, 0, values, 0, old.length);
		}
		values[values.length - 1] = value;
		params.put(name, values);
	}

	public String getParameter(String name) {
		String[] values = (String[]) params.get(name);
		return values != null ? values[0] : null;
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(params.keySet());
	}

	public String[] getParameterValues(String name) {
		return (String[]) params.get(name);
	}

	public Map getParameterMap() {
		return params;
	}
}
