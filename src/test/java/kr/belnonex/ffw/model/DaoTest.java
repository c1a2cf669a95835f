/*
 * Runs the two DAO base classes against the local MariaDB pool and a JNDI data source. It checks
 * each result shape, transactions, stored procedures, SQL logging and encoding conversion. Every
 * DAO a test opens through dao or dao2 is kept in open, then rolled back and ended after the test.
 * raw and ids work on a connection of their own, so they see only committed rows, and DAO_TEST is
 * emptied before each test. Updates need begin first, and commit or end closes the shared
 * connection. After commit the next cycle must call connect again.
 */
package kr.belnonex.ffw.model;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.Assert.*;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.naming.InitialContext;

import kr.belnonex.ffw.base.Configure;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

/** AbstractDAO and AbstractDAO2 subclasses on the databases of global-config.xml (MariaDB, table DAO_TEST). */
public class DaoTest {
	/**
	 * Empty subclasses give the abstract bases a concrete type. AbstractDAO's methods are named
	 * select and update, AbstractDAO2's executeQuery and executeUpdate.
	 */
	static class Dao extends AbstractDAO {}
	static class Dao2 extends AbstractDAO2 {}

	/**
	 * Filled by its setters from the column labels. toString joins the fields with no separator,
	 * so id 2, lee and 20.00 print "2lee20.00", and an unselected AMT prints "null".
	 */
	public static class Row {
		int id; String name; BigDecimal amt;
		public void setId(int id) { this.id = id; }
		public void setName(String name) { this.name = name; }
		public void setAmt(BigDecimal amt) { this.amt = amt; }
		public String toString() { return id + name + amt; }
	}

	/**
	 * Loads the database definitions that connect("local") and connect("was") look up.
	 */
	@BeforeClass public static void load() {
		Configure.getInstance("src/main/webapp/WEB-INF/global-config.xml");
	}

	/**
	 * raw works outside any DAO, so the delete is committed before the test runs.
	 */
	@Before public void clean() throws SQLException {
		raw("DELETE FROM DAO_TEST");
	}

	/** the DAOs of a test: a test that fails half way leaves no transaction open */
	static List open = new ArrayList();

	/**
	 * Rollback comes before end because end commits pending work, as the Dao2 cases show; a test
	 * that fails mid-transaction thus leaves no rows behind.
	 */
	@After public void release() {
		for (Object d : open)
			if (d instanceof Dao) { ((Dao) d).rollback(); ((Dao) d).end(); } else { ((Dao2) d).rollback(); ((Dao2) d).end(); }
		open.clear();
	}

	/**
	 * Each DAO is connected and registered in open before it is returned.
	 */
	static Dao dao(String db) { Dao d = new Dao(); d.connect(db); open.add(d); return d; }
	static Dao2 dao2(String db) { Dao2 d = new Dao2(); d.connect(db); open.add(d); return d; }

	/**
	 * Integers bind with setInt and Doubles with setDouble; any other value is cast to String, so
	 * only these three types may be passed. Indexes start at 1.
	 */
	static SqlWrapper sql(String q, Object... v) {
		SqlWrapper s = new SqlWrapper();
		s.put(q);
		for (int i = 0; i < v.length; i++) {
			if (v[i] instanceof Integer) s.setInt(i + 1, (Integer) v[i]);
			else if (v[i] instanceof Double) s.setDouble(i + 1, (Double) v[i]);
			else s.setString(i + 1, (String) v[i]);
		}
		return s;
	}

	static SqlWrapper ins(int id, String name) {
		return sql("INSERT INTO DAO_TEST (ID, NAME) VALUES (?, ?)", id, name);
	}

	/** P_DAO_TEST_ADD: OUT 3 row count (INTEGER), 4 sum of ids (DOUBLE), 5 name in upper case (VARCHAR) */
	static ProcedureWrapper add(int id, String name) {
		// Five parameters in all: 1 and 2 are IN, and 3 to 5 are registered as OUT.
		ProcedureWrapper p = new ProcedureWrapper();
		p.put("P_DAO_TEST_ADD", 5);
		p.setInt(1, id);
		p.setString(2, name);
		p.registerOutParameter(3, DataTypes.INTEGER);
		p.registerOutParameter(4, DataTypes.DOUBLE);
		p.registerOutParameter(5, DataTypes.VARCHAR);
		return p;
	}

