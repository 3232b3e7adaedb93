/* Stand-in for the IBM Portlet API's ActionListener */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletException;

public interface ActionListener {
	void actionPerformed(ActionEvent event) throws PortletException;
}
