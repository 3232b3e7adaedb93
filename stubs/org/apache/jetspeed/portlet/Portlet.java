/* Stand-in for the IBM Portlet API's Portlet, with the part of WebSphere Portal that runs it:
 * the portlet is a servlet, and each HTTP request to it becomes a portlet request */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;

public abstract class Portlet extends HttpServlet {
	/* The modes a portlet is shown in */

	public static class Mode {
		public static final Mode VIEW = new Mode("view");
		public static final Mode EDIT = new Mode("edit");
		public static final Mode HELP = new Mode("help");

		private final String name;

		private Mode(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	/* The portlet data stored while the server runs */
	final Map<String, Object> storedData =
		Collections.synchronizedMap(new HashMap<String, Object>());

	public abstract void init(PortletConfig config) throws UnavailableException;

	public abstract void service(PortletRequest request, PortletResponse response)
		throws PortletException, IOException;

	public void init() throws ServletException {
		init(new PortletConfig(new PortletContext(getServletContext())));
	}

	protected void service(
		HttpServletRequest servletRequest,
		HttpServletResponse servletResponse)
		throws ServletException, IOException {

		PortletRequest request = new PortletRequest(servletRequest, this);
		PortletResponse response = new PortletResponse(servletResponse, request);

		/* Hand the action of the link followed to the portlet before it renders */
		String action = request.getParameter("action");
		if (action != null && this instanceof ActionListener) {
			((ActionListener) this).actionPerformed(new ActionEvent(request, action));
		}

		/* The portal's title bar, with a link to each mode */
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.print("<p><b>" + getServletName() + "</b>");
		for (Mode mode : new Mode[] { Mode.VIEW, Mode.EDIT, Mode.HELP }) {
			writer.print(" | <a href=\"" + new PortletURI(request.getRequestURI(), mode) + "\">" + mode + "</a>");
		}
		writer.println("</p>");

		service(request, response);
	}
}
