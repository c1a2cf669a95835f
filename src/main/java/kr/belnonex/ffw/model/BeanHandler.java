/*
 * Turns the first row of a query result into one object of the given class, or returns null when
 * the result has no rows.
 */
package kr.belnonex.ffw.model;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.belnonex.ffw.model.itf.IVOHandler;

public class BeanHandler implements IVOHandler {
	
	private Class type = null;
    private RowProcessor convert = RowProcessor.instance();


    public BeanHandler(Class type) {
        this.type = type;
    }

    public Object handle(ResultSet rs) throws SQLException {
        return rs.next() ? this.convert.toBean(rs, this.type) : null;
    }
}
