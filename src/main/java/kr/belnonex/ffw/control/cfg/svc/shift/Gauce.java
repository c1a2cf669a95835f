/*
 * Groups the ordered Column definitions of one named gauce element. The digester appends each
 * column through addGauceColumnMap, and the list is later read to build dataset headers.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import java.util.ArrayList;

public class Gauce {
  private ArrayList gauceColumnList = new ArrayList();
  private String name = null;
  
  
  /**
   * Returns "" instead of null when no name was set.
   */
  public String getName() {
    return nvl(name);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addGauceColumnMap(Column col){
    gauceColumnList.add(col);
  }
  
  public ArrayList getGauceColumnList() {
    return gauceColumnList;
  }
  
  public void clear(){
    if(gauceColumnList != null ){
      gauceColumnList.clear();
    }
    gauceColumnList = null ;
  }
    
  private String nvl(String parameter) { 
    return parameter != null ? parameter : "" ;
  }
  
}
