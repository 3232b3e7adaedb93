/* Stand-in for IBM's Data Access Beans DBConnectionSpec: opens a plain JDBC connection */
package com.ibm.db.beans;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConnectionSpec {
	private String username;
	private String password;
	private String driverName;
	private String url;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	Connection getConnection() throws SQLException {
		try {
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			throw new SQLException("No JDBC driver " + driverName, e);
		}
		return DriverManager.getConnection(url, username, password);
	}
}
