package kr.belnonex.ffw.model;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import kr.belnonex.ffw.model.itf.IVOHandler;

/**
 * Handler that converts the rows of a <code>ResultSet</code> into <code>List</code> objects and stores
 * them in a <code>List</code>.
 */
public class ListListHandler implements IVOHandler {

    /**
     * The shared RowProcessor instance is used unless one is given to the constructor.
     */
    private RowProcessor convert = RowProcessor.instance();

    public ListListHandler() {
        super();
    }

    /**
     * Use the given <code>RowProcessor</code> instance.
     * 
     * @param convert The <code>RowProcessor</code> implementation to use.
     */
    public ListListHandler(RowProcessor convert) {
        super();
        this.convert = convert;
    }

    public Object handle(ResultSet rs) throws SQLException, IOException{
        // Each row is converted into its own List, and the rows are collected into an outer List
        // by RowProcessor.
        return this.convert.toListList(rs);
    }

}
