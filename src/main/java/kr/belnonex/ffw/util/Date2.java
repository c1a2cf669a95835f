package kr.belnonex.ffw.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date2.java
 * 날짜 유틸리티 클래스
 */
public class Date2 {

	/**
	 * <pre>
	 * 오늘 날짜를 형식대로 돌려준다.
	 * 형식은 yyyy(년), mm(월), dd(일)를 이은 것이고, 각 항목 사이에 구분자가 들어간다.
	 * 예: ("yyyymmdd", "-") 이면 2026-12-12, ("yyyymm", "") 이면 202612
	 * </pre>
	 * @param	format		String 형식 (yyyy, mm, dd)
	 * @param	delimiter	String 구분자
	 * @return	String
	 */
	public static String getThisDay(String format, String delimiter) {
		Date today = new Date();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < format.length()) {
			// Every item except yyyy is read as two characters. For "yyyymmdd" that gives yyyy,
			// mm, dd. A leftover single character, as in "yyyym", makes substring throw.
			String item = format.startsWith("yyyy", i) ? "yyyy" : format.substring(i, i + 2);
			// The delimiter goes only between items, never before the first.
			if (i > 0) sb.append(delimiter);
			// SimpleDateFormat 에서 월은 MM (mm 은 분)
			sb.append(new SimpleDateFormat(item.replace('m', 'M')).format(today));
			i += item.length();
		}
		return sb.toString();
	}
}
