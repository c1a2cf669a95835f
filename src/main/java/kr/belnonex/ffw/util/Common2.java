package kr.belnonex.ffw.util;

import java.io.UnsupportedEncodingException;

/**
 * Common2.java
 * 자주 사용되고 알려진 판에 쓰기 위한 기능만 수행하는 클래스
 */
public class Common2 {

	/**
	 * <pre>
	 * 우편번호를 포맷으로 바꾼다
	 * </pre>
	 * @param	zipCD		String 우편번호
	 * @return	String
	 */
	public static String toFormatZip(String zipCD) {

		// Only exactly six characters are formatted: "123456" becomes "123-456". Anything else,
		// including null, comes back unchanged.
		if (zipCD != null && zipCD.length() == 6){
		    return zipCD.substring(0,3) + "-" + zipCD.substring(3);
		
		}else return zipCD ;
	}

	/**
	* 영문변환 메소드
	* @param	s	원본스트링
	* @return	String	변환된 후 스트링
	*/
	public static String E2K(String s){

		String result = null;

		if (s == null) return null;

		try {
			// Reinterprets the ISO-8859-1 bytes as KSC5601. K2E does the reverse. If a charset is
			// unsupported, a copy of the input is returned.
			result = new String(s.getBytes("8859_1"), "KSC5601");
		}catch (UnsupportedEncodingException e){
			result = new String(s);
		}

		return result;
	}
	/**
	* 한글변환 메소드
	* @param	s	원본스트링
	* @return	String	변환된 후 스트링
	*/
	public static String K2E(String s){
		String result = null;
		if (s == null) return null;

		try {
			result = new String(s.getBytes("KSC5601"), "8859_1");
		}catch (UnsupportedEncodingException e){
			result = new String(s);
		}

		return result;
	}

	/**
	 * 특수문자 '-' 을 없앤다.
	 * @param str String data
	 * @return String resStr
	 */
	public static String deleteDash(String str){
	
	    // Null gives "" here, unlike E2K/K2E, which return null.
	    if (str == null) return "";
	
	    StringBuffer sbBuf = new StringBuffer();
	    int i;
	    char ch;
	    for (i = 0; i < str.length(); i++) {
	
	        if ((ch = str.charAt(i)) != '-') sbBuf.append(ch);
	
	    }
	    return sbBuf.toString();
	}
	
	/**
	 * 길면 잘라준다
	 * @param str String data
	 * @return String resStr
	 */
	public static String cutString(String str, int len){
		if (str == null) return "";

		// Longer strings are cut and get "..." appended, so ("abcdef", 3) gives "abc..." of length
		// len+3. A negative len throws.
		if (str.length() <= len) return str;
		return str.substring(0, len) + "...";
	}
	
	
	/**
	 * 작은따옴표 ' 를 '' 로 바꾼다.
	 * @param str String data
	 * @return String resStr
	 */
	public static String toDBString(String str) {
	
	    if (str == null) return "";

	    char ch = 0x00;
	    StringBuffer sbBuf = new StringBuffer();
	    int i;

	    for (i = 0; i < str.length(); i++) {
	        // Doubles single quotes for SQL literals: O'Brien becomes O''Brien.
	        if ((ch = str.charAt(i)) == '\'') sbBuf.append("''");
	        else sbBuf.append(ch);
	    }
	    return sbBuf.toString();
	}

	/**
	 * 1. 기    능: Int 값을 String으로 반환
	 * @return String
	 * @param i
	 */
	public static String itos(int i) {
		return (new Integer(i)).toString();
	}
	
	/**
	 * 1. 기    능: long 값을 String으로 반환
	 * @return String
	 * @param i
	 */
	public static String ltos(long i) {
		return (new Long(i)).toString();
	}

	/**
	 * 1. 기    능: double 값을 String으로 반환
	 * @return String
	 * @param i
	 */
	public static String dtos(double i) {
		return (new Double(i)).toString();
	}

	/**
	 * 스트링의 길이를 일정하게 한다.
	 * @param Str 스트링
	 * @param totlen 스트링의길이
	 * @return 스트링의 길이가 totlen 보다 길면 그대로, 보다 작으면, 왼쪽으로 빈칸으로 채운다.
	 **/
	public static String makeFSpace(String Str,int totlen) {
		String retStr = "";

		if (Str == null) return "";
		int slen = Str.length();

		// Pads on the left: ("ab", 5) gives "   ab". Strings already that long, or totlen below 1,
		// are returned as is.
		if (totlen < 1 || slen >= totlen) return Str;

		for (int i = 0;i < totlen-slen;i++)
		retStr = retStr + " ";

		retStr = retStr + Str;
		return retStr;
	}

	/**
	 * String을 Int값으로 반환
	 * @return int 로 반환
	 * @param str
	 */
	public static int stoi(String str) {
		int rtn_value = 0;
		// Blank input gives 0. No trim is applied before parsing, so " 12", "abc" and values
		// beyond the int range also give 0.
		if(str == null || str.trim().equals("")) return 0;
		try {
			rtn_value = (Integer.valueOf(str)).intValue();
		} catch (Exception e) {
		}
		return rtn_value;
	}

	/**
	 * String을 long 값으로 반환
	 * @return long 으로 반환
	 * @param str
	 */
	public static long stol(String str) {
		long rtn_value = 0;
		if (str == null || str.trim().equals("")) return 0;
		try {
			rtn_value = (Long.valueOf(str)).longValue();
		} catch (Exception e) {
		}
		return rtn_value;
	}

	/**
	 * String을 float 값으로 반환
	 * @return float 로 반환
	 * @param str
	 */
	public static float stof(String str) {
		float rtn_value = 0;
		
		// Only null is checked. Empty or unparsable text falls into the catch and gives 0.
		if (str == null) return 0;
		
		try {
			rtn_value = (Float.valueOf(str)).floatValue();
		} catch (Exception e) {
		}
		return rtn_value;
	}

	/**
	 * String을 double 값으로 반환
	 * @return double 로 반환
	 * @param str
	 */
	public static double stod(String str) {
		double rtn_value = 0;

		// There is no catch here, so unparsable text throws NumberFormatException to the caller.
		if (str == null || str.trim().equals("")) return 0;

		rtn_value = (Double.valueOf(str)).doubleValue();

		return rtn_value;

	}

}
