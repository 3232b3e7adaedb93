/* Stand-in for the IBM Portlet API's PortletResponse: the HTTP response, making links back to the portlet */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class PortletResponse extends HttpServletResponseWrapper {
	private final PortletRequest request;

	PortletResponse(HttpServletResponse response, PortletRequest request) {
		super(response);
		this.request = request;
	}

	public PortletURI createURI() {
		return new PortletURI(request.getRequestURI(), request.getMode());
	}

	public PortletURI createReturnURI() {
		return new PortletURI(request.getRequestURI(), Portlet.Mode.VIEW);
	}
}
