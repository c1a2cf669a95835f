package kr.belnonex.ffw.model.cbd;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import kr.belnonex.ffw.util.BeanUtil;

/**
 *  CBD 비지니스 컴포넌트에서 사용하는 테이블의 필드명/타입별 데이터 핸들링 클래스.
 * ResultSet 객체의 값을 VO 객체로 복사또는 PreparedStatement 객체에 파라미터를 설정할때 FieldMapping 객체 타입에 따라 맞는 메소드를 호출해 데이터를 핸들링 한다.
 */
public class FieldMappingUtil 
{

	public FieldMappingUtil() 
	{
	}
	
	/**
	 * @see 해당 필드의 SQL 타입에 따라 맞춰 ResultSet 객체에서 데이터를 읽어와 자바 Bean 객체 VO(Value Object)에 데이터값을 복사한다.
	 * @param ResultSet rs - ResultSet 객체
	 * @param FieldMapping mapping - 필드 매핑 정보를 가진 객체
	 * @param Object bean - ResultSet 객체에서 읽은 데이터를 저장할 객체
	 * @throws SQLException ResultSet 객체에서 데이터 추출시 예외 발생하면
	 * @throws NoSuchMethodException 빈 프로퍼티 설정 메소드가 없으면
	 * @throws InvocationTargetException 빈 프로퍼티 설정 메소드 호출 실패시
	 * @throws IllegalAccessException 빈 프로퍼티 설정 메소드 호출 실패시
	 */
	public static void copyResultSetToBean(ResultSet rs, FieldMapping mapping, Object bean) 
		throws SQLException, NoSuchMethodException, InvocationTargetException, IllegalAccessException 
	{
		Object rsValue = null;
		switch (mapping.getFieldType()) 
		{
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.DOUBLE:
				// Numeric columns are read as text so one parse step below can target int, long,
				// short, double or float, and a SQL NULL stays null instead of becoming 0.
				rsValue = rs.getString(mapping.getFieldName());
			break;
			case Types.LONGVARCHAR:
				Reader reader = null;
				StringBuffer valueBuffer = new StringBuffer(512);
				// Reads the stream in 125-char chunks; the buffer grows past its initial 512 as
				// needed.
				char charBuff[] = new char[125];
				int readCount = -1;
				try{
					reader = rs.getCharacterStream(mapping.getFieldName());
					// A null reader (SQL NULL) still yields an empty string, not null, so the
					// property is set to "".
					if(reader != null){
						while((readCount=reader.read(charBuff)) != -1 ){
							valueBuffer.append(charBuff, 0, readCount);
						}
					}
					// If reading throws IOException, rsValue stays null and the property is left
					// untouched.
					rsValue = valueBuffer.toString();
				}catch(IOException e){
					/* IGNORE */
				}finally{
					if(reader != null){
						try{
							reader.close();
						}catch(IOException e){
							//IGNORE
						}
					}
				}
			break;
			case Types.CHAR:
			case Types.VARCHAR:
				rsValue = rs.getString(mapping.getFieldName());
			break;
			case Types.DATE:
				rsValue = rs.getDate(mapping.getFieldName());
			break;
			case Types.TIME:
				rsValue = rs.getTime(mapping.getFieldName());
			break;
			case Types.TIMESTAMP:
				rsValue = rs.getTimestamp(mapping.getFieldName());
			break;
			default:
				// Types such as BLOB, BIT or BOOLEAN are rejected before the bean is touched.
				throw new IllegalArgumentException("Invalid SQL Type:" + mapping.getFieldType());
		}
		Class propertyType = mapping.getPropertyType();
		Object propertyValue = null;
		// Any non-null value is stored in a String property via toString, so dates become their
		// default text form.
		if(propertyType == String.class){
			if(rsValue instanceof String)
				propertyValue = rsValue;
			else if(rsValue != null){
				propertyValue = rsValue.toString();
			}
		}else if (propertyType == int.class) {
			// Primitive targets are filled only from String values; a non-numeric string throws
			// NumberFormatException to the caller, and a null value leaves the property unchanged.
			if (rsValue instanceof String)
				propertyValue = new Integer(Integer.parseInt((String) rsValue));
		}else if (propertyType == long.class) {
			if (rsValue instanceof String)
				propertyValue = new Long(Long.parseLong((String) rsValue));
		}else if (propertyType == short.class) {
			if (rsValue instanceof String)
				propertyValue = new Short(Short.parseShort((String) rsValue));
		}else if (propertyType == double.class) {
			if (rsValue instanceof String)
				propertyValue = new Double(Double.parseDouble((String) rsValue));
		}else if (propertyType == float.class) {
			if (rsValue instanceof String)
				propertyValue = new Float(Float.parseFloat((String) rsValue));
		}else if (propertyType == char.class) {
			// An empty string leaves a char property unset; otherwise only the first character is
			// kept.
			if (rsValue instanceof String && ((String) rsValue).length() > 0)
				propertyValue = new Character(((String) rsValue).charAt(0));
		}else if (propertyType == boolean.class) {
			if (rsValue instanceof String) {
				// Only "T", "t" or "1" map to true; any other non-null string, including "Y" or
				// "true", maps to false.
				if (rsValue.equals("T") || rsValue.equals("t") || rsValue.equals("1"))
					propertyValue = new Boolean(true);
				else
					propertyValue = new Boolean(false);
			}
		}else if (propertyType == java.util.Date.class || 
				     propertyType == java.sql.Timestamp.class || 
				     propertyType == java.sql.Date.class || 
				     propertyType == java.sql.Time.class) 
		{
			// -1 marks "no time value"; a stored instant of exactly -1 ms before the epoch is
			// therefore also skipped.
			long timeValue = -1L;
			if (rsValue instanceof java.sql.Timestamp)
				timeValue = ((Timestamp) rsValue).getTime();
			// Timestamp is checked on its own because it is neither a java.sql.Date nor a Time;
			// the later checks do not overwrite it.
			if (rsValue instanceof java.sql.Date) {
				timeValue = ((java.sql.Date) rsValue).getTime();
			} else if (rsValue instanceof java.sql.Time) {
				timeValue = ((java.sql.Time) rsValue).getTime();
			}
			if (timeValue != -1L) {
				// The millisecond value is copied into whichever of the four date classes the
				// property declares, e.g. a DATE column into a Timestamp property.
				if (propertyType == java.util.Date.class) {
					propertyValue = new java.util.Date(timeValue);
				} else if (propertyType == Timestamp.class) {
					propertyValue = new Timestamp(timeValue);
				} else if (propertyType == Date.class) {
					propertyValue = new java.sql.Date(timeValue);
				} else if (propertyType == Time.class) {
					propertyValue = new java.sql.Time(timeValue);
				}
			}
		}

		// A null result never calls the setter, so the bean keeps its previous value for SQL NULLs
		// and unconvertible values.
		if (propertyValue != null)
			BeanUtil.setProperty(bean, mapping.getPropertyName(), propertyValue);
	}
	
