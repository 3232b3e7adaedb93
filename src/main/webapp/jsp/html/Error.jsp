<% String errorType = (String) session.getAttribute("errorType"); %>
<p><b>Error:</b>
<% if ("sqlerror".equals(errorType)) { %>the database refused the request or could not be reached.
<% } else if ("cannotSave".equals(errorType)) { %>the database settings could not be saved.
<% } else if ("notready".equals(errorType)) { %>a database setting is missing: set it in edit mode.
<% } %></p>
<p><a href="${returnURI}">Back to the survey</a></p>
