/*
 * Holds one column definition taken from a gauce column element's attributes.
 * GauceHelper2.initialize writes its six values in field order into a request attribute, and a
 * list of these objects becomes a dataset header through GauceUtil.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

public class Column {

  
  private String colName = null;
  private String colType  ;
  private int size;
  private int dec;
  private String keyType ;
  /**
   * Fields that were never set keep their defaults: 0 for size and dec, the zero char for
   * roundMode and null for the strings.
   */
  private char roundMode;
  
  public String getColName() {
    return colName;
  }
  
  public String getColType() {
    return colType;
  }
  
  public int getDec() {
    return dec;
  }
  
  public String getKeyType() {
    return keyType;
  }
  
  public char getRoundMode() {
    return roundMode;
  }
  
  public int getSize() {
    return size;
  }
  
  public void setColName(String colName) {
    this.colName = colName;
  }
  
  public void setColType(String colType) {
    this.colType = colType;
  }
  
  public void setDec(int dec) {
    this.dec = dec;
  }
  
  public void setKeyType(String keyType) {
    this.keyType = keyType;
  }
  
  public void setRoundMode(char roundMode) {
    this.roundMode = roundMode;
  }
  
  public void setSize(int size) {
    this.size = size;
  }
  
  
}
