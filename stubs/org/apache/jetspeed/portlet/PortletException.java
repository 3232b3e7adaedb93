/* Stand-in for the IBM Portlet API's PortletException */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletException;

public class PortletException extends ServletException {
	public PortletException(Throwable cause) {
		super(cause);
	}
}
