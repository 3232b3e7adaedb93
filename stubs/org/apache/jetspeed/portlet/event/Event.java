/* Stand-in for the IBM Portlet API's Event */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletRequest;

public interface Event {
	PortletRequest getRequest();
}
