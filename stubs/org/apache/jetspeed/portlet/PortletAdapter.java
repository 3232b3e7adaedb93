/* Stand-in for the IBM Portlet API's PortletAdapter: keeps the portlet's configuration */
package org.apache.jetspeed.portlet;

public abstract class PortletAdapter extends Portlet {
	private PortletConfig portletConfig;

	public void init(PortletConfig config) throws UnavailableException {
		portletConfig = config;
	}

	public PortletConfig getPortletConfig() {
		return portletConfig;
	}
}
