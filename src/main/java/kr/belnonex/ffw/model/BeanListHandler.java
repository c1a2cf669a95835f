/*
 * Hands the whole query result and the target class to the row processor's toBeanList and returns
 * its result unchanged; no rows are read here.
 */
package kr.belnonex.ffw.model;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.belnonex.ffw.model.itf.IVOHandler;

public class BeanListHandler implements IVOHandler {
	
    private Class type = null;
    private RowProcessor convert = RowProcessor.instance();


    public BeanListHandler(Class type) {
        this.type = type;
    }

    public Object handle(ResultSet rs) throws SQLException {
        return this.convert.toBeanList(rs, this.type);
    }
}
