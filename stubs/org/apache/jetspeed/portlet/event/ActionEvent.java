/* Stand-in for the IBM Portlet API's ActionEvent: the action of the link a user followed */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletRequest;

public class ActionEvent {
	private final PortletRequest request;
	private final String actionString;

	public ActionEvent(PortletRequest request, String actionString) {
		this.request = request;
		this.actionString = actionString;
	}

	public PortletRequest getRequest() {
		return request;
	}

	public String getActionString() {
		return actionString;
	}
}
