/*
 * JSP tag that writes one sendRequest call built from its attributes, after checking that exactly
 * one URL source and at most one parameter source were given. param and url are written as bare
 * script expressions, while paramvalue and urlvalue are wrapped in single quotes as literals. On a
 * conflict it writes an alert for each problem instead of the call. The output is script text, not
 * markup, so it belongs where script runs.
 */
package kr.belnonex.ffw.view.ajax.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Ajax Request Call
 *
 */
public class AjaxResponse extends TagSupport {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 4315888567854606828L;
    /**
     * Written unquoted as the first argument, so it must name a function in scope, such as one
     * AjaxCallBack defines.
     */
    private String callback = "";
    private String param = null;
    private String paramvalue = null;
    private String method = "";
    private String url = null;
    private String urlvalue = null;
    /**
     * async and sload default to true, so unless they are set otherwise the request is
     * asynchronous and its URL gets a timestamp.
     */
    private boolean async = true;
    private boolean sload = true;
    

    /**
     * Constructor AjaxResponse
     */
    public AjaxResponse() {
        
    }



    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        try {
            boolean invalid = false;
            JspWriter out = pageContext.getOut();
            
            // Giving both parameter forms is an error; giving neither is allowed and sends ''.
            if (param != null && paramvalue != null) {
                out.println("alert('WARNING:You must choose one of types.(param or paramvalue)');");
                invalid = true;
            }
            
            // Exactly one of url and urlvalue must be set.
            if ((url != null && urlvalue != null) || (url == null && urlvalue == null)) {
                out.println("alert('WARNING:You must choose one of types.(url or urlvalue)');");
                invalid = true;
            }
            
            if (!invalid) {
                StringBuffer sb = new StringBuffer();
                
                // With callback onloaded, paramvalue '&a=1', method post and url myUrl, the output
                // is sendRequest(onloaded,'&a=1','POST',myUrl,true,true);
                sb.append("sendRequest(" + callback + ",");
                
                if (paramvalue != null) {
                    // The value is quoted without escaping, so it must not contain a single quote.
                    sb.append("'" + paramvalue + "',");
                }
                else {
                    sb.append(((param != null) ? param : "''") + ",");
                }
                
                // method defaults to '', so leaving it unset yields an empty method string.
                sb.append("'" + method.toUpperCase() + "',");
                
                if (urlvalue != null) {
                sb.append("'" + urlvalue + "',");
                }
                else {
                    sb.append(url + ",");
                }
                sb.append(((async) ? "true" : "false") + ",");
                sb.append(((sload) ? "true" : "false") + ");");
                
                out.print(sb.toString());
            }
            
        } catch (IOException e) {
            throw new JspException(e);
        } 
        
        return SKIP_BODY;
    }

    /**
     * @param async 
     */
    public void setAsync(boolean async) {
        this.async = async;
    }

    /**
     * @param callback 
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }
    

    /**
     * @param method  
     */
    public void setMethod(String method) {
        this.method = method;
    }
    

    /**
     * @param param 
     */
    public void setParam(String param) {
        this.param = param;
    }
    
    /**
     * @param sload 
     */
    public void setSload(boolean sload) {
        this.sload = sload;
    }
        

    /**
     * @param url   
     */
    public void setUrl(String url) {
        this.url = url;
    }
    

    /**
     * @param paramvalue  
     */
    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
    

    /**
     * @param urlvalue 
     */
    public void setUrlvalue(String urlvalue) {
        this.urlvalue = urlvalue;
    }
}
