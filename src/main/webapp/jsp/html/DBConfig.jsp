<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<form method="post" action="${saveURI}">
<p>Database user ID: <input type="text" name="db_userid" value="${fn:escapeXml(db_userid)}"></p>
<p>Database password: <input type="password" name="db_password" value="${fn:escapeXml(db_password)}"></p>
<p>JDBC driver class: <input type="text" name="db_driver" value="${fn:escapeXml(db_driver)}"></p>
<p>JDBC URL: <input type="text" name="db_url" value="${fn:escapeXml(db_url)}" size="80"></p>
<p><input type="submit" value="Save"> <a href="${cancelURI}">Cancel</a></p>
</form>
