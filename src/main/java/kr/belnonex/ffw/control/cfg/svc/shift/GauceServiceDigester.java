package kr.belnonex.ffw.control.cfg.svc.shift;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Like ServiceDigester, but it also reads gauce groups with their column definitions into the
 * shift Service.
 */
public class GauceServiceDigester {

  static Class serviceClass;
  static Class gaugeClass;
  static Class columnClass;
  static Class queryClass;
  public static Service digest(String filePath) throws Exception{
    
    Digester digester = new Digester();

    digester.setValidating(false);
    
    System.out.println("▷▶ parse service.xml located at ["+filePath+"]");
    
    Class tmpClass = serviceClass;
    if (tmpClass == null) {
      try {
        tmpClass =
          Class.forName("kr.belnonex.ffw.control.cfg.svc.shift.Service");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      serviceClass = tmpClass;
    }    
    digester.addObjectCreate("service", serviceClass);

    digester.addSetProperties("service", "name", "name");        
    
    tmpClass = gaugeClass;
    if (tmpClass == null) {
      try {
        tmpClass =Class.forName("kr.belnonex.ffw.control.cfg.svc.shift.Gauce");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      gaugeClass= tmpClass;
    }
    
    digester.addObjectCreate("service/gauce",gaugeClass);
    digester.addSetProperties("service/gauce", "name", "name");        
    
    tmpClass = columnClass;
    if (tmpClass == null) {
      try {
        tmpClass =Class.forName("kr.belnonex.ffw.control.cfg.svc.shift.Column");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      columnClass= tmpClass;
    }
    digester.addObjectCreate("service/gauce/column",columnClass);
    digester.addSetProperties("service/gauce/column", "colName", "colName");        
    digester.addSetProperties("service/gauce/column", "colType", "colType");        
    digester.addSetProperties("service/gauce/column", "size", "size");        
    digester.addSetProperties("service/gauce/column", "dec", "dec");        
    digester.addSetProperties("service/gauce/column", "keyType", "keyType");        
    digester.addSetProperties("service/gauce/column", "roundMode", "roundMode");        
    // Each Column is added to the enclosing Gauce in document order, which becomes the data set's
    // column order.
    digester.addSetNext("service/gauce/column", "addGauceColumnMap");
    
    

    tmpClass = queryClass;
    if (tmpClass == null) {
      try {
        tmpClass =
          Class.forName("kr.belnonex.ffw.control.cfg.svc.Query");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      queryClass = tmpClass;
    }    

    digester.addObjectCreate("service/query", queryClass);
    digester.addSetProperties("service/query", "name", "name");
    
    digester.addBeanPropertySetter("service/query", "sql");
    digester.addSetNext("service/query", "addQuery");
    
    
    // This runs at the end of the gauce element, after all its columns have been added, so
    // addGauce receives the complete Gauce.
    digester.addSetNext("service/gauce", "addGauce");
    
    
    BufferedReader br = new BufferedReader(new FileReader(filePath)); 

    Service sasef = null;
    
    // Parse errors are printed and rethrown unchanged.
    try {
      sasef = (Service) digester.parse(br);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (SAXException e) {
      e.printStackTrace();
      throw e;
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      br.close();
    }
    return sasef;
  }
}
