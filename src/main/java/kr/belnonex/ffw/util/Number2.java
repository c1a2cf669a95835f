package kr.belnonex.ffw.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Number2 {

	public static String toCurrency(double parameter){
		// Zero fraction digits, so values are rounded half-even: 1234.5 gives "1,234" and 1235.5
		// gives "1,236".
		DecimalFormat df = new DecimalFormat(",##0");
		return df.format(parameter);
	}
	
	public static String toCurrency(String str){
		return new DecimalFormat(",##0").format(Double.parseDouble(str));
	}
	
	public static String toFRound(String number, String position){
		// A null position defaults to 2 decimals. Example: "3.14159","2" gives 314.159 rounded to
		// 314, divided by 100, "3.14".
		double posV = Math.pow(10,position != null ? Integer.parseInt(position) : 2);
		double temp = Math.round(Double.parseDouble(number) * posV) / posV;
		return	Double.toString(temp);
	}

	public static String toHRound(String number){
		if(number.equals("") || number.equals("0")) return "0";
		// Rounds to the nearest hundred: 1250 gives 12.5, rounded to 13, giving 1300.
		long temp = Math.round(Double.parseDouble(number) / 100) * 100;
		return	Long.toString(temp);
	}

	/**
	 * 올림
	 * @param inVal
	 * @param pos
	 * @return
	 */
	public static double ceil(double inVal, int pos) {
		double outVal = 0;
		
		// Scaled as the decimal the double prints as, so 0.07 at pos 2 stays 0.07 (0.07 * 100 is
		// 7.000000000000001 in binary floating point).
		outVal = BigDecimal.valueOf(inVal).setScale(pos, RoundingMode.CEILING).doubleValue();
		
		return outVal;
	}
	
	/**
	 * 올림
	 * @param inVal
	 * @return
	 */
	public static String ceil(String inVal) {
		return ceil(inVal, 0);
	}
	
	/**
	 * 소숫점 올림 (자리수 지정)
	 * @param inVal
	 * @param pos 소숫점 자리수
	 * @return
	 */
	public static String ceil(String inVal, int pos) {
		String outVal = Double.toString(ceil(Double.parseDouble(inVal),pos));
		
        //잉여의 0 처리
		if(outVal.endsWith(".0")) outVal = outVal.substring(0, outVal.length()-2);

    	return outVal;
	}
	
	/**
	 * 내림
	 * @param inVal
	 * @param pos
	 * @return
	 */
	public static double floor(double inVal, int pos) {
		double outVal = 0;
		
		outVal = BigDecimal.valueOf(inVal).setScale(pos, RoundingMode.FLOOR).doubleValue();
		
		return outVal;
	}
	
	/**
	 * 내림
	 * @param inVal
	 * @return
	 */
	public static String floor(String inVal) {
		return floor(inVal, 0);
	}
	
	/**
	 * 소숫점 내림 (자리수 지정)
	 * @param inVal
	 * @param pos 소숫점 자리수
	 * @return
	 */
	public static String floor(String inVal, int pos) {
		String outVal = Double.toString(floor(Double.parseDouble(inVal),pos));
		
        //잉여의 0 처리
		if(outVal.endsWith(".0")) outVal = outVal.substring(0, outVal.length()-2);

    	return outVal;
	}
	
	/**
	 * 소숫점 반올림
	 * @param inVal
	 * @param pos 소숫점 자리수
	 * @return
	 */
	public static double round(double inVal, int pos) {
		double outVal = 0;
		
		// Rounds the magnitude so halves go away from zero: -2.5 gives -3, where Math.round alone
		// gives -2.
		if(inVal < 0) {
			outVal = Math.round(Math.abs(inVal) * Math.pow(10, pos)) / Math.pow(10, pos);
			outVal = outVal * -1d;
		} else {
			outVal = Math.round(inVal * Math.pow(10, pos)) / Math.pow(10, pos);
		}
		
		return outVal;
	}
	
	/**
	 * 소숫점 반올림
	 * @param inVal
	 * @return
	 */
	public static String round(String inVal) {
		return round(inVal,0);
	}
	
	/**
	 * 소숫점 반올림 (자리수 지정)
	 * @param inVal
	 * @param pos 소숫점 자리수
	 * @return
	 */
	public static String round(String inVal, int pos) {
		String outVal = Double.toString(round(Double.parseDouble(inVal), pos));
		
        //잉여의 0 처리
		if(outVal.endsWith(".0")) outVal = outVal.substring(0, outVal.length()-2);

    	return outVal;
	}
}
