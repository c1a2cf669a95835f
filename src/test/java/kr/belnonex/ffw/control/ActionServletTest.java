/*
 * Sends real HTTP requests to the shared server of `WebTest` and asserts on the answers, on the
 * log and on static fields of `TestAction`, which the web application sets while it handles a
 * request. The tests can read those fields because both sides share one copy of each class. An
 * appender on the root logger collects each log message for the current test, and `logged` polls
 * that list because the servlet may log after it answers. Tests that change a system property
 * reload the configuration through `/reload.do?reload=true` and restore the property in `finally`.
 */
package kr.belnonex.ffw.control;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.belnonex.ffw.WebTest;
import kr.belnonex.ffw.control.cfg.svc.shift.Service;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The controller through HTTP: StartUpServlet, ActionServlet and ProcessUtil, the example and test actions of
 * config.xml and test-config.xml, the Ajax tags.
 */
public class ActionServletTest extends WebTest {
	static final String TYPE = "container.ffw.service.type", LOCATOR = "container.ffw.default.locator";
	/**
	 * Synchronized because server threads append to it while the test thread reads; JUnit makes a
	 * new instance for each test, so the list starts empty every time.
	 */
	final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	final AppenderSkeleton capture = new AppenderSkeleton() {
		protected void append(LoggingEvent e) {
			// Adds the stack trace lines to the message so `logged` can match exception class
			// names as well as messages.
			logs.add(e.getRenderedMessage() + String.join("\n", e.getThrowableStrRep() != null ? e.getThrowableStrRep() : new String[0]));
		}
		public void close() {}
		public boolean requiresLayout() { return false; }
	};

	@Before
	public void capture() {
		Logger.getRootLogger().addAppender(capture);
	}

	@After
	public void uncapture() {
		// Removed after each test so appenders from earlier tests do not pile up on the root
		// logger.
		Logger.getRootLogger().removeAppender(capture);
	}

	boolean logged(String part) throws InterruptedException {
		// Up to 50 checks 40 ms apart, about 2 seconds in all.
		for (int i = 0; i < 50; i++) {                    // the servlet may log after the answer is sent
			// Iterating a synchronized list needs the list's own lock, otherwise a concurrent
			// append could throw.
			synchronized (logs) {
				for (String s : logs) if (s.contains(part)) return true;
			}
			Thread.sleep(40);
		}
		return false;
	}

	/**
	 * The `Service` comes from the form of the request just made, so it reflects the configuration
	 * in force for that request.
	 */
	Service service(String path) throws Exception {
		assertEquals(200, get(path).status);
		return (Service) TestAction.form.getService();
	}

	@Test
	public void startUpServletLoadsAndReloadsGlobalConfig() throws Exception {
		assertEquals("LRU", System.getProperty(TYPE));
		assertTrue(get("/startup").body.contains("This servlet can't be used for web application."));
		// Spoils the property so that only a real reload can bring back "LRU".
		System.setProperty(TYPE, "x");
		get("/startup?reload=true");
		assertEquals("LRU", System.getProperty(TYPE));
	}

	@Test
	public void formRowsFormBeanForkAndForwardToJsp() throws Exception {
		// Repeated EMPNO and ENAME parameters become two rows, in the order given.
		String body = get("/test.do?cmd=rows&EMPNO=1&ENAME=a&EMPNO=2&ENAME=b").body;
		assertTrue(body, body.contains("<tr><td>1</td><td>a</td><td>TestForm</td></tr>"));
		assertTrue(body, body.contains("<tr><td>2</td><td>b</td><td>TestForm</td></tr>"));
		assertEquals("a", TestAction.form.getString("ENAME"));              // after the rows: the first
		// "x" cannot be parsed as a number, so the action fails, the body is empty and the
		// exception goes to the log.
		assertEquals("", get("/test.do?cmd=rows&EMPNO=x").body);           // the method failed: no page
		assertTrue(logged("NumberFormatException"));
	}

	@Test
	public void redirectForwardKeepsItsParameters() throws Exception {
		// `q` carries "?cmd=list" percent-encoded; the redirect has to keep it on the target URL.
		Response r = get("/test.do?go=away&q=%3Fcmd%3Dlist");
		assertEquals(302, r.status);
		assertTrue(r.location, r.location.endsWith("/ffw/emp.do?cmd=list"));
	}

