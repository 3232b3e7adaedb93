/* Stand-in for the IBM Portlet API's PortletSession: the HTTP session */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpSession;

public class PortletSession {
	private final HttpSession session;

	PortletSession(HttpSession session) {
		this.session = session;
	}

	public Object getAttribute(String name) {
		return session.getAttribute(name);
	}

	public void setAttribute(String name, Object value) {
		session.setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		session.removeAttribute(name);
	}
}