	/**
	 * @see 해당 필드의 SQL 타입과 VO(Value Object)의 필드 데이터 타입에 맞춰 PreparedStatement 객체에 데이터값을 복사한다.
	 * @param PreparedStatement pstmt - PreparedStatement 객체
	 * @param int index - PreparedStatement 파라미터 설정할 참조값 즉 쿼리문안의 '?'가 나오는 순서값
	 * @param FieldMapping mapping - 필드 매핑 정보를 가진 객체
	 * @param Object propertyValue - VO객체의 필드 데이터 값
	 * @throws SQLException -PreparedStatement 객체에 파라미터 설정할때 예외 발생하면 - PreparedStatement 파라미터로 설정할 데이터 타입이 잘못된 경우
	 */
	public static void setPreparedParameter(PreparedStatement pstmt, int index, FieldMapping mapping, Object propertyValue) 
		throws SQLException 
	{
		// propertyValue must not be null; callers have to bind NULLs themselves.
		Class valueClass = propertyValue.getClass();
		Class propertyType = mapping.getPropertyType();
		int sqlType = mapping.getFieldType();
		switch (mapping.getFieldType()) {
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
				// A primitive boolean property bound to an integer column is written as 1 or 0,
				// matching what copyResultSetToBean reads back ("1" is true).
				if (valueClass == Boolean.class && propertyType == boolean.class) {
					if (((Boolean) propertyValue).booleanValue() == true)
						pstmt.setInt(index, 1);
					else
						pstmt.setInt(index, 0);
					break;
				}
				// fall through: non-boolean values are handled as numbers
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.FLOAT:
			case Types.DOUBLE:
				// Matching is by exact class, so subclasses and types such as BigDecimal or Byte
				// fall through every branch and nothing is bound.
				if (valueClass == Integer.class) {
					pstmt.setInt(index, ((Integer) propertyValue).intValue());
				} else if (valueClass == Short.class) {
					pstmt.setShort(index, ((Short) propertyValue).shortValue());
				} else if (valueClass == Long.class) {
					pstmt.setLong(index, ((Long) propertyValue).longValue());
				} else if (valueClass == Float.class) {
					pstmt.setFloat(index, ((Float) propertyValue).floatValue());
				} else if (valueClass == Double.class) {
					pstmt.setDouble(index, ((Double) propertyValue).doubleValue());
				} else if (valueClass == String.class) {
					// A numeric string is parsed by column type: "42" becomes setInt for
					// TINYINT/INTEGER/SMALLINT, setLong for BIGINT, and setDouble otherwise.
					try {
						if (sqlType == Types.TINYINT || sqlType == Types.INTEGER || sqlType == Types.SMALLINT){
							// A parse failure is thrown as an SQLException.
							pstmt.setInt(index, Integer.parseInt(propertyValue.toString()));
						}else if (sqlType == Types.BIGINT){
							pstmt.setLong(index, Long.parseLong(propertyValue.toString()));
						}else{
							pstmt.setDouble(index, Double.parseDouble(propertyValue.toString()));
						}
							
					} catch (Exception e) {
						throw new SQLException(e.toString());
					}
				}
			break;
			case Types.LONGVARCHAR:
				String strValue = propertyValue.toString();
				Reader reader = new StringReader(strValue);
				// The length passed is the char count of the string, which is what
				// setCharacterStream expects. The reader stays open, since a driver may read it
				// only at execute time; a StringReader holds nothing to release.
				pstmt.setCharacterStream(index, reader, strValue.length());
			break;
			case Types.CHAR:
			case Types.VARCHAR:
				if (valueClass == String.class) {
					pstmt.setString(index, (String) propertyValue);
					break;
				}
				// Non-string values go to CHAR/VARCHAR as text; only a primitive boolean property
				// gets the "T"/"F" form.
				if (valueClass == Boolean.class && propertyType == boolean.class) {
					if (((Boolean) propertyValue).booleanValue() == true)
						pstmt.setString(index, "T");
					else
						pstmt.setString(index, "F");
				} else {
					pstmt.setString(index, propertyValue.toString());
				}
			break;
			case Types.DATE:
				if (valueClass == Date.class) {
					pstmt.setDate(index, (Date) propertyValue);
					break;
				}
				// A java.util.Date is converted by milliseconds; other value classes, including
				// Timestamp, are silently left unbound.
				if (valueClass == java.util.Date.class) {
					Date valueDate = new Date(((java.util.Date) propertyValue).getTime());
					pstmt.setDate(index, valueDate);
				}
			break;
			case Types.TIME:
				if (valueClass == Time.class) {
					pstmt.setTime(index, (Time) propertyValue);
					break;
				}
				if (valueClass == java.util.Date.class) {
					// The full millisecond value is kept; any date part is dropped only by the
					// driver or database.
					Time valueTime = new Time(((java.util.Date) propertyValue).getTime());
					pstmt.setTime(index, valueTime);
				}
			break;
			case Types.TIMESTAMP:
				if (valueClass == Timestamp.class) {
					pstmt.setTimestamp(index, (Timestamp) propertyValue);
					break;
				}
				// A java.sql.Date or Time value is not an exact java.util.Date match and is left
				// unbound here.
				if (valueClass == java.util.Date.class) {
					Timestamp valueTS = new Timestamp(((java.util.Date) propertyValue).getTime());
					pstmt.setTimestamp(index, valueTS);
				}
			break;
			default:
				throw new IllegalArgumentException("Invalid SQL Type:" + mapping.getFieldType());
		}
	}
}
