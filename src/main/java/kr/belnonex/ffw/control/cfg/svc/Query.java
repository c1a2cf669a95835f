package kr.belnonex.ffw.control.cfg.svc;

import java.io.Serializable;

/**
 * One named query of a service.xml file; sql is the element's text.
 */
public class Query implements Serializable {
  /**
   * A fixed id keeps serialized Query objects readable across builds while the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 2046711931655205837L;

  private String name = "";
  private String sql = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }
}
