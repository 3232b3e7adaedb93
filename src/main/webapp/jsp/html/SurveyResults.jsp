<%@ page import="com.ibm.db.beans.DBModify" %>
<% DBModify surveyDBbean = (DBModify) session.getAttribute("surveyDBbean"); %>
<p>Thank you: your answers were saved.</p>
<table border="1">
<% for (String name : new String[] { "USER_ID", "Q1", "Q2", "Q3", "Q4", "Q5" }) { %>
<tr><th><%= name %></th><td><%= surveyDBbean.getParameter(name) %></td></tr>
<% } %>
</table>
<p><a href="${returnURI}">Back to the survey</a> | <a href="${viewallURI}">View all submitted results</a></p>
