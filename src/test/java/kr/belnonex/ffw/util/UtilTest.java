/*
 * Pins the expected results of Number2, Common2, Retail, FileHandler and BeanUtil with one test
 * per class, covering normal input, blank input, bad input and boundary cases. FileHandler works
 * inside a temporary folder that JUnit removes after each test. BeanUtil is checked against the
 * nested Bean, whose accessors are shaped to hit both its match and no-match paths.
 */
package kr.belnonex.ffw.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The utilities' rules, one grouped test each. */
public class UtilTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void number2() {
		// Under half-even rounding, 1234.5 goes to the even 1234, while 1235.5 below goes up to
		// the even 1236.
		assertEquals("1,234", Number2.toCurrency(1234.5)); // half-even
		assertEquals("1,236", Number2.toCurrency("1235.5"));
		assertEquals("3.14", Number2.toFRound("3.14159", "2"));
		// With a null scale, the result is still rounded to two places: 2.71828 gives 2.72.
		assertEquals("2.72", Number2.toFRound("2.71828", null));
		// Rounds at the hundreds: 1250 becomes 1300, and an empty string gives "0".
		assertEquals("1300", Number2.toHRound("1250"));
		assertEquals("0", Number2.toHRound(new String("")));
		assertEquals("0.07", Number2.ceil("0.07", 2));
		assertEquals("1.2", Number2.ceil("1.11", 1));
		assertEquals("2", Number2.ceil("1.01"));
		assertEquals("0.29", Number2.floor("0.29", 2));
		// Floor and round both move a negative half away from zero: -1.5 floors to -2 and -2.5
		// rounds to -3.
		assertEquals("-2", Number2.floor("-1.5"));
		assertEquals("-3", Number2.round("-2.5"));
	}

	@Test public void common2() {
		String ko = "\uD55C\uAE00"; // 한글
		// K2E and E2K must round-trip, and E2K passes null through.
		String raw = Common2.K2E(ko);
		assertEquals(4, raw.length()); // two KSC5601 bytes each
		assertEquals(ko, Common2.E2K(raw));
		assertNull(Common2.E2K(null));
		assertEquals("123-456", Common2.toFormatZip("123456"));
		// Only a six-digit zip gets the dash; other lengths come back unchanged.
		assertEquals("12345", Common2.toFormatZip("12345"));
		assertEquals("01012345678", Common2.deleteDash("010-1234-5678"));
		// The "..." is added only when the text is longer than the limit.
		assertEquals("abc...", Common2.cutString("abcdef", 3));
		assertEquals("abc", Common2.cutString("abc", 3));
		assertEquals("O''Brien", Common2.toDBString("O'Brien"));
		// Pads on the left with spaces to the given width.
		assertEquals("   ab", Common2.makeFSpace("ab", 5));
		assertEquals(12, Common2.stoi("12"));
		// The int, long and float parsers give 0 for bad or blank text, while stod throws
		// NumberFormatException instead.
		assertEquals(0, Common2.stoi("abc"));
		assertEquals(0L, Common2.stol(" "));
		assertEquals(0f, Common2.stof(""), 0);
		assertEquals(1.5, Common2.stod("1.5"), 0);
		try { Common2.stod("abc"); fail(); } catch (NumberFormatException e) { }
	}

	@Test public void retail() {
		assertEquals("1,234,567", Retail.insertComma("1234567"));
		assertEquals("-123,456", Retail.insertComma(-123456));
		assertEquals("-5", Retail.insertComma("-5"));
		assertEquals("-1,234,567.891", Retail.insertComma2("-1234567.891"));
		assertEquals("1234567", Retail.deleteComma("1,234,567"));
		// Eighteen digits are grouped 5-2-8-3; shorter input comes back unchanged.
		assertEquals("90010-21-00500001-500", Retail.toConnectNo("900102100500001500"));
		assertEquals("123", Retail.toConnectNo("123"));
		// Ten digits are grouped 3-2-5; any other length gives "".
		assertEquals("111-22-01404", Retail.toBusnNo("1112201404"));
		assertEquals("", Retail.toBusnNo("111"));
		// Code "1" gives an empty amount, while codes "0" and "2" give 199 for 1999, with the
		// fraction dropped.
		assertEquals("", Retail.toVatAmt("1", "1999"));
		assertEquals("199", Retail.toVatAmt("0", "1999"));
		assertEquals("199", Retail.toVatAmt("2", 1999L));
		assertEquals("", Retail.getVatAmt("1", 5));
		assertEquals("5", Retail.getVatAmt("3", 5));
		// The separator is a parameter, so "." also works; signs and empty input pass through.
		assertEquals("1,234,567", Retail.makeMoneyType("1234567", ","));
		assertEquals("-123", Retail.makeMoneyType("-123", ","));
		assertEquals("5", Retail.makeMoneyType(5, ","));
		assertEquals("-1.234.567", Retail.makeMoneyType(-1234567L, "."));
		assertEquals("", Retail.makeMoneyType("", ","));
		assertEquals("1234567", Retail.makeNoMoneyType("1,234,567", ","));
	}

	@Test public void fileHandler() throws Exception {
		String dir = tmp.getRoot().getPath();
		// fileWrite creates the missing directories a and b, and a second write appends to the
		// file.
		assertTrue(FileHandler.fileWrite(dir + "/a/b", "f.txt", "one"));
		FileHandler.fileWrite(dir + "/a/b", "f.txt", "\ntwo\n");
		assertEquals("one\ntwo", FileHandler.fileLoad(dir + "/a/b", "f.txt"));
		assertTrue(FileHandler.isDirectory(dir + "/a"));
		assertTrue(FileHandler.isFile(dir + "/a/b/", "f.txt"));
		// Mode "rw" appends, while mode "w" below is expected to throw.
		FileHandler.fileAppendWrite(dir + "/a/b", "f.txt", "three", "rw"); // adds a line end
		assertEquals("one\ntwo\nthree", FileHandler.fileLoad(dir + "/a/b", "f.txt"));
		try { FileHandler.fileAppendWrite(dir, "f.txt", "x", "w"); fail(); } catch (Exception e) { }
		try { FileHandler.fileLoad(dir, "none.txt"); fail(); } catch (Exception e) { }

		// The listing walks down into b, giving the directory entry first and then its file.
		List list = FileHandler.getDirFileList(dir + "/a");
		assertEquals(2, list.size());
		assertEquals(dir + "/a/b", ((Map)list.get(0)).get(FileHandler.IS_DIR));
		assertEquals(dir + "/a/b/f.txt", ((Map)list.get(1)).get(FileHandler.IS_FILE)); // what is below b too
		assertTrue(FileHandler.getDirFileList(dir + "/none").isEmpty());

		// When the name is taken, a 1 goes before the extension, so u.txt becomes u1.txt.
		assertEquals("u.txt", FileHandler.writeRenamedFile("x".getBytes(), dir, "u.txt"));
		assertEquals("u1.txt", FileHandler.writeRenamedFile("y".getBytes(), dir, "u.txt"));
		assertEquals("y", FileHandler.readString(dir + "/u1.txt"));
		FileHandler.copyFile(dir + "/u.txt", dir + "/c.txt");
		FileHandler.copyFile(dir + "/u.txt", dir + "/c.txt"); // replaces
		assertEquals("x", FileHandler.readString(dir + "/c.txt"));
		FileHandler.write("z".getBytes(), dir, "c.txt"); // truncates
		assertArrayEquals("z".getBytes(), FileHandler.readBytes(dir + "/c.txt"));
		assertTrue(FileHandler.deleteFile(dir + "/", "c.txt"));
		assertFalse(FileHandler.existFile(dir, "c.txt"));
		assertEquals("", FileHandler.readString(new java.io.ByteArrayInputStream(new byte[0])));
	}

	/**
	 * on has a setter but no getter, so getProperty on it must fail.
	 */
	public static class Bean {
		private int count; private boolean on; private String name; private long x;
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public void setOn(boolean on) { this.on = on; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public long getX() { return x; }
		public void setX(long x) { this.x = x; }
	}

	@Test public void beanUtil() throws Exception {
		Bean b = new Bean();
		// The Integer value finds setCount(int), so wrapper values match primitive parameters.
		BeanUtil.setProperty(b, "count", Integer.valueOf(3)); // wrapper finds setCount(int)
		BeanUtil.setProperty(b, "on", Boolean.TRUE);
		BeanUtil.setProperty(b, "name", "kim");
		BeanUtil.setProperty(b, "x", Long.valueOf(7)); // one-letter property
		assertEquals(Integer.valueOf(3), BeanUtil.getProperty(b, "count"));
		assertTrue(b.on);
		assertEquals("kim", BeanUtil.getProperty(b, "name"));
		assertEquals(Long.valueOf(7), BeanUtil.getProperty(b, "x"));
		// A String is not converted to int, so no setter matches.
		try { BeanUtil.setProperty(b, "count", "3"); fail(); } catch (NoSuchMethodException e) { }
		try { BeanUtil.getProperty(b, "on"); fail(); } catch (NoSuchMethodException e) { }
	}
}
