<p>The Survey portlet asks five questions and saves each set of answers in the SURVEY table of a database.
After you submit, it shows what was saved; View all lists every set of answers submitted.</p>
<p>Edit mode sets the database connection: the user ID, password, JDBC driver class and JDBC URL.
If the database cannot be reached, or a setting is missing, the portlet shows an error page.</p>
