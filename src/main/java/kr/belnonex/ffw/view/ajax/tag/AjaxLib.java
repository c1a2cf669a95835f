/*
 * JSP tag that writes one script element defining three browser helpers. chkAjaBrowser sets flags
 * from the user agent and window objects, and createHttpRequest builds a request object.
 * sendRequest uses both to open a request, URL-encode its data, pick a completion event and pass
 * the finished request to a callback. The tag ignores its body, and its output must be on the page
 * before any sendRequest call runs, such as the one AjaxResponse writes.
 */
package kr.belnonex.ffw.view.ajax.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Ajax LibraryCall
 */
public class AjaxLib extends TagSupport {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 5077477498354426555L;

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            
            // Everything up to the closing script tag printed at the end forms one inline block,
            // so each printed line must stay valid JavaScript.
            out.println("<script language='javascript' charset='utf-8'>");
            
            out.println("/*");
            out.println(" * Check Client Browser");
            out.println(" *");
            out.println(" * @sample if(chkAjaBrowser()){ location.href='nonajax.htm' }");
            out.println(" * @sample oj = new chkAjaBrowser();if(oj.bw.safari){ // Safari Code // }");
            out.println(" * @return If client web browser supports Ajax, return true  else false");
            out.println(" *");
            out.println(" * Enable list");
            out.println(" * WinIE 5.5+");
            out.println(" * Konqueror 3.3+ ");
            out.println(" * AppleWebKit (Safari,OmniWeb,Shiira) 124+ ");
            out.println(" * Mozilla Firefox,Netscape,Galeon,Epiphany,K-Meleon,Sylera) 20011128+ ");
            out.println(" * Opera 8+");
            out.println(" */");
            // Called plainly, it returns whether any flag holds; called with new, the bw field on
            // the instance exposes each flag separately.
            out.println("function chkAjaBrowser() ");
            out.println("{ ");
            out.println("    var a,ua = navigator.userAgent;");
            out.println("    this.bw= { ");
            // Each flag takes the version text after a product token in the user agent and
            // compares it as a number, and a missing token gives 0. For example, the text '125.4 '
            // converts to 125.4, which passes the 124 threshold.
            out.println("        safari    : ((a=ua.split('AppleWebKit/')[1])?a.split('(')[0]:0)>=124 , ");
            out.println("        konqueror : ((a=ua.split('Konqueror/')[1])?a.split(';')[0]:0)>=3.3 , ");
            out.println("        mozes     : ((a=ua.split('Gecko/')[1])?a.split(' ')[0]:0) >= 20011128 ,");
            // This flag needs both window.opera and a native XMLHttpRequest function.
            out.println("        opera     : (!!window.opera) && ((typeof XMLHttpRequest)=='function') ,");
            // This flag is checked only where ActiveXObject exists, and is true only if
            // createHttpRequest really returns an object. The call works because that function is
            // declared in the same script.
            out.println("        msie      : (!!window.ActiveXObject)?(!!createHttpRequest()):false");
            out.println("    }");
            // True when any one of the five flags holds.
            out.println("    return (this.bw.safari||this.bw.konqueror||this.bw.mozes||this.bw.opera||this.bw.msie)");
            out.println("} ");
            out.println("");
            out.println("");
            out.println("/*");
            out.println(" * XMLHttpRequest Create Object ");
            out.println(" *");
            out.println(" * @sample oj = createHttpRequest()");
            out.println(" * @return XMLHttpRequest Object(Instance) ");
            out.println(" */");
            out.println("function createHttpRequest()");
            out.println("{ ");
            // ActiveXObject is tried with two program IDs in turn, then the native XMLHttpRequest;
            // null from any path means the browser cannot send requests.
            out.println("    if(window.ActiveXObject){ ");
            out.println("         //Win e4,e5,e6");
            out.println("        try {");
            out.println("            return new ActiveXObject('Msxml2.XMLHTTP') ; ");
            out.println("        } catch (e) { ");
            out.println("            try {");
            out.println("                return new ActiveXObject('Microsoft.XMLHTTP') ;");
            out.println("            } catch (e2) { ");
            out.println("                return null ; ");
            out.println("            }");
            out.println("         } ");
            out.println("    } else if(window.XMLHttpRequest){");
            out.println("         //Win Mac Linux m1,f1,o8 Mac s1 Linux k3 ");
            out.println("        return new XMLHttpRequest() ;");
            out.println("    } else {");
            out.println("        return null ; ");
            out.println("    }");
            out.println("} ");
            out.println("");
            out.println("/*");
            out.println(" * Send and Receive Function");
            out.println(" *");
            out.println(" * @sample         sendRequest(onloaded,'&goTo=list&prog=1','POST','./about2.do',true,true)");
            out.println(" * @param callback when you send and receive data, it will be run(you must implement it ");
            out.println(" * @param data     send and receive data (&name1=value1&name2=value2...)");
            out.println(" * @param method   'POST' or 'GET' ");
            out.println(" * @param url      request file URL");
            out.println(" * @param async    if it is asyncronus, then true else false");
            out.println(" * @param sload    if it is super load, then true else false. false is default");
            out.println(" * @param user     for authentication user, user name");
            out.println(" * @param password for authentication page, password ");
            out.println(" */");
            // Returns the same request object the callback receives, or null when none could be
            // created.
            out.println("function sendRequest(callback,data,method,url,async,sload,user,password)");
            out.println("{ ");
            out.println("    //XMLHttpRequest object create ");
            out.println("    var oj = createHttpRequest();");
            out.println("    if( oj == null ) return null;");
            out.println("     ");
            out.println("    //setting super load ");
            // sload falls back to false when the sixth argument is missing or falsy.
            out.println("    var sload = (!!sendRequest.arguments[5])?sload:false;");
            // For GET or sload a '?' is added, and sload then adds a 't' timestamp so each URL
            // differs. With sload, 'list.do' becomes 'list.do?t=' plus the milliseconds, and GET
            // data '&a=1' follows as 'list.do?t=123&a=1'; without sload, a GET gives
            // 'list.do?&a=1'.
            out.println("    if(sload || method.toUpperCase() == 'GET')url += '?';");
            out.println("    if(sload)url=url+'t='+(new Date()).getTime(); ");
            out.println("     ");
            out.println("    //check client browser ");
            out.println("    var bwoj = new chkAjaBrowser();");
            out.println("    var opera = bwoj.bw.opera; ");
            out.println("    var safari = bwoj.bw.safari;");
            out.println("    var konqueror = bwoj.bw.konqueror;");
            out.println("    var mozes = bwoj.bw.mozes ;");
            out.println("");
            out.println("    /*");
            out.println("    send process");
            out.println("    in the case of opera, there is onreadystatechange duplication, so onload is safety");
            out.println("    in the case of Moz and FireFox, those can receive on the state of oj.readyState==3, so onload is safety");
            out.println("    in the case of Win IE it does not supprt onload");
            out.println("    in the case of Konqueror, onload is not safety");
            out.println("    */");
            // Browsers flagged opera, safari or mozes use onload. The rest use onreadystatechange
            // and call back only at readyState 4, once the response is complete.
            out.println("    if(opera || safari || mozes){");
            out.println("        oj.onload = function () { callback(oj); } ");
            out.println("    } else {");
            out.println("        oj.onreadystatechange =function ()");
            out.println("        { ");
            out.println("            if ( oj.readyState == 4 ){");
            out.println("                callback(oj); ");
            out.println("            }");
            out.println("        } ");
            out.println("    }");
            out.println("");
            out.println("    //URL encoding");
            // Encoding runs before the GET data joins the URL, so the URL and the string passed to
            // send carry the same encoded text.
            out.println("    data = uriEncode(data) ");
            out.println("    if(method.toUpperCase() == 'GET') { ");
            out.println("        url += data ");
            out.println("    }");
            out.println("");
            out.println("    //open method");
            // user and password are passed through as given and stay undefined when the caller
            // omits them.
            out.println("    oj.open(method,url,async,user,password); ");
            out.println("");
            out.println("    //header(application/x-www-form-urlencoded) setting up");
            // The header can only be set after open and before send, which this order keeps.
            out.println("    setEncHeader(oj)");
            out.println("");
            out.println("    //send method");
            // For POST, the encoded data becomes the request body.
            out.println("    oj.send(data);");
            out.println("");
            out.println("    //setting up URI encoding header ");
            // setEncHeader and uriEncode are nested function declarations, hoisted within
            // sendRequest, so the calls above them work.
            out.println("    function setEncHeader(oj){");
            out.println("");
            out.println("        // setting up header(application/x-www-form-urlencoded)");
            out.println("        // (default enctype value is 'application/x-www-form-urlencoded') ");
            out.println("        // if there is needs for using multipart/form-data please customize it");
            out.println("        var contentTypeUrlenc = 'application/x-www-form-urlencoded; charset=UTF-8';");
            // Where window.opera exists, the header is set only if setRequestHeader is a real
            // function.
            out.println("        if(!window.opera){ ");
            out.println("            oj.setRequestHeader('Content-Type',contentTypeUrlenc); ");
            out.println("        } else { ");
            out.println("            if((typeof oj.setRequestHeader) == 'function')");
            out.println("                oj.setRequestHeader('Content-Type',contentTypeUrlenc);");
            out.println("        }    ");
            out.println("        return oj");
            out.println("    }");
            out.println("");
            out.println("    //URL encoding");
            out.println("    function uriEncode(data){ ");
            out.println("");
            // The data is expected to start with '&', so the split result at index 0 is empty and
            // the loop starts at 1; for example '&a=1&b=2' gives '&a=1&b=2' with both keys and
            // values encoded. A value keeps any '=' of its own, and a name without one gets ''.
            out.println("        if(data!=''){ ");
            out.println("            //first of all, divide & and = ,and then encode ");
            out.println("            var encdata = ''; ");
            out.println("            var datas = data.split('&');");
            out.println("            for(i=1;i<datas.length;i++) ");
            out.println("            {");
            out.println("                var dataq = datas[i].split('=');");
            // shift removes the name from dataq, so join sees only the value parts.
            out.println("                encdata += '&'+encodeURIComponent(dataq.shift())+'='+encodeURIComponent(dataq.join('='));");
            out.println("            }");
            out.println("        } else { ");
            out.println("            encdata = '';");
            out.println("        } ");
            // An empty input returns '', which sendRequest then appends or sends unchanged.
            out.println("        return encdata;");
            out.println("    }");
            out.println("    return oj");
            out.println("}");
            
            // Closes the script element opened by the first println.
            out.println("</script>");
            
        } catch (IOException e) {
            throw new JspException(e);
        } 
        
        // The tag body, if any, is not written.
        return SKIP_BODY;
    }
}
