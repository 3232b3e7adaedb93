/* Stand-in for the IBM Portlet API's PortletURI: a link back to the portlet in a mode, with an action */
package org.apache.jetspeed.portlet;

public class PortletURI {
	private final String path;
	private final Portlet.Mode mode;
	private String action;

	PortletURI(String path, Portlet.Mode mode) {
		this.path = path;
		this.mode = mode;
	}

	public void addAction(String action) {
		this.action = action;
	}

	public String toString() {
		return path + "?mode=" + mode + (action == null ? "" : "&action=" + action);
	}
}
