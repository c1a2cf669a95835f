/*
 * Re-encodes strings between character sets that are read once from system properties when the
 * class loads. The input pair applies to values sent to the database and the output pair to values
 * read back. Each property holds a "from,to" pair with its spaces removed. When a property is
 * absent or empty, text passes through unchanged.
 */
package kr.belnonex.ffw.model;

import java.io.UnsupportedEncodingException;

class EncodeUtil {
	
	public static final int _SELECT_ = 0;
	public static final int _UPDATE_ = 1;
	
	private static String INPUT = null;
	private static String OUTPUT = null;
	private static String INPUT_FROM = null;
	private static String INPUT_TO = null;
	private static String OUTPUT_FROM = null;
	private static String OUTPUT_TO = null;
	
	// each setting is "from,to" charset pair
	static 
	{
		// The key is built from container.name, so if that property is unset the key contains the
		// text "null" in its place.
		INPUT = 
			nvl(
					System.getProperty(
							"container." + System.getProperty("container.name") + ".character.encoding.input"
					)
			).replaceAll(" ", "");
			
			
			if(!INPUT.equals("")) {
				// A value with no comma makes divide return one element, so index 1 throws and
				// class loading fails.
				INPUT_FROM = divide(INPUT)[0];
				INPUT_TO = divide(INPUT)[1];
			}
			
			OUTPUT = 
			nvl(
					System.getProperty(
							"container." + System.getProperty("container.name") + ".character.encoding.output"
					)
			).replaceAll(" ", "");
			
			if(!OUTPUT.equals("")) {
				OUTPUT_FROM = divide(OUTPUT)[0];
				OUTPUT_TO = divide(OUTPUT)[1];
			}
	}

	/**
	 * _UPDATE_ uses the input pair and any other type uses the output pair. Null becomes "", and
	 * any failure, such as an unsupported charset, is printed and thrown.
	 */
	public static String encoding(int type, Object str) {
		
		try 
		{

			if(str == null) {
	            str = "";
			}
			
			if(type == _UPDATE_) {
				
				if(!INPUT.equals("")) {
					// Example: with the input pair "ISO-8859-1,UTF-8", the string's ISO-8859-1
					// bytes are decoded again as UTF-8.
					return new String( str.toString().getBytes(INPUT_FROM) , INPUT_TO );
				} else {
					return str.toString();
				}
				
			} else {
				
				if(!OUTPUT.equals("")) {
					return new String( str.toString().getBytes(OUTPUT_FROM), OUTPUT_TO );
				} else {
					return str.toString(); 
				}
				
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	private static String[] divide(String param) {
		return param.split(",");
	}
	
	private static String nvl(Object param) {
		return ((param != null) ? param.toString() : "");
	}

}
