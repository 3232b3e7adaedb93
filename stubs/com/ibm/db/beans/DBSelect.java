/* Stand-in for IBM's Data Access Beans DBSelect: runs a query over JDBC and keeps its rows */
package com.ibm.db.beans;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBSelect {
	private DBConnectionSpec connectionSpec;
	private String command;
	private final DBSelectMetaData metaData = new DBSelectMetaData();
	private List<Object[]> rows = new ArrayList<Object[]>();

	public void setConnectionSpec(DBConnectionSpec connectionSpec) {
		this.connectionSpec = connectionSpec;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public DBSelectMetaData getMetaData() {
		return metaData;
	}

	public List<Object[]> getRows() {
		return rows;
	}

	public void execute() throws SQLException {
		try (Connection connection = connectionSpec.getConnection();
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(command)) {
			/* Labels set before the query win over the database's */
			ResultSetMetaData resultMetaData = resultSet.getMetaData();
			metaData.columnCount = resultMetaData.getColumnCount();
			for (int i = 1; i <= metaData.columnCount; i++) {
				metaData.labels.putIfAbsent(i, resultMetaData.getColumnLabel(i));
			}
			rows = new ArrayList<Object[]>();
			while (resultSet.next()) {
				Object[] row = new Object[metaData.columnCount];
				for (int i = 0; i < row.length; i++) {
					row[i] = resultSet.getObject(i + 1);
				}
				rows.add(row);
			}
		}
	}

	/* The rows are read at execute, so closing lets them go */
	public void close(int option) {
		rows = new ArrayList<Object[]>();
	}
}
