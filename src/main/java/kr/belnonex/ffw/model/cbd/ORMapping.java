package kr.belnonex.ffw.model.cbd;

import java.util.ArrayList;
import java.util.List;

/**
 * 빈 클래스 하나와 테이블 하나의 매핑 정보. WrapperHelperUtil 이 &lt;빈 이름&gt;.xml 에서 만든다.
 * field-mapping 은 문서 순서대로 쌓인다.
 */
public class ORMapping {
	private String beanClassName = "";
	private String tableName = "";
	/**
	 * getFieldMappings returns this list itself, so changes made by a caller change this mapping.
	 */
	private List fieldMappings = new ArrayList();

	/**
	 * <p>Default Constructor</p>
	 */
	public ORMapping() {
	}

	public void setBeanClassName(String beanClassName) {
		this.beanClassName = beanClassName;
	}

	public String getBeanClassName() {
		return this.beanClassName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void addFieldMapping(FieldMapping fieldMapping) {
		this.fieldMappings.add(fieldMapping);
	}

	/**
	 * @return List of FieldMapping
	 */
	public List getFieldMappings() {
		return this.fieldMappings;
	}
}
