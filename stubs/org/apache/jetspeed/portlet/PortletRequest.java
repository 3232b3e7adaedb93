/* Stand-in for the IBM Portlet API's PortletRequest: the HTTP request, with the mode
 * taken from its mode parameter */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class PortletRequest extends HttpServletRequestWrapper {
	private final Portlet portlet;

	PortletRequest(HttpServletRequest request, Portlet portlet) {
		super(request);
		this.portlet = portlet;
	}

	public Portlet.Mode getMode() {
		String mode = getParameter("mode");
		if (Portlet.Mode.EDIT.toString().equals(mode)) {
			return Portlet.Mode.EDIT;
		}
		if (Portlet.Mode.HELP.toString().equals(mode)) {
			return Portlet.Mode.HELP;
		}
		return Portlet.Mode.VIEW;
	}

	public PortletSession getPortletSession() {
		return new PortletSession(getSession());
	}

	public PortletData getData() {
		return new PortletData(portlet.storedData);
	}

	public PortletSettings getPortletSettings() {
		return new PortletSettings(portlet.getServletConfig());
	}
}
