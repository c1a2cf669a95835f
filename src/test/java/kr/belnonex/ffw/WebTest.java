/*
 * Starts the server once and sends requests to it through `get`, `post` and `send`, which all
 * return a `Response`. `startWeb` must open the connector before it builds anything else, because
 * `url()` reads the static `port` and that value goes into the reload-url init-param. Subclasses
 * share the static `server` and `port`, so every test class talks to the same running web
 * application.
 */
package kr.belnonex.ffw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.BeforeClass;

/**
 * Starts the web application of src/main/webapp once per JVM in an embedded Jetty (context /ffw, a free
 * port on 127.0.0.1, JNDI from WEB-INF/jetty-env.xml, JSP) and sends real HTTP requests to it.
 * ActionServlet reads config.xml with the test-only actions of test-config.xml added, and its reload-url is
 * pointed at this server.
 */
public abstract class WebTest {
	/**
	 * Set only after `start()` returns, so a start that throws leaves it null and the next test
	 * class tries again.
	 */
	protected static Server server;
	/**
	 * Zero until `startWeb` opens the connector; `url()` called earlier would build a URL with
	 * port 0.
	 */
	protected static int port;

	/**
	 * Every subclass runs this before its tests; the lock and the null check let only the first
	 * caller start Jetty.
	 */
	@BeforeClass
	public static synchronized void startWeb() throws Exception {
		if (server != null) return;
		Server s = new Server();
		ServerConnector connector = new ServerConnector(s);
		connector.setHost("127.0.0.1");
		s.addConnector(connector);
		// Binding now, before `s.start()`, fixes the local port that the override descriptor and
		// `url()` need.
		connector.open();
		port = connector.getLocalPort();

		File config = File.createTempFile("config", ".xml");
		config.deleteOnExit();
		String main = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/config.xml")), StandardCharsets.UTF_8);
		String tests = new String(Files.readAllBytes(Paths.get("src/test/resources/kr/belnonex/ffw/control/test-config.xml")), StandardCharsets.UTF_8);
		// Puts the test actions just before the closing tag so they become children of
		// `controller-config`; `replace` changes every occurrence, so the main file is expected to
		// close that element once.
		Files.write(config.toPath(), main.replace("</controller-config>", tests + "</controller-config>").getBytes(StandardCharsets.UTF_8));
		File override = File.createTempFile("override-web", ".xml");
		override.deleteOnExit();
		try (FileWriter w = new FileWriter(override)) {
			// Overrides the init-params of the servlet named `action` so reload-url calls this
			// server and config points at the merged temp file.
			w.write("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><servlet><servlet-name>action</servlet-name>"
				+ param("reload-url", url("/reload.do")) + param("config", config.getPath()) + param("relative-path", "false")
				+ "</servlet></web-app>");
		}
		WebAppContext context = new WebAppContext("src/main/webapp", "/ffw");
		// Classes come from the test classpath first, so the tests and the web application share
		// one copy of each class and its statics, such as the `TestAction` fields the tests read.
		context.setParentLoaderPriority(true);
		context.setOverrideDescriptor(override.getPath());
		// The Env and Plus configurations read `WEB-INF/jetty-env.xml` and bind its JNDI entries.
		context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
			new EnvConfiguration(), new PlusConfiguration(), new AnnotationConfiguration(), new JettyWebXmlConfiguration() });
		s.setHandler(context);
		s.start();
		server = s;
	}

	/**
	 * Builds the XML by plain concatenation without escaping the name or the value.
	 */
	private static String param(String name, String value) {
		return "<init-param><param-name>" + name + "</param-name><param-value>" + value + "</param-value></init-param>";
	}

	/** http://127.0.0.1:port/ffw + path */
	protected static String url(String path) {
		return "http://127.0.0.1:" + port + "/ffw" + path;
	}

	/** One answer: status, body (UTF-8), Location header. */
	public static class Response {
		public int status;
		public String body;
		public String location;
		/**
		 * Null when the answer has no Content-Type header.
		 */
		public String contentType;
	}

	protected static Response get(String path) throws Exception {
		return send(path, "GET", null, null);
	}

	protected static Response post(String path, String contentType, byte[] body) throws Exception {
		return send(path, "POST", contentType, body);
	}

	protected static Response post(String path, String contentType, String body) throws Exception {
		return send(path, "POST", contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	private static Response send(String path, String method, String contentType, byte[] body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url(path)).openConnection();
		// Redirects are not followed, so a test can check a 302 and its Location header.
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod(method);
		// A null body, as `get` passes, writes nothing and sets no Content-Type.
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
		}
		Response r = new Response();
		// Reading the status sends the request and waits for the answer.
		r.status = con.getResponseCode();
		r.location = con.getHeaderField("Location");
		r.contentType = con.getContentType();
		// For 4xx and 5xx `getInputStream` throws, so the body comes from the error stream, which
		// may be null when the answer has none.
		InputStream in = r.status >= 400 ? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(buf);
			in.close();
		}
		// Stays "" when there was no stream to read.
		r.body = buf.toString("UTF-8");
		return r;
	}
}
