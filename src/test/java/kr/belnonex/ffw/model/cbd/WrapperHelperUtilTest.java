/*
 * Checks the object-relational mapping read from EmpBean.xml. It also checks the helpers that move
 * a bean's properties into a prepared statement and a result row back into a bean. Writes run on a
 * ConnectionFactory connection with autocommit off and are rolled back in finally, so EMP and
 * DAO_TEST keep no test rows. Configure must load global-config.xml before a connection is asked
 * for.
 */
package kr.belnonex.ffw.model.cbd;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;

import kr.belnonex.ffw.base.Configure;
import kr.belnonex.ffw.model.ConnectionFactory;
import kr.belnonex.ffw.util.BeanUtil;

import org.junit.Test;

/** WrapperHelperUtil reads EmpBean.xml; FieldMappingUtil moves an EmpBean into EMP and back (rolled back). */
public class WrapperHelperUtilTest {

	@Test public void mappingBindsBeanToStatementAndCopiesRowToBean() throws Exception {
		// The mapping is found from the bean class alone.
		ORMapping orm = WrapperHelperUtil.createORMapping(EmpBean.class);
		assertEquals("kr.belnonex.ffw.model.cbd.EmpBean", orm.getBeanClassName());
		assertEquals("EMP", orm.getTableName());
		List fms = orm.getFieldMappings();
		assertEquals(4, fms.size());
		// The mappings keep the descriptor's order: empno as the integer primary key, then ename,
		// sal as DECIMAL, and hiredate as a java.sql.Date.
		FieldMapping pk = (FieldMapping)fms.get(0), sal = (FieldMapping)fms.get(2);
		assertEquals(int.class, pk.getPropertyType());
		assertEquals(Types.INTEGER, pk.getFieldType());
		assertTrue(pk.isPrimaryKey());
		assertFalse(((FieldMapping)fms.get(1)).isPrimaryKey());
		assertEquals(Types.DECIMAL, sal.getFieldType());
		assertEquals(Date.class, ((FieldMapping)fms.get(3)).getPropertyType());

		EmpBean in = new EmpBean();
		in.setEmpno(9301); in.setEname("MAPPED"); in.setSal(1234.5); in.setHiredate(Date.valueOf("2026-03-04"));
		Configure.getInstance("src/main/webapp/WEB-INF/global-config.xml");
		Connection con = ConnectionFactory.getConnection("local");
		con.setAutoCommit(false);
		try {
			PreparedStatement ps = con.prepareStatement("INSERT INTO EMP (EMPNO, ENAME, SAL, HIREDATE) VALUES (?, ?, ?, ?)");
			// The INSERT lists its columns in the mappings' order, so mapping i binds parameter i
			// + 1, with each value read from the bean by property name.
			for (int i = 0; i < fms.size(); i++) {
				FieldMapping fm = (FieldMapping)fms.get(i);
				FieldMappingUtil.setPreparedParameter(ps, i + 1, fm, BeanUtil.getProperty(in, fm.getPropertyName()));
			}
			assertEquals(1, ps.executeUpdate());
			PreparedStatement select = con.prepareStatement("SELECT * FROM EMP WHERE EMPNO = ?");
			select.setInt(1, 9301);
			ResultSet rs = select.executeQuery();
			assertTrue(rs.next());
			EmpBean out = new EmpBean();
			// copyResultSetToBean sets each mapped property of out from the current row.
			for (int i = 0; i < fms.size(); i++)
				FieldMappingUtil.copyResultSetToBean(rs, (FieldMapping)fms.get(i), out);
			assertEquals(9301, out.getEmpno());
			assertEquals("MAPPED", out.getEname());
			// 1234.5 comes back exact through the DECIMAL column.
			assertEquals(1234.5, out.getSal(), 0);
			assertEquals(Date.valueOf("2026-03-04"), out.getHiredate());
		} finally {
			con.rollback();
			con.close();
		}
	}

	/**
	 * Builds a mapping from type names alone, without a descriptor.
	 */
	static FieldMapping mapping(String propertyType, String fieldType) throws Exception {
		FieldMapping fm = new FieldMapping();
		fm.setPropertyTypeByString(propertyType);
		fm.setFieldTypeByString(fieldType);
		return fm;
	}

	/** a boolean goes to an INTEGER column as 0 or 1, a long text to a LONGVARCHAR column by a stream read at execute */
	@Test public void booleanToIntegerAndLongText() throws Exception {
		Configure.getInstance("src/main/webapp/WEB-INF/global-config.xml");
		Connection con = ConnectionFactory.getConnection("local");
		con.setAutoCommit(false);
		try {
			PreparedStatement ps = con.prepareStatement("INSERT INTO DAO_TEST (ID, MEMO) VALUES (?, ?)");
			// FALSE goes in as 0, which is why the select below looks up ID 0.
			FieldMappingUtil.setPreparedParameter(ps, 1, mapping("boolean", "INTEGER"), Boolean.FALSE);
			// LONGVARCHAR binds the text as a stream that is read when the statement executes.
			FieldMappingUtil.setPreparedParameter(ps, 2, mapping("java.lang.String", "LONGVARCHAR"), "long text");
			assertEquals(1, ps.executeUpdate());
			PreparedStatement select = con.prepareStatement("SELECT MEMO FROM DAO_TEST WHERE ID = ?");
			select.setInt(1, 0);
			ResultSet rs = select.executeQuery();
			assertTrue(rs.next());
			assertEquals("long text", rs.getString(1));
		} finally {
			con.rollback();
			con.close();
		}
	}

	@Test public void missingDescriptorIsReported() {
		try {
			WrapperHelperUtil.createORMapping(WrapperHelperUtilTest.class);
			fail();
		} catch (WrapperHelperUtilException e) {
			// The message names the class whose descriptor was not found.
			assertEquals("Not Found Configuration File:kr.belnonex.ffw.model.cbd.WrapperHelperUtilTest", e.getMessage());
		}
	}
}
