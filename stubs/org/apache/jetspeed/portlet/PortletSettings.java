/* Stand-in for the IBM Portlet API's PortletSettings: the portlet's init-params in web.xml */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletConfig;

public class PortletSettings {
	private final ServletConfig config;

	PortletSettings(ServletConfig config) {
		this.config = config;
	}

	public String getAttribute(String name) {
		return config.getInitParameter(name);
	}
}
