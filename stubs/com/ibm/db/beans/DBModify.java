/* Stand-in for IBM's Data Access Beans DBModify: runs an update with named parameters over JDBC */
package com.ibm.db.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBModify {
	private DBConnectionSpec connectionSpec;
	private String command;
	private final DBParameterMetaData parameterMetaData = new DBParameterMetaData();
	private final Map<String, Object> parameters = new HashMap<String, Object>();

	public void setConnectionSpec(DBConnectionSpec connectionSpec) {
		this.connectionSpec = connectionSpec;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public DBParameterMetaData getParameterMetaData() {
		return parameterMetaData;
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void execute() throws SQLException {
		try (Connection connection = connectionSpec.getConnection();
			PreparedStatement statement = connection.prepareStatement(command)) {
			/* Bind each value at its index, converted to its SQL type */
			for (Map.Entry<Integer, String> parameter : parameterMetaData.names.entrySet()) {
				int index = parameter.getKey();
				statement.setObject(index, parameters.get(parameter.getValue()), parameterMetaData.sqlTypes.get(index));
			}
			statement.executeUpdate();
		}
	}
}
