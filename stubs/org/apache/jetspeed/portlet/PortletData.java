/* Stand-in for the IBM Portlet API's PortletData: values set are kept by store() while the server runs */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PortletData {
	private final Map<String, Object> stored;
	private final Map<String, Object> changed = new HashMap<String, Object>();

	PortletData(Map<String, Object> stored) {
		this.stored = stored;
	}

	public Object getAttribute(String name) {
		return stored.get(name);
	}

	public void setAttribute(String name, Object value) {
		changed.put(name, value);
	}

	public void store() throws IOException {
		stored.putAll(changed);
	}
}
