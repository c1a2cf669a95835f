/*
 * Extends the service XML rules to cover gauce definitions. Each service/gauce element becomes a
 * Gauce named by its attribute. Each nested column element becomes a Column filled from six
 * attributes and appended in document order through addGauceColumnMap. Each finished gauce is
 * attached to the Service through addGauce. Query elements are handled as in ServiceDigester.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import kr.belnonex.ffw.control.cfg.svc.Query;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class GauceServiceDigester {

  public static Service digest(String filePath) throws Exception{
    
    Digester digester = new Digester();

    digester.setValidating(false);
    
    System.out.println("▷▶ parse service.xml located at ["+filePath+"]");
    
    digester.addObjectCreate("service", Service.class);

    digester.addSetProperties("service", "name", "name");        
    
    digester.addObjectCreate("service/gauce",Gauce.class);
    digester.addSetProperties("service/gauce", "name", "name");        
    
    digester.addObjectCreate("service/gauce/column",Column.class);
    // Each call copies one attribute onto the property of the same name, converted to that
    // property's type, so size and dec arrive as int and roundMode as char.
    digester.addSetProperties("service/gauce/column", "colName", "colName");        
    digester.addSetProperties("service/gauce/column", "colType", "colType");        
    digester.addSetProperties("service/gauce/column", "size", "size");        
    digester.addSetProperties("service/gauce/column", "dec", "dec");        
    digester.addSetProperties("service/gauce/column", "keyType", "keyType");        
    digester.addSetProperties("service/gauce/column", "roundMode", "roundMode");        
    digester.addSetNext("service/gauce/column", "addGauceColumnMap");
    
    digester.addObjectCreate("service/query", Query.class);
    digester.addSetProperties("service/query", "name", "name");
    
    digester.addBeanPropertySetter("service/query", "sql");
    digester.addSetNext("service/query", "addQuery");
    
    
    // This rule fires when the gauce element ends, so the Gauce is added to the Service only after
    // all of its columns have been appended.
    digester.addSetNext("service/gauce", "addGauce");
    
    
    BufferedReader br = new BufferedReader(new FileReader(filePath)); 

    Service service = null;
    
    // Each failure is printed and then rethrown unchanged, and the reader is closed in finally
    // whether or not parsing succeeds.
    try {
      service = (Service) digester.parse(br);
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
    return service;
  }
}
