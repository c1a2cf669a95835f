package kr.belnonex.ffw.util;

import java.util.StringTokenizer;

/**
* 리테일 유틸리티 클래스 <br>
*/
public class Retail {

    /**
   	 * 입력된 문자열을 숫자로 변환하여 세자리 마다 컴마((,)를 삽입한다.
   	 * 
   	 * @param szNum
   	 *                  컴마를 삽입할 숫자문자열
   	 * @return 컴마가 삽입된 문자열 (예 :7,500)
   	 */
	public static String insertComma(String szNum) {
		
	    if (szNum == null) return "";
	    // Strings under three characters skip the negative-sign handling, so "-5" is returned as
	    // is.
	    if (szNum.length() < 3) return szNum;

	    StringBuffer sbBuf = new StringBuffer();
	    if (szNum.charAt(0) == '-') {
	    	sbBuf.append("-");
	    	szNum = szNum.substring(1);
	    }
	
	    int iLen = szNum.length();
	    int i;
	
	    // Width of the first group: 7 digits gives 1, so "1,234,567"; a multiple of 3 gives a full
	    // group of 3.
	    if ((i = iLen % 3) == 0)
	        i = 3;
	    sbBuf.append(szNum.substring(0, i));
	
	    for (; i < iLen; i += 3) {
	        sbBuf.append("," + szNum.substring(i, i + 3));
	    }
	    return sbBuf.toString();
	}
	
    /**
   	 * 소수부분(.xx)이 있는 문자열도 처리
   	 * 
   	 * @param szNum 컴마를 삽입할 숫자문자열 (double로 처리할 경우 EX. 1,672,000일 때 1.67200002이 반환되어 정확성 없음)
   	 * @return 컴마가 삽입된 문자열 (예 :7,500)
   	 */
	public static String insertComma2(String szNum) {
		
	    if (szNum == null) return "";
	    if (szNum.length() < 3) return szNum;

	    String szNum2 = "";
	    int i = szNum.indexOf('.');
	    // i > 0 means a leading "." is not split off. Only the integer part is grouped; the
	    // fraction is reattached unchanged.
	    if( i > 0){
	    	szNum2 = szNum.substring(i+1);
	    	szNum = szNum.substring(0,i);
	    }
	    
	    StringBuffer sbBuf = new StringBuffer();
	    // After the fraction is split, "-.5" leaves an empty integer part, and charAt(0) then
	    // throws.
	    if (szNum.charAt(0) == '-') {
	    	sbBuf.append("-");
	    	szNum = szNum.substring(1);
	    }
	
	    int iLen = szNum.length();
	
	    if ((i = iLen % 3) == 0)
	        i = 3;
	    sbBuf.append(szNum.substring(0, i));
	
	    for (; i < iLen; i += 3) {
	        sbBuf.append("," + szNum.substring(i, i + 3));
	    }
	    return sbBuf.toString()+(szNum2.length() > 0 ? ("."+szNum2) : "");	    
	}
	
	/**
	 * int형변수의 숫자에 콤파(,)를 붙여 문자열로 반환한다.
	 * 
	 * @param amount
	 *                  콤마를 붙이고자하는 숫자
	 * @return 입력한 숫자에 문자열로 콤마가 붙여져서 반환된다.
	 */
	public static String insertComma(int amount) {
	    return insertComma(Integer.toString(amount));
	}
	
	/**
	 * long형변수의 숫자에 콤파(,)를 붙여 문자열로 반환한다.
	 * @param amount
	 * 		        콤마를 붙이고자하는 숫자
	 * @return 입력한 숫자에 문자열로 콤마가 붙여져서 반환된다.
	 */
	public static String insertComma(long amount) {
	    return insertComma(Long.toString(amount));
	}
	