	@Test
	public void dispatchActionRunsTheNamedMethodOrFailsWithActionException() throws Exception {
		assertTrue(get("/emp.do?cmd=list").body.contains("<td>7369</td><td>SMITH</td>"));
		Response r = get("/emp.do?cmd=nope");
		// An unknown method name gives an empty body and a logged error instead of a page.
		assertEquals("", r.body);
		assertTrue(logged("can't find your method"));
	}

	@Test
	public void forwardActionAndAjaxTags() throws Exception {
		String body = get("/page.do?page=ajax&url=emp.do").body;
		assertTrue(body.contains("function sendRequest(callback,data,method,url,async,sload,user,password)"));
		// The value is rebuilt by joining the rest on '=', so "a=b=c" sends "a" with the value
		// "b=c".
		assertTrue(body.contains("encodeURIComponent(dataq.shift())+'='+encodeURIComponent(dataq.join('='))")); // a value keeps its '='
		assertTrue(body.contains("function showEmp(oj) {"));
		assertTrue(body.contains("document.getElementById('emp').innerHTML = text;\n}"));
		assertTrue(body.contains("sendRequest(showEmp,'&cmd=xml','POST','emp.do',true,true);"));
		assertFalse(body.contains("WARNING"));
		body = get("/page.do?page=ajax").body;                  // neither url nor urlvalue
		assertTrue(body.contains("alert('WARNING:You must choose one of types.(url or urlvalue)');"));
		assertFalse(body.contains("sendRequest(showEmp"));
	}

	@Test
	public void ajaxActionAnswersXmlThatTheForwardKeeps() throws Exception {
		// The form body starts with '&', which the action still parses; the answer must be bare
		// XML, not wrapped in a page.
		Response r = post("/emp.do", "application/x-www-form-urlencoded", "&cmd=xml");
		assertTrue(r.contentType.startsWith("text/xml"));
		assertTrue(r.body, r.body.contains("<c id=\"ENAME\"><![CDATA[ALLEN]]></c>"));
		assertFalse(r.body.contains("<html>"));
	}

	@Test
	public void busyActionSendsToTemporaryAndIsFreedAfterwards() throws Exception {
		// The first request signals `entered` and then waits on `release`, so the second request
		// arrives while the action is still busy.
		TestAction.release = new CountDownLatch(1);
		TestAction.entered = new CountDownLatch(1);
		Thread first = new Thread(() -> { try { get("/busy.do?go=rows"); } catch (Exception e) { } });
		first.start();
		try {
			assertTrue(TestAction.entered.await(10, TimeUnit.SECONDS));
			Response r = get("/busy.do?go=rows");
			assertEquals(302, r.status);
			assertTrue(r.location.endsWith("/ffw/busy.jsp"));
		} finally {
			// Cleared before releasing, so later requests do not wait on these latches; `join`
			// makes sure the first request has finished before the checks that follow.
			TestAction.entered = null;
			TestAction.release.countDown();
			first.join();
		}
		assertEquals(200, get("/busy.do?go=rows").status);
		get("/busy.do?go=nosuch");                                        // a failing request frees it too
		assertEquals(200, get("/busy.do?go=rows").status);
	}

	@Test
	public void processDisabledSendsToForcedRedirect() throws Exception {
		Response r = get("/emp.do?cmd=list&processDisabled=true");
		assertEquals(302, r.status);
		assertTrue(r.location.endsWith("/ffw/busy.jsp"));
	}

	@Test
	public void reloadUrlRereadsConfigLocallyOrCallsTheListedUrls() throws Exception {
		Service before = service("/test.do?go=rows");
		// With reload=true the servlet re-reads config.xml itself, so a new `Service` instance
		// follows.
		assertTrue(get("/reload.do?reload=true").body.contains("Reloaded config.xml"));
		Service local = service("/test.do?go=rows");
		assertNotSame(before, local);
		// Without reload=true the servlet calls every reload-url; `WebTest` set that to this
		// server's reload.do, which then reloads locally.
		assertTrue(get("/reload.do").body.contains("done"));         // calls this server's reload.do?reload=true
		assertNotSame(local, service("/test.do?go=rows"));
	}