	/** runs SQL with its values on a connection of its own (outside the DAO); a query gives its first value */
	static String raw(String q, Object... values) throws SQLException {
		// The URL comes from the system property database.local.dbcp.url. execute is false for an
		// update, which gives null; a query gives the first column of its first row, or null when
		// there is no row.
		try (Connection c = DriverManager.getConnection(System.getProperty("database.local.dbcp.url"), "ffw", "ffw");
				PreparedStatement st = c.prepareStatement(q)) {
			for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
			if (!st.execute()) return null;
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** committed ids of DAO_TEST, "1,2", null when none */
	static String ids() throws SQLException {
		// GROUP_CONCAT over no rows is NULL, so an empty table gives null.
		return raw("SELECT GROUP_CONCAT(ID ORDER BY ID) FROM DAO_TEST");
	}

	@Test public void localConnectorGivesPooledConnectionsBuiltFromDbcp() throws Exception {
		Dao d = dao("local");
		SqlWrapper s = sql("SELECT CONNECTION_ID() ID, @@tx_isolation ISO, @@autocommit AC");
		Map first = d.selectMap(s);
		assertTrue(d.getConnection().getClass().getName().startsWith("org.apache.commons.dbcp."));
		assertEquals(first, d.selectMap(s)); // the same connection came back from the pool
		assertEquals("READ-COMMITTED", first.get("iso")); // <default-transaction-isolation>2
		assertEquals("1", first.get("ac")); // <default-auto-commit>true
	}

	@Test public void wasConnectorUsesTheJndiDataSourceOfLookup() throws Exception {
		// The data source carries user and password in its URL and is bound under the name the
		// "was" database looks up. It is unbound in finally, so later tests find nothing there.
		MariaDbDataSource ds = new MariaDbDataSource(System.getProperty("database.local.dbcp.url") + "?user=ffw&password=ffw");
		InitialContext ic = new InitialContext();
		NamingUtil.bind(ic, "java:comp/env/jdbc/ffw", ds);
		try {
			raw("INSERT INTO DAO_TEST (ID, NAME) VALUES (?, ?)", 1, "kim");
			Dao d = dao("was");
			assertEquals("kim", ((Map) d.select(sql("SELECT NAME FROM DAO_TEST WHERE ID = ?", 1)).get(0)).get("name"));
			assertTrue(d.getConnection() instanceof org.mariadb.jdbc.Connection);
		} finally {
			ic.unbind("java:comp/env/jdbc/ffw");
		}
	}

	@Test public void selectsGiveEveryShapeWithBoundValues() throws Exception {
		raw("INSERT INTO DAO_TEST (ID, NAME, AMT) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)", 1, "kim", "10.50", 2, "lee", "20.00", 3, "park", "30.25");
		// Of the three rows kim fails NAME <> 'kim', so lee (20.00) and park (30.25) remain; every
		// shape below must give these two rows.
		SqlWrapper s = sql("SELECT ID, NAME, AMT FROM DAO_TEST WHERE AMT >= ? AND ID > ? AND NAME <> ? ORDER BY ID", 15.0, 0, "kim");
		Dao d = dao("local");
		Dao2 d2 = dao2("local");
		List maps = d.select(s);
		assertEquals(2, maps.size());
		// The map is read here by NAME and below by amt, so keys match in either case.
		assertEquals("lee", ((Map) maps.get(0)).get("NAME"));
		assertEquals("30.25", ((Map) maps.get(1)).get("amt"));
		assertEquals(maps, d2.executeQuery(s));
		// The single-row forms give the first of the two rows.
		assertEquals(maps.get(0), d.selectMap(s));
		assertEquals(maps.get(0), d2.executeQueryByMap(s));
		assertEquals("2lee20.00", d.selectBean(s, Row.class).toString());
		assertEquals("2lee20.00", d2.executeQueryByBean(s, Row.class).toString());
		assertEquals("[2lee20.00, 3park30.25]", d.selectBeanList(s, Row.class).toString());
		assertEquals("[2lee20.00, 3park30.25]", d2.executeQueryByBeanList(s, Row.class).toString());
		// The list forms give every value as a string, in column order.
		List lists = Arrays.asList(Arrays.asList("2", "lee", "20.00"), Arrays.asList("3", "park", "30.25"));
		assertEquals(lists, d.select2List(s));
		assertEquals(lists, d2.executeQueryByList(s));
		assertEquals(lists, d2.executeQuery2(s));
		List vos = d.selectVoList(s);
		assertTrue(vos.get(0) instanceof ValueObject);
		assertEquals(lists, vos);
		assertEquals(lists, d2.executeQueryByVoList(s));
		// The expected XML has one r element per row, numbered from 1, and one c element per
		// column named by its label, with the value in CDATA.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<t>\n";
		for (int r = 0; r < 2; r++) {
			xml += "\t<r id=\"" + (r + 1) + "\">\n";
			for (int c = 0; c < 3; c++)
				xml += "\t\t<c id=\"" + "ID NAME AMT".split(" ")[c] + "\"><![CDATA[" + ((List) lists.get(r)).get(c) + "]]></c>\n";
			xml += "\t</r>\n";
		}
		assertEquals(xml + "</t>", d.selectAjax(s).toString());
		assertEquals(xml + "</t>", d2.executeQueryByAjax(s).toString());
	}

	@Test public void sqlLogShowsTheDebugSqlUnlessSwitchedOff() throws Exception {
		StringWriter w = new StringWriter();
		WriterAppender log = new WriterAppender(new SimpleLayout(), w);
		// The appender catches what Executor logs while the select runs.
		Logger.getLogger(Executor.class).addAppender(log);
		try {
			SqlWrapper s = sql("SELECT NAME FROM DAO_TEST WHERE ID = ? AND NAME <> ? AND AMT < ?", 1, "kim", 2.5);
			// debug inlines the bound values: the string quoted, the numbers bare.
			assertEquals("SELECT NAME FROM DAO_TEST WHERE ID = 1 AND NAME <> 'kim' AND AMT < 2.5\n", s.debug());
			dao("local").select(s);
			// The log starts with a marker line, then the debug SQL, then the elapsed time.
			assertTrue(w.toString(), w.toString().startsWith("INFO - ▒▒▒▒▒ SQL ▒▒▒▒▒\n" + s.debug() + "ELAPSED: "));
			// Setting container.ffw.sql.log to false silences the next select. finally restores
			// true and removes the appender, so other tests are unaffected.
			System.setProperty("container.ffw.sql.log", "false");
			w.getBuffer().setLength(0);
			dao("local").select(s);
			assertEquals("", w.toString());
		} finally {
			System.setProperty("container.ffw.sql.log", "true");
			Logger.getLogger(Executor.class).removeAppender(log);
		}
	}

	@Test public void updatesWithoutBeginAreRefused() throws Exception {
		Dao d = dao("local");
		Dao2 d2 = dao2("local");
		// Plain updates and procedure calls, on both DAO classes, must all fail before touching
		// the table.
		for (Callable c : new Callable[] { () -> d.update(ins(1, "kim")), () -> d2.executeUpdate(ins(1, "kim")),
				() -> d.updateProcedure(add(1, "kim")), () -> d2.executeUpdateProcedure(add(1, "kim")) }) {
			Exception e = assertThrows(Exception.class, () -> c.call());
			assertTrue(e.getMessage().contains("begin()"));
		}
		assertNull(ids());
	}

	@Test public void afterBeginStatementsShareOneConnectionUntilCommitOrEnd() throws Exception {
		Dao d = dao("local");
		d.begin();
		d.update(ins(1, "kim"));
		TrConnection t = d.getTrConnection();
		d.update(ins(2, "lee"));
		// Inside the transaction autocommit is 0, and the count sees both uncommitted inserts on
		// the same connection.
		Map m = d.selectMap(sql("SELECT COUNT(*) CNT, @@autocommit AC FROM DAO_TEST"));
		assertSame(t, d.getTrConnection());
		assertEquals("2", m.get("cnt"));
		assertEquals("0", m.get("ac"));
		assertNull(ids()); // not committed yet
		d.commit();
		assertEquals("1,2", ids());
		// commit closes the shared connection.
		assertTrue(t.getInstance().isClosed());
		Dao2 d2 = dao2("local");
		d2.begin();
		d2.executeUpdate(ins(3, "park"));
		d2.executeUpdate(ins(4, "choi"));
		assertEquals("1,2", ids());
		// Dao2's end commits its two inserts.
		d2.end();
		assertEquals("1,2,3,4", ids());
	}

	@Test public void aFailureOrRollbackUndoesEveryStatement() throws Exception {
		Dao d = dao("local");
		d.begin();
		d.update(ins(1, "kim"));
		// The duplicate key fails and rolls back the first insert too, so the commit that follows
		// has nothing to write.
		Exception e = assertThrows(Exception.class, () -> d.update(ins(1, "lee")));
		assertTrue(e.getMessage().contains("Duplicate entry"));
		d.commit();
		Dao2 d2 = dao2("local");
		d2.begin();
		d2.executeUpdate(ins(2, "lee"));
		d2.rollback();
		d2.end();
		assertNull(ids());
	}

	@Test public void proceduresGiveOutValuesByIndexAndRows() throws Exception {
		Dao d = dao("local");
		d.begin();
		// The procedure counts as it runs: after id 1 the table has one row with sum 1.0, and
		// after id 2 two rows with sum 1+2 = 3.0.
		ProcedureResultSet r = d.updateProcedure(add(1, "kim"));
		d.commit();
		// OUT values are read by index from the returned result set, after commit.
		assertEquals(1, r.getInt(3));
		assertEquals(1.0, r.getDouble(4), 0);
		assertEquals("KIM", r.getString(5));
		Dao2 d2 = dao2("local");
		d2.begin();
		r = d2.executeUpdateProcedure(add(2, "lee"));
		d2.end();
		assertEquals(2, r.getInt(3));
		assertEquals(3.0, r.getDouble(4), 0);
		assertEquals("LEE", r.getString(5));
		raw("INSERT INTO DAO_TEST (ID, NAME) VALUES (?, ?)", 3, "park");
		// AMT becomes 10, 20 and 30 for ids 1 to 3.
		raw("UPDATE DAO_TEST SET AMT = ID * ?", 10);
		ProcedureWrapper p = new ProcedureWrapper();
		p.put("P_DAO_TEST_LIST", 1);
		p.setDouble(1, 15);
		// With 15 the procedure gives the rows of ids 2 and 3.
		List maps = dao("local").selectProcedure(p).getMapList();
		assertEquals(2, maps.size());
		assertEquals("park", ((Map) maps.get(1)).get("NAME"));
		r = dao2("local").executeQueryProcedureByList2List(p);
		// In the list form getMapList holds every row as a list of strings, and getGauceList holds
		// the second and last row.
		assertEquals(Arrays.asList(Arrays.asList("2", "lee", "20.00"), Arrays.asList("3", "park", "30.00")), r.getMapList());
		assertEquals(Arrays.asList("3", "park", "30.00"), r.getGauceList());
		// parameters in any order; a second value at an index replaces the first
		p = new ProcedureWrapper();
		p.put("P_DAO_TEST_ADD", 5);
		p.registerOutParameter(5, DataTypes.VARCHAR);
		p.setString(2, "choi");
		p.setInt(1, 9);
		p.setInt(1, 4);
		p.registerOutParameter(4, DataTypes.DOUBLE);
		p.registerOutParameter(3, DataTypes.INTEGER);
		d2 = dao2("local");
		d2.begin();
		r = d2.executeUpdateProcedure(p);
		d2.end();
		// Four rows with sum 1+2+3+4 = 10.0 show that id 4, set last, was used, not 9.
		assertEquals(4, r.getInt(3));
		assertEquals(10.0, r.getDouble(4), 0);
		assertEquals("CHOI", r.getString(5));
	}

	/** oracle.sql.CLOB only: on MariaDB the cast fails, and the insert before it is rolled back */
	@Test public void clobUpdateFailsHereAndRollsBackTheFirstStatement() throws Exception {
		SqlWrapper ins = sql("INSERT INTO DAO_TEST (ID, NAME, MEMO) VALUES (?, ?, '')", 1, "kim"); // '' as Oracle's EMPTY_CLOB()
		SqlWrapper memo = sql("SELECT MEMO FROM DAO_TEST WHERE ID = ? FOR UPDATE", 1);
		Dao d = dao("local");
		d.begin();
		// The insert has run, as the count below shows, when the cast to the Oracle CLOB type
		// fails.
		assertThrows(ClassCastException.class, () -> d.updateCLOB(ins, memo, new String[] { "text" }));
		// Inside the transaction the insert is still visible; end then leaves nothing committed.
		assertEquals("1", d.selectMap(sql("SELECT COUNT(*) CNT FROM DAO_TEST")).get("cnt"));
		d.end();
		assertNull(ids());
		Dao2 d2 = dao2("local");
		d2.begin();
		assertThrows(ClassCastException.class, () -> d2.executeUpdateByCLOB(ins, memo, new String[] { "text" }));
		d2.end();
		assertNull(ids());
	}

	/**
	 * EncodeUtil reads the container's pairs once, when it loads: the DAO runs in a loader of its own that
	 * sees the pairs set here. Input ISO-8859-1 to UTF-8, output back: a Latin-1 client's text is stored as Korean.
	 */
	@Test public void encodeUtilConvertsByTheContainersCharacterEncodingPairs() throws Exception {
		// Input turns the Latin-1 reading back into UTF-8 text before it is stored. Output turns
		// stored text into the Latin-1 reading, so the Latin1 job gets back exactly what it sent.
		System.setProperty("container.ffw.character.encoding.input", "ISO-8859-1, UTF-8");
		System.setProperty("container.ffw.character.encoding.output", "UTF-8, ISO-8859-1");
		try {
			assertEquals(Latin1.TEXT, inOwnLoader(Latin1.class).call());
			// raw reads the stored value directly, as Korean text.
			assertEquals("한글", raw("SELECT NAME FROM DAO_TEST WHERE ID = ?", 1));
			// a charset that isn't there fails the select rather than giving "" for the value
			raw("DELETE FROM DAO_TEST");
			// The input pair is cleared, and only the output pair names a charset that does not
			// exist.
			System.setProperty("container.ffw.character.encoding.input", "");
			System.setProperty("container.ffw.character.encoding.output", "UTF-8, NOPE");
			// A fresh loader again, so EncodeUtil reads these new values.
			assertThrows(Exception.class, () -> inOwnLoader(Latin1.class).call());
		} finally {
			// Both pairs are cleared whatever happened above.
			System.setProperty("container.ffw.character.encoding.input", "");
			System.setProperty("container.ffw.character.encoding.output", "");
		}
	}

	/** the job in a loader of its own, where EncodeUtil reads the pairs set now */
	Callable inOwnLoader(Class job) throws Exception {
		// Both the main and the test classes are reachable, since the job and EncodeUtil both live
		// in kr.belnonex.ffw.model.
		URL[] urls = { EncodeUtil.class.getProtectionDomain().getCodeSource().getLocation(),
			DaoTest.class.getProtectionDomain().getCodeSource().getLocation() };
		ClassLoader own = new URLClassLoader(urls, getClass().getClassLoader()) {
			protected Class loadClass(String n, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(n)) {
					// Classes of kr.belnonex.ffw.model are defined by this loader rather than its
					// parent, so EncodeUtil loads anew and reads the properties as they are now.
					// Everything else, such as Callable and the JDBC driver, comes from the
					// parent.
					if (!n.startsWith("kr.belnonex.ffw.model.")) return super.loadClass(n, resolve);
					Class c = findLoadedClass(n);
					return c != null ? c : findClass(n);
				}
			}
		};
		// The instance is cast to Callable, which both loaders share, because its class is not the
		// test's own DaoTest.Latin1.
		return (Callable) own.loadClass(job.getName()).getDeclaredConstructor().newInstance();
	}

	/** stores "한글" as a Latin-1 client sends it (UTF-8 bytes read as ISO-8859-1) and reads it back */
	public static class Latin1 implements Callable {
		/**
		 * The UTF-8 bytes of the Korean text, read as ISO-8859-1, give one character per byte, the
		 * way a Latin-1 client would send them.
		 */
		static final String TEXT = new String("한글".getBytes(UTF_8), ISO_8859_1);
		public Object call() throws Exception {
			Dao d = dao("local");
			d.begin();
			d.update(ins(1, TEXT));
			d.commit();
			// A second DAO reads the row back after the commit.
			return dao("local").selectMap(sql("SELECT NAME FROM DAO_TEST WHERE ID = ?", 1)).get("name");
		}
	}

	// ---- branches and error paths

	@Test public void failuresNameWhatFailed() {
		// An unknown database name appears in the message as database(nosuch).
		Exception e = assertThrows(Exception.class, () -> dao("nosuch").select(sql("SELECT 1")));
		assertTrue(e.getMessage().contains("database(nosuch)"));
		e = assertThrows(Exception.class, () -> dao("was").select(sql("SELECT 1"))); // nothing bound
		assertTrue(e.getMessage().contains("java:comp/env/jdbc/ffw"));
		// The failing SQL is reported with its values inlined, as debug gives it.
		e = assertThrows(Exception.class, () -> dao("local").select(sql("SELECT NOPE FROM DAO_TEST WHERE NAME = ?", "kim")));
		assertTrue(e.getMessage().contains("SELECT NOPE FROM DAO_TEST WHERE NAME = 'kim'"));
	}

	/** a select returns its connection; end() closes the shared one; the next cycle needs connect() and opens a new one */
	@Test public void connectionsAreReturnedAndEachCycleStartsAfresh() throws Exception {
		Dao d = dao("local");
		d.select(sql("SELECT 1"));
		// A select closes the connection it used.
		assertTrue(d.getConnection().isClosed());
		d.begin();
		d.update(ins(1, "kim"));
		TrConnection t = d.getTrConnection();
		d.commit();
		assertTrue(t.getInstance().isClosed());
		// After commit the DAO has no database name left, so the next statement fails until
		// connect is called.
		assertTrue(assertThrows(Exception.class, () -> d.select(sql("SELECT 1"))).getMessage().contains("database(null)"));
		d.connect("local");
		d.begin();
		d.update(ins(2, "lee"));
		// The new transaction runs on a new TrConnection.
		assertNotSame(t, d.getTrConnection());
		d.rollback();
		d.end();
		// Only id 1, committed in the first cycle, remains.
		assertEquals("1", ids());
	}

	/** a failing select inside begin() rolls back the updates before it */
	@Test public void aFailedSelectInATransactionRollsItBack() throws Exception {
		Dao2 d = dao2("local");
		d.begin();
		d.executeUpdate(ins(1, "kim"));
		// The failing select rolls back the insert before it, so the commit writes nothing.
		assertThrows(Exception.class, () -> d.executeQuery(sql("SELECT NOPE FROM DAO_TEST")));
		d.commit();
		assertNull(ids());
	}

	/** no row: empty list and map, null bean, an XML without rows; SQL NULL reads as "" */
	@Test public void noRowAndNullValues() throws Exception {
		SqlWrapper s = sql("SELECT ID, NAME FROM DAO_TEST WHERE ID = ?", 1);
		Dao d = dao("local");
		assertTrue(d.select(s).isEmpty());
		assertTrue(d.selectMap(s).isEmpty());
		assertNull(d.selectBean(s, Row.class));
		assertTrue(d.selectVoList(s).isEmpty());
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<t>\n</t>", d.selectAjax(s).toString());
		raw("INSERT INTO DAO_TEST (ID) VALUES (?)", 1);
		// A NULL NAME reads as "" both in maps and in value objects.
		assertEquals("", d.selectMap(s).get("name"));
		assertEquals(Arrays.asList("1", ""), d.selectVoList(s).get(0));
	}

	/** an alias (not the table's column, which MariaDB's getColumnName gives) names the key, the property and the XML column */
	@Test public void aliasesNameTheValues() throws Exception {
		raw("INSERT INTO DAO_TEST (ID, NAME, MEMO) VALUES (?, ?, ?)", 1, "kim", "memo");
		// MEMO is selected under the alias NAME, so its value lands in the name key, in setName
		// and in the XML column NAME. AMT is not selected, so the bean's amt stays null.
		SqlWrapper s = sql("SELECT ID, MEMO AS NAME FROM DAO_TEST");
		Dao d = dao("local");
		assertEquals("memo", d.selectMap(s).get("name"));
		assertEquals("1memonull", d.selectBean(s, Row.class).toString());
		assertTrue(d.selectAjax(s).indexOf("<c id=\"NAME\"><![CDATA[memo]]>") > 0);
	}
}
