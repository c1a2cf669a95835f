<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="ajax" uri="/WEB-INF/ffw.tld" %>
<%-- Ajax example: page.do?page=ajax&url=emp.do posts cmd=xml to the url given and lists the rows of its XML answer. --%>
<html><head>
<ajax:ajaxLib/>
<script language='javascript'>
<ajax:ajaxCallBack function="showEmp">
    var text = '';
    for (var i = 0; i < rows; i++) {
        var c = rowsNode[i].getElementsByTagName('c');
        text += c[0].firstChild.nodeValue + ' ' + c[1].firstChild.nodeValue + '<br>';
    }
    document.getElementById('emp').innerHTML = text;
</ajax:ajaxCallBack>
function search() {
    <ajax:ajaxResponse callback="showEmp" paramvalue="&cmd=xml" method="post" urlvalue='<%= request.getParameter("url") %>'/>
}
</script>
</head><body>
<a href="javascript:search()">search</a>
<div id="emp"></div>
</body></html>
