/*
 * Reads a service XML file into a Service object using Commons Digester rules. The root service
 * element becomes the Service, with its name attribute set, and each nested query element becomes
 * a Query that is passed to Service.addQuery.
 */
package kr.belnonex.ffw.control.cfg.svc;

import java.io.BufferedReader;
import java.io.FileReader;

import kr.belnonex.ffw.control.cfg.svc.shift.Service;

import org.apache.commons.digester.Digester;

public class ServiceDigester {

  public static Service digest(String filePath) throws Exception{
    
    Digester digester = new Digester();

    digester.setValidating(false);
    
    System.out.println("▷▶ parse service.xml located at ["+filePath+"]");
    
    digester.addObjectCreate("service", Service.class);

    digester.addSetProperties("service", "name", "name");        
    

    digester.addObjectCreate("service/query", Query.class);
    digester.addSetProperties("service/query", "name", "name");
    
    // The text inside the query element becomes the Query's sql, while its name comes from the
    // element's attribute.
    digester.addBeanPropertySetter("service/query", "sql");
    digester.addSetNext("service/query", "addQuery");
    
    BufferedReader br = new BufferedReader(new FileReader(filePath)); 

    try {
      // The Digester returns the Service made for the root element, and the reader is closed in
      // finally even when parsing fails.
      return (Service) digester.parse(br);
    } finally {
      br.close();
    }
  }
}
