/*
 * Runs Analyzer.main as its own JVM in a temporary working directory. That directory holds a copy
 * of accesslog.properties and a log file of two valid lines around one malformed line. The test
 * checks that the run exits with 0, prints its done marker, and reports the bad line as a
 * NoSuchElementException. It then reads back the PGM_LOG rows for a program id unique to this run,
 * checks their fields, and deletes them.
 */
package kr.belnonex.ffw.util.accesslog;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import kr.belnonex.ffw.base.Configure;
import kr.belnonex.ffw.model.ConnectionFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Analyzer.main, run as its own program (it exits on errors) in a working directory that holds the
 * project's accesslog.properties and the log by the name the code gives it, C:/G2G-AP01_access.log.
 */
public class AnalyzerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void mainLoadsAccessLogIntoPgmLogSkippingMalformedLine() throws Exception {
		File dir = tmp.getRoot();
		Files.copy(new File("accesslog.properties").toPath(), new File(dir, "accesslog.properties").toPath());
		// nanoTime makes the program id unique, so the query and the delete match only this run's
		// rows.
		String pgm = "/ffw/analyzer" + System.nanoTime() + ".do";
		// Where "C:" is not a drive, the log name resolves against the working directory, so the
		// log goes into this folder.
		new File(dir, "C:").mkdir();
		Files.write(new File(dir, "C:/G2G-AP01_access.log").toPath(), (
				"[2026.12.12 10:00:01] 127.0.0.1 \"GET " + pgm + "?cmd=list\" 200 125ms\n"
				+ "not an access log line\n"
				+ "[2026.12.12 10:00:02] 127.0.0.1 \"POST " + pgm + "\" 500 7ms\n").getBytes("UTF-8"));
		// Starts the same Java with the same classpath, and merges stderr into stdout so the
		// exception text can be read.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Analyzer.class.getName())
				.directory(dir).redirectErrorStream(true).start();
		// The output is read fully before waitFor, so a full pipe cannot stall the child process.
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("---- Done ----"));
		assertTrue(out, out.contains("java.util.NoSuchElementException"));

		Configure.getInstance("src/main/webapp/WEB-INF/global-config.xml");
		Connection con = ConnectionFactory.getConnection("local");
		try {
			PreparedStatement ps = con.prepareStatement("SELECT EXEC_TIME, SERVER_IP, CLIENT_IP, METHOD, EXEC_CD, EXEC_MS"
					+ " FROM PGM_LOG WHERE PGM_ID = ? ORDER BY EXEC_TIME");
			ps.setString(1, pgm);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			// The bracketed time is stored as a timestamp, and "125ms" becomes 125 in EXEC_MS.
			assertEquals("2026-12-12 10:00:01.0", rs.getTimestamp(1).toString());
			// The log line has no server address, so this field is only checked for being set.
			assertNotNull(rs.getString(2));
			assertEquals("127.0.0.1", rs.getString(3));
			assertEquals("GET", rs.getString(4));
			assertEquals("200", rs.getString(5));
			assertEquals(125, rs.getInt(6));
			assertTrue(rs.next());
			assertEquals("POST", rs.getString(4));
			assertEquals(7, rs.getInt(6));
			assertFalse(rs.next());
			ps = con.prepareStatement("DELETE FROM PGM_LOG WHERE PGM_ID = ?");
			ps.setString(1, pgm);
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}
}
