/*
 * Checks how loading `global-config.xml` fills system properties, configures log4j and logs the
 * loaded settings, and how the lookup methods answer afterwards. The loaded configuration is
 * JVM-wide state (system properties, the root logger), so `load` runs before and after the class,
 * and each test that loads another file reloads `CFG` in a `finally` block. `capture` swaps
 * `System.out` or `System.err` so a test can assert on what loading prints.
 */
package kr.belnonex.ffw.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Configure, Version, BaseProperty and PatternLogger on the web application's global-config.xml. */
public class ConfigureTest {
	/**
	 * Relative path, so the tests must run with the project root as the working directory.
	 */
	static final String CFG = "src/main/webapp/WEB-INF/global-config.xml";
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/** a model of container c2 and database d2, with no character-encoding */
	static final String MODEL = "<model><container name='c2'><service><default-locator>x</default-locator>"
		+ "<service-type>NOCACHE</service-type><sql-log>false</sql-log></service></container>"
		+ "<database name='d2'><dbcp><url>u</url></dbcp></database></model>";

	/**
	 * Runs before and after the class, so the class starts from the web application's
	 * configuration and leaves it in place for later classes.
	 */
	@BeforeClass @AfterClass public static void load() {
		Configure.getInstance(CFG);
	}

	/** what the job writes to System.out (err=false) or System.err (err=true) */
	static String capture(boolean err, Runnable job) {
		// The previous stream is restored in `finally`, so a failing job does not leave the JVM
		// writing into the buffer.
		PrintStream old = err ? System.err : System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf, true);
		if (err) System.setErr(ps); else System.setOut(ps);
		try { job.run(); } finally { if (err) System.setErr(old); else System.setOut(old); }
		// Decoded with the platform default charset, the same one the `PrintStream` used to
		// encode.
		return buf.toString();
	}

	@Test public void getInstanceSetsSystemPropertiesConfiguresLog4jAndLogs() {
		// Cleared first, so the assertion below shows that this call reads the file again instead
		// of finding a value left by an earlier load.
		System.clearProperty("database.local.dbcp.url");
		String out = capture(false, () -> Configure.getInstance(CFG));
		assertEquals("ffw", System.getProperty("container.name"));
		assertEquals("shift", System.getProperty("container.ffw.default.locator"));
		assertEquals("LRU", System.getProperty("container.ffw.service.type"));
		assertEquals("100", System.getProperty("container.ffw.cache.size"));
		assertEquals("", System.getProperty("container.ffw.character.encoding.input"));
		assertEquals("jdbc:mariadb://127.0.0.1:3306/ffw", System.getProperty("database.local.dbcp.url"));
		assertEquals("ffw", System.getProperty("database.local.dbcp.password"));
		assertEquals("300", System.getProperty("database.local.remove.abandoned.timeout"));
		assertEquals("java:comp/env/jdbc/ffw", System.getProperty("database.was.lookup"));
		// A `<dbcp>` with no children still gives each dbcp property, set to "".
		assertEquals("", System.getProperty("database.was.dbcp.url")); // empty <dbcp>
		Logger root = Logger.getRootLogger();
		assertEquals(Level.INFO, root.getLevel());
		ConsoleAppender console = (ConsoleAppender)root.getAppender("CONSOLE");
		assertEquals("%d %-5p [%c] %m%n", ((PatternLayout)console.getLayout()).getConversionPattern());
		assertTrue(out, out.contains("Version 2.5.4"));
		assertTrue(out.contains("INFO  [kr.belnonex.ffw.base.Configure]   <database name=local>"));
		assertTrue(out.contains("<url>jdbc:mariadb://127.0.0.1:3306/ffw</url>"));
		assertTrue(out.contains("app.name=ffw example"));
		// The password must show only masked, both in the echoed XML and in the property listing;
		// the `assertFalse` below checks that the plain value appears in neither form.
		assertTrue(out.contains("<password>********</password>"));
		assertTrue(out.contains("database.local.dbcp.password=********"));
		assertFalse(out.contains("<password>ffw") || out.contains("password=ffw"));
	}

	@Test public void mainReadsTheGivenFile() {
		// Cleared so the assertion proves that `main` loaded the file named in its argument.
		System.clearProperty("container.ffw.service.type");
		capture(false, () -> Configure.main(new String[] {CFG}));
		assertEquals("LRU", System.getProperty("container.ffw.service.type"));
	}

	@Test public void versionMainPrintsBanner() {
		String out = capture(false, () -> Version.main(new String[0]));
		// The banner must be the whole output: the version string plus one line separator.
		assertEquals(Version.getVersion() + System.lineSeparator(), out);
	}

	@Test public void lookUps() {
		assertEquals("ffw example", Configure.getPropertyValue("app.name"));
		assertEquals("1.0", Configure.getProperties().getProperty("app.version"));
		assertEquals("kr.belnonex.ffw.model.WasConnector", Configure.getDataBaseByName("was").getConnector());
		assertEquals("org.mariadb.jdbc.Driver", Configure.getDBCP("local").getDriverClass());
		assertEquals(100, Configure.getService("ffw").getCacheSize());
		assertEquals("INFO", Configure.getAppenderByName("CONSOLE").getParamByName("Threshold").getValue());
		assertEquals("ffw example", BaseProperty.get("app.name"));
	}

	@Test public void patternLoggerLogs() {
		PatternLogger log = PatternLogger.getPatternLogger("ffw.test.pattern");
		// A second request for the same name gives the same instance.
		assertSame(log, PatternLogger.getPatternLogger("ffw.test.pattern"));
		StringWriter w = new StringWriter();
		log.addAppender(new WriterAppender(new SimpleLayout(), w));
		log.error("boom", new IllegalStateException("cause"));
		// `SimpleLayout` writes "LEVEL - message", and the stack trace of the throwable follows.
		assertTrue(w.toString(), w.toString().startsWith("ERROR - boom"));
		assertTrue(w.toString().contains("java.lang.IllegalStateException: cause"));
	}

	// ---- branches and error paths

	@Test public void unknownNamesGiveNull() {
		assertNull(Configure.getPropertyValue("no.such"));
		assertNull(Configure.getDataBaseByName("no.such"));
	}

	@Test public void missingFileIsReportedNotThrown() {
		// A missing file is printed to `System.err`, not thrown, and `getInstance` still returns
		// an object; `CFG` is reloaded before the assertion, so a failure there still restores the
		// configuration.
		String err = capture(true, () -> assertNotNull(Configure.getInstance("no/such/global-config.xml")));
		Configure.getInstance(CFG);
		assertTrue(err, err.contains("java.io.FileNotFoundException"));
	}

	/** a layout without params (SimpleLayout) is configured like any other */
	@Test public void layoutWithoutParams() throws Exception {
		// The temporary folder deletes the file after the test.
		File f = tmp.newFile("l.xml");
		// The appender's `Threshold` param becomes the level of a logger named after the appender,
		// and a layout element with no params is still applied.
		Files.write(f.toPath(), ("<global-config>" + MODEL + "<log:configuration>"
			+ "<appender name='PLAIN' class='org.apache.log4j.ConsoleAppender' type='ffw.plain'>"
			+ "<param name='Threshold' value='WARN'/><layout class='org.apache.log4j.SimpleLayout'/></appender>"
			+ "</log:configuration></global-config>").getBytes());
		try {
			capture(false, () -> Configure.getInstance(f.getPath()));
			Logger plain = Logger.getLogger("PLAIN");
			assertEquals(Level.WARN, plain.getLevel());
			assertTrue(((ConsoleAppender)plain.getAppender("PLAIN")).getLayout() instanceof SimpleLayout);
		} finally {
			Configure.getInstance(CFG);
		}
	}

	/** no character-encoding: "" per property; no log:configuration: log4j is left as it is */
	@Test public void omittedEncodingAndLog() throws Exception {
		File f = tmp.newFile("g.xml");
		Files.write(f.toPath(), ("<global-config>" + MODEL
			+ "<properties><property><property-name>p</property-name><property-value>v</property-value></property>"
			+ "</properties></global-config>").getBytes());
		// Saved before loading, so the test can show that the root logger's appender is left
		// untouched when the file has no `log:configuration`.
		ConsoleAppender console = (ConsoleAppender)Logger.getRootLogger().getAppender("CONSOLE");
		try {
			capture(false, () -> Configure.getInstance(f.getPath()));
			assertEquals("", System.getProperty("container.c2.character.encoding.output"));
			// With no cache size given, the property is "0" rather than "".
			assertEquals("0", System.getProperty("container.c2.cache.size"));
			assertEquals("", System.getProperty("database.d2.dbcp.user"));
			assertEquals("v", Configure.getPropertyValue("p"));
			// Null when the file has no log configuration.
			assertNull(Configure.getLog());
			assertSame(console, Logger.getRootLogger().getAppender("CONSOLE"));
		} finally {
			Configure.getInstance(CFG);
		}
	}
}
