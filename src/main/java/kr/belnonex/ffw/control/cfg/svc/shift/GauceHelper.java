/*
 * Wraps one Gauce exchange for a servlet request. The constructor borrows a GauceService from a
 * ServiceLoader and keeps its request and response. The data methods read incoming datasets and
 * fill outgoing ones through GauceUtil, and failures are rethrown as GauceHelperException. A close
 * method must end the exchange: it flushes, commits and closes the response and hands the service
 * back to the loader.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import com.gauce.GauceContext;
import com.gauce.GauceDataSet;
import com.gauce.GauceService;
import com.gauce.ServiceLoader;
import com.gauce.io.GauceRequest;
import com.gauce.io.GauceResponse;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.belnonex.ffw.control.ActionForm;

public class GauceHelper {
  private ServiceLoader loader = null;
  private GauceService service = null;

  private GauceResponse res = null;
  private GauceRequest req = null;
  private GauceContext context = null;
  
  @SuppressWarnings("unused")
  private GauceHelper(){}
  
  
  /**
   * Any failure while borrowing the service or reading its context, request or response is wrapped
   * together with the original cause, so a half-built helper is never returned.
   */
  public GauceHelper (HttpServletRequest request, HttpServletResponse response) throws GauceHelperException {
    try {
      loader = new ServiceLoader(request, response);
      service = loader.newService();        
      context = service.getContext();  
      req = service.getGauceRequest();
      res = service.getGauceResponse();
    }
    catch (Exception e) {
      throw new GauceHelperException("[ERR][GauceHelper]can't create GauceHelper instance ", e);
    }
  }
  
  
  public static void setGauceHeader(ActionForm form, HttpServletRequest req) throws GauceHelperException {
    try {
      GauceUtil.setGauceHeader(form, req);
    } catch (Exception e) {
      // Only the failure's message is kept, not its cause or stack trace.
      throw new GauceHelperException(e.getMessage());
    }
  }

  
  public void setDataSetHeader(GauceDataSet dSet, ActionForm form, String gauceName) throws GauceHelperException {
    if (dSet == null) {
      throw new GauceHelperException("[ERR][GauceHelper.setDataSetHeader(GauceDataSet,ActionForm,String)]"
          + " GauceDataSet is null Error:\nplease check your GauceDataSet variable on your jsp file and Action.java");
    }
    // The header is set only while the dataset has no data columns, so repeat calls for the same
    // dataset do nothing. enableFirstRow is registered on the response only after the header
    // exists.
    if (dSet.getDataColCnt() == 0) {
      try {
        GauceUtil.setDataSetHeader(dSet, form, gauceName);
        res.enableFirstRow(dSet);
      } catch (Exception e) {
        throw new GauceHelperException("[ERR][GauceHelper.setDataSetHeader(GauceDataSet, ActionForm, String) can't execute setDataSetHeader: " + e.getMessage(), e); 
      }
    }
  }
  
  public GauceDataSet getDataSet(String dataSetName) {
    return req.getGauceDataSet(dataSetName);
  }
  
  public GauceDataSet[] getGauceDataSets() {
    return req.getGauceDataSets();
  }
  
  public void setDataSet(GauceDataSet dSet, List list) throws GauceHelperException {
    try{
      GauceUtil.toDataSet(dSet, list);
    }catch (Exception e){
      throw new GauceHelperException("[ERR][GauceHelper.setDataSet(GauceDataSet, List)] can't execute setDataSet: " + e.getMessage(), e);
    }
  }
  
  public String getParam(String param){
    // Returns "" rather than null for a missing parameter.
    return nvl(req.getParameter(param));
  }

  public void writeException(String type, String code, String errMessage){
    res.writeException(type, code, errMessage);
  }
    
  public MultiInput getMutiInput(GauceDataSet dSet, Service service){
    return new MultiInput(dSet, service);
  }
  
  public MultiInput getMultiInput(GauceDataSet dSet){
    return new MultiInput(dSet);
  }
  
  /**
   * Each close overload first flushes the given dataset or datasets and then finishes the
   * response, and a null argument skips only the flush.
   */
  public void close(GauceDataSet dSet, String message){
    if(dSet != null) dSet.flush();
    close(message);
  }
  
  public void close(GauceDataSet dSet){
    if(dSet != null) dSet.flush();
    close();
  }
  
  public void close(GauceDataSet[] dSet, String message){
    if(dSet != null) for(int i = 0; i < dSet.length; i++) dSet[i].flush();
    close(message);
  }
  
  public void close(GauceDataSet[] dSet){
    if(dSet != null) for(int i = 0; i < dSet.length; i++) dSet[i].flush();
    close();
  }
  
  /**
   * The response is flushed, committed with the message, then closed. An IOException is printed
   * and not rethrown, so the service is still restored. Clearing loader afterwards stops a second
   * close from restoring the service again, although the response steps do run again.
   */
  public void close(String message){
    if (res != null) {
      try {
        res.flush();
        res.commit(message);
        res.close();
      }catch (IOException e){
        e.printStackTrace();
      }
    }    
    if (loader != null && service != null) loader.restoreService(service);
    loader = null;
  }
  
  /**
   * Behaves the same as close(String) but commits without a message.
   */
  public void close(){
    if (res != null) {
      try {
        res.flush();
        res.commit();
        res.close();
      }catch (IOException e){
        e.printStackTrace();
      }
    }
    if (loader != null && service != null) loader.restoreService(service);
    loader = null;
  }
  
  private String nvl(String param){
    return param != null ? param : "";
  }
}
