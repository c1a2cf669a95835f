package kr.belnonex.ffw.control.cfg.svc.tobe;

import static org.junit.Assert.*;

import kr.belnonex.ffw.WebTest;

import org.junit.Test;

/**
 * MiPlatformHelper and MiPlatformData through EmpAction (empMi.do), sent as the MiPlatform client would: the
 * wire form of com.tobesoft.platform.PlatformRequest, in euc-kr.
 */
public class MiPlatformTest extends WebTest {
	/**
	 * The ds_emp header with types and no sizes.
	 */
	static final String EMP = "dataset ds_emp\ncolumn EMPNO INT\ncolumn ENAME STRING\n";

	static String mi(String cmd, String body) throws Exception {
		// Encoded as EUC-KR, as the client sends it; the content type names no charset.
		Response r = post("/empMi.do?cmd=" + cmd, "text/plain", body.getBytes("EUC-KR"));
		assertEquals(200, r.status);
		return r.body;
	}

	@Test
	public void variablesAreReadByType() throws Exception {
		// 0123 reads as the int 123, which the answer shows one higher as 124; the date comes back
		// as 1980.12.17, and 800.50 keeps its scale.
		assertEquals("var result=SMITH,124,1980.12.17,800.50\n",
			mi("miVariables", "var ename=SMITH\nvar empno=0123\nvar hiredate=1980-12-17\nvar sal=800.50\n"));
	}

	@Test
	public void rowsComeDeletedFirstWithStatusAndOriginalValues() throws Exception {
		// An org line holds the original values of the update row before it. A deleted row has
		// null originals, and an inserted one 0 and "".
		assertEquals("var rows=delete 7521,WARD,null,null;normal 7369,SMITH,7369,SMITH;insert 8000,KIM,0,;update 7500,ALLEN2,7499,ALLEN;\n",
			mi("miRows", EMP + "normal 7369|SMITH\ninsert 8000|KIM\ndelete 7521|WARD\nupdate 7500|ALLEN2\norg 7499|ALLEN\n"));
	}

	@Test
	public void datasetsFromHeaderArrayAndDaoAreSent() throws Exception {
		// The client's ds_grade header is answered with the rows A and B added.
		String body = mi("miList", "dataset ds_grade\ncolumn GRADE STRING 1\ncolumn LOSAL INT 10\n");
		assertTrue(body, body.startsWith("var message=ok\ndataset ds_grade\ncolumn GRADE STRING 1\ncolumn LOSAL INT 10\nnormal A|3000\nnormal B|1500\n"
			+ "dataset ds_emp\ncolumn EMPNO INT 10\ncolumn ENAME STRING 50\ncolumn SAL DECIMAL 10\ncolumn HIREDATE DATE 10\n")
			&& body.contains("\nnormal 7369|SMITH|800.0|1980-12-17\n"));
	}

	@Test
	public void platformDataIsSentBackInTheResponseCharset() throws Exception {
		// %7C and %0A are the escaped "|" and newline; they must be echoed unchanged.
		String in = "var ename=홍길동\nvar note=a%7Cb%0Ac\ndataset ds_emp\ncolumn EMPNO INT 10\ncolumn HIREDATE DATE 10\n"
			+ "delete 7521|\nnormal 7369|1980-12-17\nupdate 7500|\norg 7499|1981-02-20\ninsert 8000|\n";
		assertEquals(in, mi("miEcho", in));
	}

	/** TestAction.mi: a currency value is read as one, and an empty array gives a dataset without rows */
	@Test
	public void currencyValueAndEmptyArray() throws Exception {
		Response r = post("/test.do?cmd=mi", "text/plain", "dataset ds_emp\ncolumn SAL CURRENCY\nnormal 800.50\n".getBytes("EUC-KR"));
		// The currency keeps both decimals; ds_none is answered as a header line alone.
		assertEquals("var sal=800.50\ndataset ds_none\n", r.body);
	}

	@Test
	public void faults() throws Exception {
		// a missing dataset is answered by setError, without the message
		assertTrue(mi("miList", "").startsWith("var errorCode=-1\nvar errorMsg=java.lang.NullPointerException"));
		// a _RowStatus_ column gives the status when it has a value; an unknown column name reads as null
		assertEquals("var rows=update 1,null,1,null;normal 2,null,2,null;\n",
			mi("miRows", "dataset ds_emp\ncolumn EMPNO INT\ncolumn _RowStatus_ STRING\nnormal 1|update\nnormal 2|\n"));
	}
}
