/*
 * A second Gauce exchange wrapper, bound to an ActionForm whose getService() result is cast to the
 * Service built by GauceServiceDigester. The gauce definitions in that Service drive dataset
 * headers, MultiInput creation and initialize, which publishes every definition as a request
 * attribute. Rows reach an outgoing dataset either from a List of string lists or straight from a
 * JDBC query. Each value is converted by the Gauce type of the dataset column in the same
 * position. A close method must end the exchange: it flushes, commits and closes the response and
 * returns the service to the loader.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import com.gauce.GauceContext;
import com.gauce.GauceDataColumn;
import com.gauce.GauceDataRow;
import com.gauce.GauceDataSet;
import com.gauce.GauceService;
import com.gauce.ServiceLoader;
import com.gauce.io.GauceRequest;
import com.gauce.io.GauceResponse;
import com.gauce.log.Logger;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.ActionForm;
import kr.belnonex.ffw.model.Closer;
import kr.belnonex.ffw.model.Executor;
import kr.belnonex.ffw.model.SqlWrapper;
import kr.belnonex.ffw.model.WasDBCP;

public class GauceHelper2 {

  private ServiceLoader loader = null;
  private GauceService service = null;  
  private GauceResponse gResponse = null;
  private GauceRequest gRequest = null;
  private GauceContext context = null;
  private Logger logger = null;
  private ActionForm form = null;
  
  /**
   * Any failure during setup propagates unwrapped. The form is kept for the later Service lookups.
   */
  public GauceHelper2(HttpServletRequest request, HttpServletResponse response,ActionForm form)
                                      throws Exception{
    loader = new ServiceLoader(request, response);
    service = loader.newService();        
    context = service.getContext();
    logger = context.getLogger();
    gRequest = service.getGauceRequest();
    gResponse = service.getGauceResponse();
    this.form =form;
  }
   
   /**
    * Copies the keys into an array in the map's iteration order. A null map gives null, and a key
    * that is not a String fails with ClassCastException.
    */
   private static String[] getMapKeys(Map map){
    if (map == null){
      return null;
    }
    String[] ret = new String[map.size()];
    int inc = 0;
    for (Iterator i = map.keySet().iterator(); i.hasNext();){
      ret[inc++] = (String) i.next();
    }
    return ret;
  }

  public GauceDataSet getDataSet(String dataSetName) throws Exception {
    return gRequest.getGauceDataSet(dataSetName);
  }

  public GauceDataSet[] getGauceDataSets() throws Exception {
    return gRequest.getGauceDataSets();
  }
  
  /**
   * Each list element is a row as a List of Strings. INT columns are parsed as int and DECIMAL as
   * double; null or "" becomes 0, and any other type is stored as a string with null as "".
   */
  public GauceDataSet setListToDataset(List list , GauceDataSet dataset)  throws Exception {
    gResponse.enableFirstRow(dataset);
    Iterator it1= list.iterator();
    List cols = null;
    GauceDataColumn [] gcol = dataset.getDataColumns();
    GauceDataRow grow = null;
    while (it1.hasNext())
    {
      grow = new GauceDataRow(dataset.getDataColCnt());

      cols = (List)it1.next();
      // Values match dataset columns by position, so a row list may not be longer than the
      // dataset's column list. For example, ["7", "", "x"] on an INT column, a DECIMAL column and
      // a column of another type becomes 7, 0.0 and "x". Text that does not parse as a number
      // throws NumberFormatException.
      for ( int i=0; i < cols.size(); i++)
      {
        switch (gcol[i].getColType())
        {
          case GauceDataColumn.INT:
            grow.setInt(i, Integer.parseInt(toZero((String)cols.get(i)))); break;
          case GauceDataColumn.DECIMAL:
            grow.setDouble(i, Double.parseDouble(toZero((String)cols.get(i)))); break;
          default:
            grow.setString(i, nvl((String)cols.get(i))); break;
        }
      }
      dataset.addDataRow(grow);
    }
    return dataset;
  }
  
  /**
   * Runs the wrapped SQL on a connection that WasDBCP gives for the named datasource, copies each
   * result row into the dataset and returns how many rows were copied.
   */
  public int sendFirstRow(String datasource, SqlWrapper sql , GauceDataSet dataset)  throws Exception {
    int rsCnt = 0;
    Connection con = null;
    Executor exec = null;
    ResultSet rs = null;
    ResultSetMetaData rsmd = null;
    GauceDataColumn [] gcol = null;
    GauceDataRow grow = null;

    try {
      gResponse.enableFirstRow(dataset);

      gcol = dataset.getDataColumns();

      con = WasDBCP.getConnection(datasource);
      exec = new Executor(con);
      exec.addSqlWrapper(sql);
      rs = exec.executeQuery(1);
      rsmd = rs.getMetaData();

      while (rs.next())
      {
        rsCnt++;
          grow = new GauceDataRow(dataset.getDataColCnt());
        int cols = rsmd.getColumnCount();

        // JDBC column i + 1 fills dataset column i, so the query must not return more columns than
        // the dataset defines. Values are read as strings and converted the same way as in
        // setListToDataset.
        for (int i = 0; i < cols; i++)
        {
          switch (gcol[i].getColType())
          {
            case GauceDataColumn.INT:
              grow.setInt(i, Integer.parseInt(toZero(rs.getString(i + 1))));
              break;
            case GauceDataColumn.DECIMAL:
              grow.setDouble(i, Double.parseDouble(toZero(rs.getString(i + 1))));
              break;
            default:
              grow.setString(i, nvl(rs.getString(i + 1)));
              break;
          }
        }
        dataset.addDataRow(grow);
      }
      return rsCnt;

    } catch (Exception e) {
      throw e;
    } finally {
      // The result set, executor and connection are closed in that order, both after success and
      // after the rethrown failure.
      Closer.closeRs(rs);
      Closer.close(exec);
      Closer.close(con);
    }
  }

  
  /**
   * Looks up the named gauce in the form's Service and uses its Column list as the header.
   */
  public void setDataSetHeader(GauceDataSet dataset, String gauceName) throws Exception {

    setDataSetHeader(dataset, getGauceColumnList(this.form , gauceName));
  }

  public void setDataSetHeader(GauceDataSet dSet, List headers) throws Exception{    
      setDataSetHeader(dSet ,(Column [])headers.toArray(new Column[0]));
  }

  private void setDataSetHeader(GauceDataSet dSet, Column[] headers) throws Exception{
    // Headers are written only while the dataset has no columns, so a dataset that already has
    // columns keeps them.
    if (dSet.getDataColumns().length == 0)
      GauceUtil.setDataSetHeader(dSet, headers);
  }
  

  private List getGauceColumnList(ActionForm form, String gauceName) throws Exception {
    Gauce gauce = ((Service)form.getService()).getGauce(gauceName);
    return gauce.getGauceColumnList();
  }


  private String toZero (String param) throws Exception{

    // Maps null and "" to "0" so that empty numeric cells parse as zero. Any other text goes to
    // the parser unchanged.
    return (param == null || param.equals("")) ? "0" : param;
  }

  public String getParam(String param ) throws Exception{
    return nvl(gRequest.getParameter(param));
  }


  public void writeException(String type, String code, String errMessage) throws Exception{

    gResponse.writeException(type, code, errMessage);
  }

  public MultiInput getMutiInput(GauceDataSet dSet) throws Exception {
    // Passes the form's Service to MultiInput, unlike getMultiInput(GauceDataSet), which passes
    // none.
    return new MultiInput(dSet , (Service)form.getService());
  }

  public MultiInput getMultiInput(GauceDataSet dSet){
    return new MultiInput(dSet);
  }

  public MultiInput getMultiInput(GauceDataSet dSet, boolean trimString) throws Exception {
    return new MultiInput(dSet , (Service)form.getService(), trimString);
  }
  
  public void close(GauceDataSet dSet, String message) throws Exception {
    if(dSet != null) dSet.flush();
    close(message);
  }

  public void close(GauceDataSet dSet) throws Exception {
    if(dSet != null) dSet.flush();
    close();
  }

  public void close(GauceDataSet[] dSet, String message) throws Exception {
    if(dSet != null) for(int i = 0; i < dSet.length; i++) dSet[i].flush();
    close(message);
  }

  public void close(GauceDataSet[] dSet) throws Exception {
    if(dSet != null) for(int i = 0; i < dSet.length; i++) dSet[i].flush();
    close();
  }

  /**
   * IOExceptions are logged to the Gauce logger and printed but not rethrown, so the service is
   * still restored. Clearing loader stops a repeat close from restoring it twice.
   */
  public void close(String message){
    if (gResponse != null) {
      try{
        gResponse.flush();
        gResponse.commit(message);
        gResponse.close();
      }catch (IOException e){
        logger.err.println(this, e);
        e.printStackTrace();
      }
    }
    if (loader != null && service != null) loader.restoreService(service);
    loader = null;
  }

  public void close(){
    if (gResponse != null) {
      try{
        gResponse.flush();
        gResponse.commit();
        gResponse.close();
      }catch (IOException e){
        logger.err.println(this, e);
        e.printStackTrace();
      }
    }
    if (loader != null && service != null) loader.restoreService(service);
    loader = null;
  }


  private static String nvl(String param){
    return param != null ? param : "" ;
  }

  /**
   * For each gauce in the form's Service, stores one request attribute named by its map key.
   * Within each column the six Column values are joined by "~t", and columns are joined by "~r".
   * For example, columns ID (INT, 10, 0, "K", 'N') and AMT (DECIMAL, 12, 2, "", 'R') give
   * "ID~tINT~t10~t0~tK~tN~rAMT~tDECIMAL~t12~t2~t~tR".
   */
  public static void initialize(ActionForm form, HttpServletRequest request, HttpServletResponse response)
                                            throws Exception{

    Map map = null;
    String [] key = null;
    ArrayList list = null;
    Column col = null;
    Gauce gauce = null;
    StringBuffer ret = null;
    String temp = null;

    map = ((Service)form.getService()).getGuaces();
    // The cast throws ClassCastException if getGuaces returns a Map that is not a HashMap.
    key = getMapKeys((HashMap)map);


    ret = new StringBuffer();

    for( int i = 0; i < key.length; i++){
      gauce = (Gauce)map.get(key[i]);
      list = gauce.getGauceColumnList();

      // A fresh buffer for each gauce keeps each attribute limited to that gauce's own columns.
      ret = new StringBuffer();

      for(int j = 0; j < list.size(); j++){
        col = (Column)list.get(j);

        // A null colName, colType or keyType is written as the text "null", and an unset roundMode
        // as the zero char.
        temp = col.getColName() + "~t";
        temp += col.getColType() + "~t";
        temp += col.getSize() + "~t";
        temp += col.getDec() + "~t";
        temp += col.getKeyType() + "~t";
        // No "~r" follows the last column, and a gauce with no columns yields an empty string.
        if(j != list.size() - 1){
        temp += col.getRoundMode() + "~r";
        }else {
          temp += col.getRoundMode();
        }

        ret.append(temp);
      }
      request.setAttribute(key[i], ret.toString());

    }

  }

}
