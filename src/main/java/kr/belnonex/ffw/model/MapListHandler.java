/*
 * Passes the whole result to the row processor's toMapList and returns its result; no rows are
 * read here. The second constructor swaps in a caller-supplied RowProcessor.
 */
package kr.belnonex.ffw.model;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import kr.belnonex.ffw.model.itf.IVOHandler;

public class MapListHandler implements IVOHandler {

    private RowProcessor convert = RowProcessor.instance();

    public MapListHandler() {
        super();
    }

    public MapListHandler(RowProcessor convert) {
        super();
        this.convert = convert;
    }

    public Object handle(ResultSet rs) throws SQLException, IOException {
        return this.convert.toMapList(rs);
    }
}
