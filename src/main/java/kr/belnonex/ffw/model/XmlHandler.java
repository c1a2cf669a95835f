package kr.belnonex.ffw.model;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import kr.belnonex.ffw.model.itf.IVOHandler;

/**
 * VO 데이타 변환 핸들러 인터페이스 구현한 클래스 - ResultSet 객체를 XML 형식 데이타로 변환한다.
 */
public class XmlHandler implements IVOHandler
{
	/**
	 * Set once per instance; the default constructor uses the shared RowProcessor.instance().
	 */
	private RowProcessor convert;
	
	/**
	 * @see 기본 생성자
	 */
	public XmlHandler()
	{
		this.convert = RowProcessor.instance();
	}
	
	/**
	 * @see 생성자 - RowProcessor 객체를 셋팅하도록 초기화 한다.
	 * @param RowProcessor convert
	 */
	public XmlHandler(RowProcessor convert)
	{
		// A null converter is accepted here and only fails later, when handle is called.
		this.convert = convert;
	}
	
	/**
	 * @see IVOHandler 인터페이스 메소드 구현 - RowProcessor 객체를 이용해 ResultSet 객체를 XML 형식으로 변환해 리턴한다.
	 * @param ResultSet rs
	 * @return XML 데이타
	 * @throws SQLException
	 * @throws IOException
	 */
	public Object handle(ResultSet rs) throws SQLException, IOException
	{
		// The result type is whatever RowProcessor.toXml returns; this class adds no conversion of
		// its own.
		return convert.toXml(rs);
	}
}
