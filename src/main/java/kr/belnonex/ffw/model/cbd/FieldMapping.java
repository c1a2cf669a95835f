package kr.belnonex.ffw.model.cbd;

import java.sql.Types;

/**
 * 빈 프로퍼티 하나와 테이블 필드 하나의 매핑 정보.
 * XML 의 문자열 값은 ...ByString 설정자로 들어온다: 프로퍼티 타입은 클래스 이름(기본형은 int, long 처럼 그 이름),
 * 필드 타입은 java.sql.Types 의 상수 이름(VARCHAR, INTEGER ...), pk-field 는 true/false.
 */
public class FieldMapping {
	private String propertyName = "";
	/**
	 * Stays null until setPropertyTypeByString is called.
	 */
	private Class propertyType = null;
	private String fieldName = "";
	/**
	 * Stays Types.NULL until setFieldTypeByString is called.
	 */
	private int fieldType = Types.NULL;
	private boolean primaryKey = false;

	/**
	 * <p>Default Constructor</p>
	 */
	public FieldMapping() {
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	/**
	 * @param propertyTypeByString 클래스 이름, 또는 기본형 이름 (int, long, short, double, float, char, boolean, byte)
	 * @throws ClassNotFoundException 클래스를 찾지 못하면
	 */
	public void setPropertyTypeByString(String propertyTypeByString) throws ClassNotFoundException {
		// Primitive names are matched first because Class.forName cannot resolve them; "int" would
		// throw ClassNotFoundException. Any other string must be a fully qualified class name.
		if ("int".equals(propertyTypeByString)) this.propertyType = int.class;
		else if ("long".equals(propertyTypeByString)) this.propertyType = long.class;
		else if ("short".equals(propertyTypeByString)) this.propertyType = short.class;
		else if ("double".equals(propertyTypeByString)) this.propertyType = double.class;
		else if ("float".equals(propertyTypeByString)) this.propertyType = float.class;
		else if ("char".equals(propertyTypeByString)) this.propertyType = char.class;
		else if ("boolean".equals(propertyTypeByString)) this.propertyType = boolean.class;
		else if ("byte".equals(propertyTypeByString)) this.propertyType = byte.class;
		else this.propertyType = Class.forName(propertyTypeByString);
	}

	public Class getPropertyType() {
		return this.propertyType;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	/**
	 * @param fieldTypeByString java.sql.Types 상수 이름
	 * @throws NoSuchFieldException 그런 이름의 상수가 없으면
	 * @throws IllegalAccessException
	 */
	public void setFieldTypeByString(String fieldTypeByString) throws NoSuchFieldException, IllegalAccessException {
		// Reads the public static constant by reflection, hence getInt(null). The name is
		// case-sensitive: "VARCHAR" gives Types.VARCHAR, "varchar" throws NoSuchFieldException.
		this.fieldType = Types.class.getField(fieldTypeByString).getInt(null);
	}

	/**
	 * @return java.sql.Types 코드
	 */
	public int getFieldType() {
		return this.fieldType;
	}

	/**
	 * @param primaryKeyByString "true" (대소문자 무시) 이면 기본키
	 */
	public void setPrimaryKeyByString(String primaryKeyByString) {
		// Any other value, including null or "yes", gives false.
		this.primaryKey = Boolean.valueOf(primaryKeyByString).booleanValue();
	}

	public boolean isPrimaryKey() {
		return this.primaryKey;
	}
}
