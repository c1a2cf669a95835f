/*
 * Drives EmpAction's Gauce commands over HTTP and checks the TAB-separated replies line by line. D
 * lines name a dataset, C lines describe its columns, R lines carry a row status and values, and P
 * lines pass parameters. A reply ends with a K line on success or an E line on error. gauce posts
 * a body and returns the reply, while sql reads and writes EMP on a connection of its own, so
 * saves are checked outside the server. Rows 9501 to 9509 belong to these tests and are deleted
 * after each one.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import kr.belnonex.ffw.WebTest;

import org.junit.After;
import org.junit.Test;

/**
 * GauceHelper, GauceHelper2, GauceUtil and MultiInput through EmpAction (empGauce.do), sent as the Gauce client
 * would: the wire form of com.gauce.io.GauceRequest (TAB-separated lines).
 */
public class GauceTest extends WebTest {
	/**
	 * The header the server answers with for EMP: per column its name, type code, size, scale and
	 * key flag, matching the sizes, scales and KEY mark of the gauceHeader string.
	 */
	static final String HEADER = "D\tEMP\nC\tEMPNO\t2\t10\t0\t1\nC\tENAME\t1\t50\t0\t0\nC\tSAL\t4\t10\t2\t0\nC\tHIREDATE\t1\t10\t0\t0\n";
	/**
	 * A request header with only a name and a type code per column; save requests start with it.
	 */
	static final String COLUMNS = "D\tEMP\nC\tEMPNO\t2\nC\tENAME\t1\nC\tSAL\t4\nC\tHIREDATE\t1\n";
	/**
	 * SMITH's row as it is sent back; the field after R is the row status.
	 */
	static final String SMITH = "R\t1\t7369\tSMITH\t800.0\t1980-12-17\n";

	/**
	 * Error replies also come with status 200, so callers tell success from failure by the K or E
	 * line.
	 */
	static String gauce(String cmd, String body) throws Exception {
		Response r = post("/empGauce.do?cmd=" + cmd, "text/plain; charset=UTF-8", body);
		assertEquals(200, r.status);
		return r.body;
	}

