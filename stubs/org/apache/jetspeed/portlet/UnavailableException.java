/* Stand-in for the IBM Portlet API's UnavailableException */
package org.apache.jetspeed.portlet;

public class UnavailableException extends PortletException {
	public UnavailableException(Throwable cause) {
		super(cause);
	}
}
