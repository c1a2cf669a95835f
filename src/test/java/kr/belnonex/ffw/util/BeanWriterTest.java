/*
 * Checks that BeanWriter.makeEntity turns the result-set metadata of three EMP columns into bean
 * source with typed fields and accessors and today's date, and that this source compiles with the
 * system Java compiler.
 */
package kr.belnonex.ffw.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.tools.ToolProvider;

import kr.belnonex.ffw.base.Configure;
import kr.belnonex.ffw.model.ConnectionFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BeanWriter.makeEntity writes a bean from EMP's metadata, dated today; the source compiles. */
public class BeanWriterTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void makeEntityWritesCompilableBeanDatedToday() throws Exception {
		Configure.getInstance("src/main/webapp/WEB-INF/global-config.xml");
		String src;
		Connection con = ConnectionFactory.getConnection("local");
		try {
			// The WHERE 1 = 0 filter returns no rows, because only the column metadata is needed.
			src = new BeanWriter().makeEntity(con.createStatement().executeQuery(
					"SELECT EMPNO, ENAME, HIREDATE FROM EMP WHERE 1 = 0").getMetaData(), "gen", "Emp");
		} finally {
			con.close();
		}
		// The source is the failure message, so a mismatch shows the generated text.
		assertTrue(src, src.contains("Created on " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertTrue(src.contains("package gen;"));
		assertTrue(src.contains("private java.lang.Integer EMPNO;"));
		assertTrue(src.contains("public void setENAME(java.lang.String ENAME) {"));
		assertTrue(src.contains("public java.sql.Date getHIREDATE() {"));
		// The folder is named after the package "gen", and a return of 0 from run means the
		// compile succeeded.
		File f = new File(tmp.newFolder("gen"), "Emp.java");
		Files.write(f.toPath(), src.getBytes("UTF-8"));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.getRoot().getPath(), f.getPath()));
	}
}
