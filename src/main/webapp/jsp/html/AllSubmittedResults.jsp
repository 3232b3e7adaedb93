<%@ page import="com.ibm.db.beans.DBSelect, com.ibm.db.beans.DBSelectMetaData" %>
<% DBSelect allSubmittedDBbean = (DBSelect) session.getAttribute("allSubmittedDBbean");
DBSelectMetaData metaData = allSubmittedDBbean.getMetaData(); %>
<p>All submitted results:</p>
<table border="1">
<tr><% for (int i = 1; i <= metaData.getColumnCount(); i++) { %><th><%= metaData.getColumnLabel(i) %></th><% } %></tr>
<% for (Object[] row : allSubmittedDBbean.getRows()) { %>
<tr><% for (Object value : row) { %><td><%= value %></td><% } %></tr>
<% } %>
</table>
<p><a href="${returnURI}">Back to the survey</a></p>
