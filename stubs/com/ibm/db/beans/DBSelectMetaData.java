/* Stand-in for IBM's Data Access Beans DBSelectMetaData: the column count and labels of a query */
package com.ibm.db.beans;

import java.util.HashMap;
import java.util.Map;

public class DBSelectMetaData {
	int columnCount;
	final Map<Integer, String> labels = new HashMap<Integer, String>();

	public void setColumnLabel(int column, String label) {
		labels.put(column, label);
	}

	public String getColumnLabel(int column) {
		return labels.get(column);
	}

	public int getColumnCount() {
		return columnCount;
	}
}
