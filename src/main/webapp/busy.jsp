<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The temporary page of a busy action (thread, temporary) and the forced-redirect page (disabled, processDisabled). --%>
<html><body>
서비스를 지금 쓸 수 없습니다. 잠시 후 다시 시도하십시오.
</body></html>
