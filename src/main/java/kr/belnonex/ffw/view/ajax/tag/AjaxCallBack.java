/*
 * JSP tag that writes a JavaScript function, named by its function attribute, that takes the
 * request object oj. doStartTag opens the function and emits a preamble that reads the XML
 * response's t, r and c elements and counts rows and columns, followed by a commented-out sample
 * loop. The tag body is then included as the rest of the function, and doEndTag writes the closing
 * brace. The body therefore has to be script that fits inside that function.
 */
package kr.belnonex.ffw.view.ajax.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Ajax Call Back
 */
public class AjaxCallBack extends TagSupport {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 1827182785756323945L;
    
    /**
     * Written verbatim as the function name, so it must be a valid JavaScript identifier;
     * AjaxResponse's callback attribute can then refer to it.
     */
    private String function;

    /**
     * Constructor AjaxCallBack
     */
    public AjaxCallBack() {
        
    }
    

    /**
     * @param function  
     */  
    public void setFunction(String function) {
        this.function = function;
    }


    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            
            // The brace opened here is closed only by doEndTag, so the page holds valid script
            // only when both methods run.
            out.println("function " + function + "(oj) {");
            out.println("    var xmlDoc = oj.responseXML;");
            out.println("    var rows = 0;");
            out.println("    var cols = 0;");
            out.println("    var tableNode = xmlDoc.getElementsByTagName('t'); //root node");
            out.println("    var rowsNode = xmlDoc.getElementsByTagName('r');  //sub node");
            out.println("    var colsNode = xmlDoc.getElementsByTagName('c');  //last node");
            out.println("");
            out.println("    rows = rowsNode.length; //the number of rows");
            // cols is the total c count divided by the row count, so 3 r elements and 15 c
            // elements give 5. With no r elements the division gives Infinity or NaN rather than
            // an error.
            out.println("    cols = colsNode.length/rows //the number of cols");
            out.println("");
            out.println("    var xml = xmlDoc.xml;");
            out.println("");
            out.println("    //TODO implements your callback function here! ");
            out.println("    /*");
            out.println("     ex) <row id=1>");
            out.println("             <col id='no'>1</col>");
            out.println("             <col id='title'>test title</col>");
            out.println("             <col id='writer'>test writer</col>");
            out.println("             <col id='contents'>this is test contents</col>");
            out.println("             <col id='wdate'>2006-10-10</col>");
            out.println("          </row>");
            out.println("          <row id=2>");
            out.println("              ...");
            out.println("          </row>\n");
            out.println("    for (var i = 0; i < rowsNode.length; i++) {");
            out.println("        var no    = rowsNode[i].childNodes[0].childNodes[0].nodeValue;");
            out.println("        var title = rowsNode[i].childNodes[1].childNodes[0].nodeValue;");
            out.println("        var write = rowsNode[i].childNodes[2].childNodes[0].nodeValue;");
            out.println("        var contents = rowsNode[i].childNodes[3].childNodes[0].nodeValue;");
            out.println("        var wdate = rowsNode[i].childNodes[4].childNodes[0].nodeValue;");
            out.println("        alert(no + ' ' + title + ' ' + write + ' ' + contents + ' ' + wdate);");
            out.println("    }");
            out.println("   */");
            out.println("");
            
        } catch (IOException e) {
            throw new JspException(e);
        } 
        
        // The body is written straight into the page, landing inside the function just opened.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            
            out.println("}");
            
        } catch (IOException e) {
            throw new JspException(e);
        } 
        
        // The rest of the JSP is rendered after the closing brace.
        return EVAL_PAGE;
    }
}
