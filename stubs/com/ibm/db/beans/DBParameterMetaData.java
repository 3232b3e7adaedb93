/* Stand-in for IBM's Data Access Beans DBParameterMetaData: the name and SQL type of each parameter */
package com.ibm.db.beans;

import java.util.Map;
import java.util.TreeMap;

public class DBParameterMetaData {
	final Map<Integer, String> names = new TreeMap<Integer, String>();
	final Map<Integer, Integer> sqlTypes = new TreeMap<Integer, Integer>();

	public void setParameter(int index, String name, int mode, int sqlType, Class javaClass) {
		names.put(index, name);
		sqlTypes.put(index, sqlType);
	}
}