	/**
	 * 구분자(,)가 포함된 숫자를 구분자(,)를 제거하고 반환.
	 * 
	 * @param str
	 *                  구분자(,)가 포함된 숫자 문자열
	 * @return 구분자가 제거된 숫자 문자열
	 */
	public static String deleteComma(String str) {
	
	    if (str == null) return "";
	    StringBuffer sbBuf = new StringBuffer();
	
	    for (int i = 0; i < str.length(); i++) {
	        char ch;
	        if ((ch = str.charAt(i)) != ',')
	            sbBuf.append(ch);
	    }
	
	    return sbBuf.toString();
	}
	
	/**
	 * 입력된 문자열을 18자리의 접수번호를 마킹해 준다.
	 * 
	 * @param szConnectNo
	 *                  접수번호를 구성하기 구성하는 숫자문자열
	 *  ex>900102100500001500   >>   90010-21-00500001-500    
	 * @return 변환된 접수번호
	 */
	public static String toConnectNo(String szConnectNo) {
	
	    // Only the first 18 characters are used; longer input drops the rest.
	    if (szConnectNo == null || szConnectNo.length() < 18) return szConnectNo;
	    
	    return szConnectNo.substring(0, 5) + 
	      		"-" + szConnectNo.substring(5, 7) + 
	      		"-" + szConnectNo.substring(7, 15) + 
	      		"-" + szConnectNo.substring(15, 18);
	}
	
	/**
	 * 입력된 문자열을 사업자등록번호를 마킹해 준다.
	 * 
	 * @param str
	 *                  사업자등록번호를 구성하기 구성하는 숫자문자열
	 *  ex>1112201404   >>   111-22-01404    
	 * @return 변환된 사업자등록번호
	 */
	public static String toBusnNo(String str) {

	    // Unlike toConnectNo, short or null input gives "" instead of the input itself.
	    if (str == null || str.length() < 10) return "";
	    
	    String retstr = str.substring(0, 3);
	    retstr        += "-" ;
	    retstr        += str.substring(3, 5);
	    retstr        += "-" ;
	    retstr        += str.substring(5, 10);
	    
	    return retstr;
	}
	
	/**
	 * 입력된 문자열(총액,공급액)을 계산하여 부가세액을 마킹해 준다.
	 * 
	 * @param vat_sect 구간값 ("1"이면 빈 문자열)
	 * @param str 금액 숫자문자열
	 * @return 부가세액 (금액의 1/10)
	 */
	public static String toVatAmt(String vat_sect, String str) {
	    String ret       = null;
	    // vat_sect null throws NullPointerException. Integer division truncates: "1999" gives
	    // "199".
	    if(vat_sect.equals("1")) return "";
	    
	    return Long.toString((Long.parseLong(str)/10));
	}
	
	/**
	 * VAT 구간값이 0, 2 , 3 일 경우 (1 공급액과세범위 제외)
	 * @param szVatSect 구간값
	 * @param szVat 부가세 값
	 * @return
	 */
	public static String getVatAmt(String szVatSect, String szVat) {
	    if(szVatSect.equals("1")) return "";
	    
	    return szVat;
	}
	
	/**
	 * VAT 구간값이 0, 2 , 3 일 경우 (1 공급액과세범위 제외)
	 * @param szVatSect 구간값
	 * @param iVat 부가세 값
	 * @return
	 */
	public static String getVatAmt(String szVatSect, int iVat) {
	    if(szVatSect.equals("1")) return "";
	    
	    return Integer.toString(iVat);
	}
	
	/**
	 * VAT 구간값이 0, 2 , 3 일 경우 (1 공급액과세범위 제외)
	 * @param szVatSect 구간값
	 * @param nVat 부가세 값
	 * @return
	 */
	public static String getVatAmt(String szVatSect, long nVat) {
	    if(szVatSect.equals("1")) return "";
	    
	    return Long.toString(nVat);
	}
	
