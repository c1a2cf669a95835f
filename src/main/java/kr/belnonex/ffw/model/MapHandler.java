/*
 * Converts the first row of a result into a Map through the row processor. When there are no rows
 * it returns an empty HashMap rather than null. The second constructor swaps in a caller-supplied
 * RowProcessor.
 */
package kr.belnonex.ffw.model;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import kr.belnonex.ffw.model.itf.IVOHandler;

public class MapHandler implements IVOHandler {

    private RowProcessor convert = RowProcessor.instance();

    public MapHandler() {
        super();
    }

    public MapHandler(RowProcessor convert) {
        super();
        this.convert = convert;
    }

    public Object handle(ResultSet rs) throws SQLException, IOException{
        Map result = new HashMap();
        if (rs.next()) {
            result = this.convert.toMap(rs);
        }
        return result;
    }
}