	/**
	 * Values bind by position from 1. A statement not starting with SELECT returns its update
	 * count as text; a query returns the first two columns of each row as "a,b;", or "" when there
	 * is no row.
	 */
	static String sql(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/ffw", "ffw", "ffw"); PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) s.setObject(i + 1, values[i]);
			if (!sql.startsWith("SELECT")) return "" + s.executeUpdate();
			ResultSet rs = s.executeQuery();
			String ret = "";
			while (rs.next()) ret += rs.getString(1) + "," + rs.getString(2) + ";";
			return ret;
		}
	}

	@After
	public void clean() throws Exception {
		sql("DELETE FROM EMP WHERE EMPNO BETWEEN ? AND ?", 9501, 9509);
	}

	@Test
	public void listGetsHeaderFromServiceAndRowsFromDao() throws Exception {
		String body = gauce("gauceList", "D\tEMP\n");
		// The request names only the dataset, so the header in the reply is the server's own.
		assertTrue(body, body.startsWith(HEADER) && body.contains(SMITH) && body.endsWith("\nK\tok\n"));
	}

	@Test
	public void missingDataSetIsAnswered() throws Exception {
		// No EMP dataset is in the request, so the reply is an E line with code -1.
		String body = gauce("gauceList", "D\tDEPT\n");
		assertTrue(body, body.startsWith("E\tERR\t-1\t") && body.contains("GauceDataSet is null"));
	}

	@Test
	public void headerStringsReachThePage() throws Exception {
		String header = "emp=EMPNO~tINT~t10~t0~tKEY~t ~rENAME~tSTRING~t50~t0~tNORMAL~t ~rSAL~tDECIMAL~t10~t2~tNORMAL~t ~r"
			+ "HIREDATE~tSTRING~t10~t0~tNORMAL~t \n";
		assertEquals(header, get("/empGauce.do?cmd=gauceHeader").body);
		assertEquals(header, get("/empGauce.do?cmd=gauceHeader2").body);
	}

	@Test
	public void multiInputRowsAreSavedByFlag() throws Exception {
		// Status 2 inserts and status 1 leaves the row alone: 7369 keeps SMITH, not NOBODY, and "
		// KIM " is stored without its spaces. Only the two inserted rows are counted in the reply.
		assertEquals("K\t2 rows saved\n", gauce("gauceSave", COLUMNS
			+ "R\t2\t9501\t KIM \t100.5\t2020-01-02\nR\t2\t9502\tLEE\t200\t2020-01-03\nR\t1\t7369\tNOBODY\t0\t2000-01-01\n"));
		assertEquals("7369,SMITH;9501,KIM;9502,LEE;", sql("SELECT EMPNO, ENAME FROM EMP WHERE EMPNO IN (?, ?, ?) ORDER BY EMPNO", 9501, 9502, 7369));
		// Status 3 updates 9501 to SAL 150.25, and status 4 deletes 9502 even with its other
		// values empty.
		assertEquals("K\t2 rows saved\n", gauce("gauceSave", COLUMNS + "R\t3\t9501\tPARK\t150.25\t2020-02-02\nR\t4\t9502\t\t\t\n"));
		assertEquals("9501,150.25;", sql("SELECT EMPNO, SAL FROM EMP WHERE EMPNO BETWEEN ? AND ?", 9501, 9509));
	}

	/** a decimal keeps the value that was sent */
	@Test
	public void multiInputDecimalKeepsItsValue() {
		com.gauce.GauceDataSet ds = new com.gauce.GauceDataSet("EMP");
		ds.addDataColumn(new com.gauce.GauceDataColumn("SAL", com.gauce.GauceDataColumn.DECIMAL, 10, 2, 0));
		com.gauce.GauceDataRow row = new com.gauce.GauceDataRow(1);
		row.setDouble(0, 0.1);
		ds.addDataRow(row);
		MultiInput in = new MultiInput(ds);
		// next() moves to the single row before any value is read.
		assertTrue(in.next());
		assertEquals("0.1", in.getString("SAL"));
	}

	@Test
	public void listToDatasetFromListOfLists() throws Exception {
		String body = gauce("gauceList2", "D\tEMP\n");
		assertTrue(body, body.startsWith(HEADER) && body.contains(SMITH) && body.endsWith("\nK\t\n"));
	}

	@Test
	public void sendFirstRowOnJndiByParam() throws Exception {
		// The P line passes ENAME=AL; only ALLEN's row comes back, and the K line gives the count.
		assertEquals(HEADER + "R\t1\t7499\tALLEN\t1600.0\t1981-02-20\nK\t1 rows\n", gauce("gauceFind", "P\tENAME\tAL\nD\tEMP\n"));
	}

	@Test
	public void faults() throws Exception {
		// one failing row rolls the whole save back, and the error is answered
		String body = gauce("gauceSave", COLUMNS + "R\t2\t9503\tNEW\t1\t2020-01-01\nR\t2\t7369\tDUP\t1\t2020-01-01\n");
		// 9503 is inserted before the duplicate 7369 fails, yet it is absent afterwards.
		assertTrue(body, body.startsWith("E\tERR\t-1\t") && body.contains("Duplicate"));
		assertEquals("", sql("SELECT EMPNO, ENAME FROM EMP WHERE EMPNO = ?", 9503));
		// the request's own header stays (set once); rows that do not fit it are reported
		body = gauce("gauceList", "D\tEMP\nC\tEMPNO\t2\nC\tENAME\t1\n");
		// The request header names two columns while the query gives four, so the reply is an
		// error.
		assertTrue(body, body.startsWith("E\t") && body.contains("please check select query and gauce header"));
		// NULL values read as 0 and "", UTF-8 text both ways, a missing parameter is ""
		sql("INSERT INTO EMP VALUES (?, ?, NULL, NULL)", 9504, "홍길동");
		// A NULL SAL reads as 0.0 and a NULL HIREDATE as an empty field; the Korean name survives
		// UTF-8 in both directions.
		assertTrue(gauce("gauceList", "D\tEMP\n").contains("R\t1\t9504\t홍길동\t0.0\t\n"));
		assertTrue(gauce("gauceList2", "D\tEMP\n").contains("R\t1\t9504\t홍길동\t0.0\t\n"));
		assertEquals(HEADER + "R\t1\t9504\t홍길동\t0.0\t\nK\t1 rows\n", gauce("gauceFind", "P\tENAME\t홍\nD\tEMP\n"));
		// Without a P line ENAME reads as "", so the search matches both SMITH and 9504.
		body = gauce("gauceFind", "D\tEMP\n");
		assertTrue(body, body.contains(SMITH) && body.contains("9504"));
	}
}