	/**
	 * 입력된 금액(총액,공급액)을 계산하여 부가세액을 마킹해 준다.
	 * 
	 * @param vat_sect 구간값 ("1"이면 빈 문자열)
	 * @param amt 금액
	 * @return 부가세액 (금액의 1/10)
	 */
	public static String toVatAmt(String vat_sect, int amt) {
	    if(vat_sect.equals("1")) return "";

	    return Long.toString((amt/10));
	}
	
	/**
	 * 입력된 금액(총액,공급액)을 계산하여 부가세액을 마킹해 준다.
	 * 
	 * @param vat_sect 구간값 ("1"이면 빈 문자열)
	 * @param amt 금액
	 * @return 부가세액 (금액의 1/10)
	 */
	public static String toVatAmt(String vat_sect, long amt) {
	    if(vat_sect.equals("1")) return "";
	    
	    return Long.toString((amt/10));
	}
	
	public static String makeMoneyType(String moneyString,String delimeter) {
        if(moneyString != null && !moneyString.equals("")) {
        	int len = moneyString.length();
			String temp = null;
			String money = null;
			String ret = "";

			// Groups are taken from the right in threes. A sign counts as a digit, so "-123" first
			// becomes "-,123", which the check below repairs.
			for(int x = len; x > 0; x -= 3) {
				if( (x - 3) <= 0 ) {
					temp = moneyString.substring(0,x);
					money = temp;
					ret = money+ret;
				} else {
					temp = moneyString.substring( (x - 3) , x);
					money = delimeter+temp;
					ret = money+ret;
				}
			}

			// Assumes a non-empty delimiter and at least two characters; a one-character input
			// such as "5" makes charAt(1) throw.
			if( (ret.charAt(0) == '+' || ret.charAt(0) == '-') && ret.charAt(1) == delimeter.charAt(0) ) {
				ret = ret.substring(0,1) + ret.substring(2,ret.length());
			}

			return ret;
        }
        return "";
    }
	
	public static String makeMoneyType(int intMoneyString,String delimeter) {
		String temp = null;
		String money = null;
		String ret = "";
		
		String moneyString = new Integer(intMoneyString).toString();
    	int len = moneyString.length();

		if(len > 0 && moneyString != null)
		{
			for(int x = len; x > 0; x -= 3) {
				if( (x - 3) <= 0 ) {
					temp = moneyString.substring(0,x);
					money = temp;
					ret = money+ret;
				} else {
					temp = moneyString.substring( (x - 3) , x);
					money = delimeter+temp;
					ret = money+ret;
				}
			}

			if( (ret.charAt(0) == '+' || ret.charAt(0) == '-') && ret.charAt(1) == delimeter.charAt(0) ) {
				ret = ret.substring(0,1) + ret.substring(2,ret.length());
			}

	        return ret;
		}
		return "";
	}
	
	public static String makeMoneyType(long longMoneyString,String delimeter) {
		String temp = null;
		String money = null;
		String ret = "";
		
		String moneyString = new Long(longMoneyString).toString();
    	int len = moneyString.length();

		if(len > 0 && moneyString != null)
		{
			for(int x = len; x > 0; x -= 3) {
				if( (x - 3) <= 0 ) {
					temp = moneyString.substring(0,x);
					money = temp;
					ret = money+ret;
				} else {
					temp = moneyString.substring( (x - 3) , x);
					money = delimeter+temp;
					ret = money+ret;
				}
			}

			if( (ret.charAt(0) == '+' || ret.charAt(0) == '-') && ret.charAt(1) == delimeter.charAt(0) ) {
				ret = ret.substring(0,1) + ret.substring(2,ret.length());
			}

	        return ret;

		}
		return "";
	}
	
	public static String makeNoMoneyType(String moneyString,String delimeter){
		// Every character in delimeter is a separator, and empty tokens are dropped.
		StringTokenizer st = new StringTokenizer(moneyString,delimeter);
		String out = "";
		String temp = null;
		while(st.hasMoreTokens()){
			temp = st.nextToken();
			out += temp;
		}
		return out;
	}

}
