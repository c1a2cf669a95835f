<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<table>
<% List list = (List) request.getAttribute("list");
   for (int i = 0; list != null && i < list.size(); i++) { Map row = (Map) list.get(i); %>
<tr><td><%= row.get("EMPNO") %></td><td><%= row.get("ENAME") %></td><td><%= row.get("SAL") %></td></tr>
<% } %>
</table>
</body></html>
