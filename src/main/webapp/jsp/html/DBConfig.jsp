<form method="post" action="${saveURI}">
<p>Database user ID: <input type="text" name="db_userid" value="${db_userid}"></p>
<p>Database password: <input type="password" name="db_password" value="${db_password}"></p>
<p>JDBC driver class: <input type="text" name="db_driver" value="${db_driver}"></p>
<p>JDBC URL: <input type="text" name="db_url" value="${db_url}" size="80"></p>
<p><input type="submit" value="Save"> <a href="${cancelURI}">Cancel</a></p>
</form>