	@Test
	public void multipartFieldsAndStoredFileReachTheForm() throws Exception {
		String b = "xYz";
		// The empty filename stands for a file input left empty; the final boundary carries the
		// trailing "--".
		String body = part(b, "title", null, "제목") + part(b, "upfile", "a.txt", "hello")
			+ part(b, "none", "", "") + "--" + b + "--\r\n";
		assertEquals(200, post("/test.do?go=rows", "multipart/form-data; boundary=" + b, body).status);
		assertEquals("rows", TestAction.form.getParam("go"));   // the query string too
		assertEquals("제목", TestAction.form.getParam("title"));
		assertEquals("", TestAction.form.getParam("none"));     // a file input left empty stores nothing
		// The upload is saved to a file, and the param holds that file's path; the test deletes
		// the file afterwards.
		File f = new File(TestAction.form.getParam("upfile"));
		assertEquals("hello", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertTrue(f.delete());
	}

	/**
	 * For example, ("xYz", "title", null, "v") gives "--xYz\r\nContent-Disposition: form-data;
	 * name=\"title\"\r\n\r\nv\r\n"; a non-null file adds the filename and a Content-Type header.
	 */
	static String part(String boundary, String name, String file, String value) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
			+ (file != null ? "; filename=\"" + file + "\"\r\nContent-Type: text/plain" : "") + "\r\n\r\n" + value + "\r\n";
	}

	@Test
	public void serviceIsCachedPerServiceTypeAndReadByTheLocatorsDigester() throws Exception {
		// Saved so the `finally` block can put both properties back and reload.
		String type = System.getProperty(TYPE), locator = System.getProperty(LOCATOR);
		try {
			Service s = service("/test.do?go=rows");                                 // locator shift: gauce definitions too
			assertEquals("SELECT EMPNO, ENAME, SAL, HIREDATE FROM EMP ORDER BY EMPNO", s.getQuery("empList"));
			assertEquals(4, s.getGauce("emp").getGauceColumnList().size());
			assertEquals("SELECT COUNT(*) FROM EMP", s.getQuery("empCount"));        // the second file, merged
			// LRU and CACHE keep one instance between requests, while NOCACHE builds a new one
			// each time; each property change takes effect only after a reload.
			assertSame(s, service("/test.do?go=rows"));                              // LRU
			System.setProperty(TYPE, "NOCACHE");
			get("/reload.do?reload=true");
			assertNotSame(service("/test.do?go=rows"), service("/test.do?go=rows"));
			System.setProperty(TYPE, "CACHE");
			get("/reload.do?reload=true");
			assertSame(service("/test.do?go=rows"), service("/test.do?go=rows"));
			// With the default locator only queries are read, so the gauce definitions stay empty.
			System.setProperty(LOCATOR, "default");                                  // ServiceDigester: queries only
			get("/reload.do?reload=true");
			s = service("/test.do?go=rows");
			assertEquals("DELETE FROM EMP WHERE EMPNO = ?", s.getQuery("empDelete"));
			assertTrue(s.getGuaces().isEmpty());
		} finally {
			System.setProperty(TYPE, type);
			System.setProperty(LOCATOR, locator);
			get("/reload.do?reload=true");
		}
	}

	@Test
	public void processDebugLogsElapsedTimeAndEncodingIsSet() throws Exception {
		// The ENAME value is percent-encoded UTF-8, so it decodes correctly only if the request
		// encoding was set to UTF-8 before parameters were read.
		post("/test.do", "application/x-www-form-urlencoded", "go=rows&ENAME=%ED%99%8D%EA%B8%B8%EB%8F%99");
		assertEquals("UTF-8", TestAction.encoding);
		assertEquals("홍길동", TestAction.form.getParam("ENAME"));
		assertTrue(logged("PROCESS: /test.do\nELAPSED: "));
	}

	@Test
	public void oneFailingReloadUrlDoesNotStopTheOthers() throws Exception {
		Service before = service("/test.do?go=rows");
		// The first URL fails and its failure is logged; the second must still run, which the new
		// `Service` instance shows.
		new OnLineConfigReloader().callURI(new String[] { "http://127.0.0.1:1/ffw/reload.do", url("/reload.do") });
		assertTrue(logged("http://127.0.0.1:1/ffw/reload.do"));
		assertNotSame(before, service("/test.do?go=rows"));
	}
}
