package com.ibm.pvctools.wpssamples.survey;

import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBModify;
import com.ibm.db.beans.DBParameterMetaData;
import com.ibm.db.beans.DBSelect;
import com.ibm.db.beans.DBSelectMetaData;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.jetspeed.portlet.Portlet;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;

/**
 * Portlet that stores survey answers and lists them. actionPerformed only changes session
 * attributes; service then reads them to choose the JSP, so the page type in the session is the
 * single link between the two.
 */
public class Survey extends PortletAdapter implements ActionListener {
	/* List of the ACTION strings for managing state changes */

	protected static final String ACTION_SURVEY = "survey";
	protected static final String ACTION_VIEWALL = "viewall";
	protected static final String ACTION_RETURN = "return";
	protected static final String ACTION_SAVE = "save";
	protected static final String ACTION_CANCEL = "cancel";

	/* List of the URI strings for screen to screen navigation */

	protected static final String URI_SURVEY = "surveyURI";
	protected static final String URI_VIEWALL = "viewallURI";
	protected static final String URI_RETURN = "returnURI";
	protected static final String URI_SAVE = "saveURI";
	protected static final String URI_CANCEL = "cancelURI";

	/* List of the page types for rendering */

	protected static final String PAGE_SURVEY = "SURVEY";
	protected static final String PAGE_RESULT = "RESULT";
	protected static final String PAGE_VIEWALL = "ALLRESULT";
	protected static final String PAGE_ERROR = "ERROR";

	/* List of attribute names for accessing the transient session */

	protected static final String SESSION_PAGE_TYPE = "PageType";
	protected static final String SESSION_ERROR_TYPE = "errorType";
	protected static final String SESSION_BEAN_CONNECT = "connectionDBbean";
	protected static final String SESSION_BEAN_RESULTS = "surveyDBbean";
	protected static final String SESSION_BEAN_ALL_RESULTS =
		"allSubmittedDBbean";

	/* Locations of the rendering page files */

	protected static final String JSP_HTML_ROOT = "/jsp/html/";
	protected static final String JSP_SURVEY = "Survey.jsp";
	protected static final String JSP_RESULT = "SurveyResults.jsp";
	protected static final String JSP_VIEWALL = "AllSubmittedResults.jsp";
	protected static final String JSP_HELP = "SurveyHelpView.jsp";
	protected static final String JSP_EDIT = "DBConfig.jsp";
	protected static final String JSP_ERROR = "Error.jsp";

	/* Constants relating to the edit screen and data storage */

	protected static final String DB_USERID = "db_userid";
	protected static final String DB_PASSWORD = "db_password";
	protected static final String DB_DRIVER = "db_driver";
	protected static final String DB_URL = "db_url";

	/* Error type string constants for the error page */

	protected static final String ERROR_SQLERROR = "sqlerror";
	protected static final String ERROR_CANNOT_SAVE = "cannotSave";
	protected static final String ERROR_NOTREADY = "notready";

	public void init(PortletConfig config) throws UnavailableException {

		super.init(config);

	}

	public void service(PortletRequest request, PortletResponse response)
		throws PortletException, IOException {

		// Modes other than VIEW, EDIT and HELP write nothing.
		if (request.getMode() == Portlet.Mode.VIEW) {

			PortletContext context = getPortletConfig().getContext();
			PortletSession session = request.getPortletSession();
			PrintWriter writer = response.getWriter();

			/* Prepare the navigation URIs for the pages */
			request.setAttribute(URI_RETURN, createActionURI(response, ACTION_RETURN));
			request.setAttribute(URI_SURVEY, createActionURI(response, ACTION_SURVEY));
			request.setAttribute(URI_VIEWALL, createActionURI(response, ACTION_VIEWALL));

			if (session != null) {
				String jspFileName = "";

				/* Pick the page to render from the page type in the transient session */
				String pageType = (String) session.getAttribute(SESSION_PAGE_TYPE);
				// An absent or empty page type shows the survey page. Each check is a separate if,
				// so a page type that matches none of them leaves the file name empty.
				if (pageType != null && pageType.length() != 0) {
					if (pageType.equals(PAGE_SURVEY)) {
						jspFileName = JSP_SURVEY;
					}
					if (pageType.equals(PAGE_RESULT)) {
						jspFileName = JSP_RESULT;
					}
					if (pageType.equals(PAGE_ERROR)) {
						jspFileName = JSP_ERROR;
						/* show the survey page again after the error has been seen */
						session.setAttribute(SESSION_PAGE_TYPE, PAGE_SURVEY);
					}
					if (pageType.equals(PAGE_VIEWALL)) {
						jspFileName = JSP_VIEWALL;
					}
				} else {
					jspFileName = JSP_SURVEY;
				}

				/* Make sure a database connection is configured and working */
				DBConnectionSpec connectionDBbean =
					(DBConnectionSpec) session.getAttribute(SESSION_BEAN_CONNECT);
				// The connection is built and tested only when the session holds none. Once it is
				// stored, later renders skip the test. After a fresh test, its result replaces
				// whatever page the page type chose.
				if (connectionDBbean == null) {
					connectionDBbean = createConnectionDBbean(request);
					// Null here means one of the four database settings is missing or empty.
					if (connectionDBbean == null) {
						jspFileName = JSP_ERROR;
						session.setAttribute(SESSION_ERROR_TYPE, ERROR_NOTREADY);
					} else {
						session.setAttribute(SESSION_BEAN_CONNECT, connectionDBbean);
						// testDBbean returns null on success and the error JSP on failure.
						jspFileName = testDBbean(connectionDBbean, session);
						if (jspFileName == null) {
							jspFileName = JSP_SURVEY;
						}
					}
				}

				// The root prefix is added once, after every branch has picked a bare file name.
				jspFileName = JSP_HTML_ROOT + jspFileName;
				context.include(jspFileName, request, response);
			} else {
				writer.println("<b>NO PORTLET SESSION YET</b>");
			}
		} else {
			if (request.getMode() == Portlet.Mode.EDIT) {
				PortletContext context = getPortletConfig().getContext();

				/* The save URI carries the save action, the cancel URI none */
				PortletURI saveURI = response.createReturnURI();
				saveURI.addAction(ACTION_SAVE);
				String saveURIString = saveURI.toString();
				String cancelURIString = response.createReturnURI().toString();

				request.setAttribute(URI_CANCEL, cancelURIString);
				request.setAttribute(URI_SAVE, saveURIString);

				String jspFileName = JSP_HTML_ROOT + JSP_EDIT;
				context.include(jspFileName, request, response);
			} else {
				if (request.getMode() == Portlet.Mode.HELP) {
					PortletContext context = getPortletConfig().getContext();
					String jspFileName = JSP_HTML_ROOT + JSP_HELP;
					context.include(jspFileName, request, response);
				}
			}
		}

		return;

	}

	public void actionPerformed(ActionEvent event) throws PortletException {

		PortletRequest request = event.getRequest();

		/* Get access to the session and portlet data */
		/* The request's session is specific to this portlet only */

		PortletSession session = request.getPortletSession();
		PortletData pData = request.getData();

		/* A session that has not been shown the portlet yet (it expired) has no connection: build it */
		if (session.getAttribute(SESSION_BEAN_CONNECT) == null)
			session.setAttribute(SESSION_BEAN_CONNECT, createConnectionDBbean(request));

		String actionString = event.getActionString();

		/* If the actionString is NULL then no action was selected, and we can just go to the survey page. */
		/* When an action is specified, the action will navigate to a new portlet state - and */
		/* the display state should be updated to display *THAT* state instead. */

		if (actionString == null) {
			session.setAttribute(SESSION_PAGE_TYPE, PAGE_SURVEY);
		} else
			/* An action was specified - we should check what the specific action is */
			 {
				/* SURVEY */
				if (actionString.equals(ACTION_SURVEY)) {
					// The result page is set before the insert. The catch below overwrites it with
					// the error page, so the result page is shown only after the insert succeeded.
					session.setAttribute(SESSION_PAGE_TYPE, PAGE_RESULT);

					/* Get database connection stored in the transient session */
					try {

						DBConnectionSpec connectionDBbean =
							(DBConnectionSpec) session.getAttribute(
								SESSION_BEAN_CONNECT);

						/* Set the appropriate PreparedStatement to load the data */

						DBModify insertDBbean = new DBModify();
						insertDBbean.setConnectionSpec(connectionDBbean);
						prepareStatement(insertDBbean, request);
						insertDBbean.execute();

						// The executed bean is left in the session for the next render.
						session.setAttribute(
							SESSION_BEAN_RESULTS,
							insertDBbean);

					} // end try

					catch (SQLException ex) {
						/* Store exception into session */
						session.setAttribute(SESSION_ERROR_TYPE, ERROR_SQLERROR);
						/* remember we want to see the error page next time around */
						session.setAttribute(SESSION_PAGE_TYPE, PAGE_ERROR);
					} // end catch

				}
				/* RETURN */
				if (actionString.equals(ACTION_RETURN)) {
					/* go back to survey page, do not touch db */
					session.setAttribute(SESSION_PAGE_TYPE, PAGE_SURVEY);
				}
				/* SAVE */
				if (actionString.equals(ACTION_SAVE)) {

					// If pData.store() throws, the session values and the stored connection stay
					// as they were, but pData already holds the new values. The page type is not
					// changed when saving succeeds.
					try {
						/* Get the input properties */
						String db_userid = request.getParameter(DB_USERID);
						String db_password = request.getParameter(DB_PASSWORD);
						String db_driver = request.getParameter(DB_DRIVER);
						String db_url = request.getParameter(DB_URL);

						/* don't forget to set the parameters back in the session */
						pData.setAttribute(DB_USERID, db_userid);
						pData.setAttribute(DB_PASSWORD, db_password);
						pData.setAttribute(DB_DRIVER, db_driver);
						pData.setAttribute(DB_URL, db_url);

						/* Save new params to persistent session */
						pData.store();
						
						/* Save them to transient session */
						session.setAttribute(DB_USERID, db_userid);
						session.setAttribute(DB_PASSWORD, db_password);
						session.setAttribute(DB_DRIVER, db_driver);
						session.setAttribute(DB_URL, db_url);

						/* Drop the stored connection so it is rebuilt with the new properties */

						session.removeAttribute(SESSION_BEAN_CONNECT);

					} // end try
					catch (IOException e) {

						/* Store exception into session */
						session.setAttribute(SESSION_ERROR_TYPE, ERROR_CANNOT_SAVE);
						/* remember we want to see the error page next time around */
						session.setAttribute(SESSION_PAGE_TYPE, PAGE_ERROR);

					} // end catch

				} // end save option

				/* VIEWALL */

				if (actionString.equals(ACTION_VIEWALL)) {
					// As with the survey action, the page type is set first and replaced by the
					// error page if the select fails.
					session.setAttribute(SESSION_PAGE_TYPE, PAGE_VIEWALL);
					try {
						/* Get database connection stored in the transient session */
						DBConnectionSpec connectionDBbean =
							(DBConnectionSpec) session.getAttribute(
								SESSION_BEAN_CONNECT);

						/* Set the appropriate PreparedStatement to load report data */
						DBSelect selectDBbean = new DBSelect();
						selectDBbean.setConnectionSpec(connectionDBbean);
						// The query always reads survey id 1001.
						selectDBbean.setCommand(SQLString_viewall);

						/* Rename the columns */
						DBSelectMetaData resultMetaData =
							selectDBbean.getMetaData();

						// Labels are set by 1-based position and must follow the column order in
						// SQLString_viewall: USER_ID, Q1 to Q5.
						resultMetaData.setColumnLabel(1, "USER_ID");
						resultMetaData.setColumnLabel(2, "Q1");
						resultMetaData.setColumnLabel(3, "Q2");
						resultMetaData.setColumnLabel(4, "Q3");
						resultMetaData.setColumnLabel(5, "Q4");
						resultMetaData.setColumnLabel(6, "Q5");

						selectDBbean.execute();

						session.setAttribute(
							SESSION_BEAN_ALL_RESULTS,
							selectDBbean);

					} // end try

					catch (SQLException ex) {
						/* Store exception into session */
						session.setAttribute(SESSION_ERROR_TYPE, ERROR_SQLERROR);
						/* remember we want to see the error page next time around */
						session.setAttribute(SESSION_PAGE_TYPE, PAGE_ERROR);
					} // end catch

				} // end Action View All

			} // end else {for various actions }

		/* Action methods should never write output*/
		/* Instead they should prepare the data and store it in the transient session */
		/* This allows for the pure Model2 separation*/

		return;

	}

	/* Helper methods: */

	private String createActionURI(PortletResponse response, String action) {
		/* Helper method: Creates a URI carrying the given action */
		PortletURI uri = response.createURI();
		uri.addAction(action);
		return uri.toString();
	}

	/**
	 * Resolves each of the four settings from the session, then the persistent data, then the
	 * portlet settings. It writes the results back to the session and returns a bean only when all
	 * four are non-empty. Otherwise it returns null.
	 */
	private DBConnectionSpec createConnectionDBbean(PortletRequest request) {

		/* Get the session and persistent data set storage */
		PortletSession session = request.getPortletSession();
		PortletData pData = request.getData();
		PortletSettings pSettings = request.getPortletSettings();
		DBConnectionSpec connectionDBbean = null;

		/* Look up each parameter in the transient session first */
		/* If it isn't there, grab it from the persistent data, then from the portlet settings */

		/* get out the database user name */

		String db_userid = (String) session.getAttribute(DB_USERID);
		if (db_userid == null || db_userid.length() == 0) {
			db_userid = (String) pData.getAttribute(DB_USERID);
			if (db_userid == null || db_userid.length() == 0) {
				db_userid = pSettings.getAttribute(DB_USERID);
				// Only for the user and the password, a settings value that is the literal text
				// "null" counts as absent. The driver and the URL keep such text as it is.
				if (db_userid != null && db_userid.equals("null"))
					db_userid = null;
			}
		}

		/* get out the database user password */

		String db_password = (String) session.getAttribute(DB_PASSWORD);
		if (db_password == null || db_password.length() == 0) {
			db_password = (String) pData.getAttribute(DB_PASSWORD);
			if (db_password == null || db_password.length() == 0) {
				db_password = pSettings.getAttribute(DB_PASSWORD);
				if (db_password != null && db_password.equals("null"))
					db_password = null;
			}
		}

		/* get out the database driver name */

		String db_driver = (String) session.getAttribute(DB_DRIVER);
		if (db_driver == null || db_driver.length() == 0) {
			db_driver = (String) pData.getAttribute(DB_DRIVER);
			if (db_driver == null || db_driver.length() == 0) {
				db_driver = pSettings.getAttribute(DB_DRIVER);
			}
		}

		/* get out the database name */

		String db_url = (String) session.getAttribute(DB_URL);
		if (db_url == null || db_url.length() == 0) {
			db_url = (String) pData.getAttribute(DB_URL);
			if (db_url == null || db_url.length() == 0) {
				db_url = pSettings.getAttribute(DB_URL);
			}
		}

		/* Store back the parameters in the transient session */
		/* This makes it so that we don't need to check them next time around */
		session.setAttribute(DB_USERID, db_userid);
		session.setAttribute(DB_PASSWORD, db_password);
		session.setAttribute(DB_DRIVER, db_driver);
		session.setAttribute(DB_URL, db_url);

		/* If any of the resources are null or empty, then we are not ready for the database */
		/* to be used. */

		if (db_userid == null
			|| db_userid.length() == 0
			|| db_password == null
			|| db_password.length() == 0
			|| db_driver == null
			|| db_driver.length() == 0
			|| db_url == null
			|| db_url.length() == 0) {
			// Callers treat null as "not ready". service shows the notready error for it.
			connectionDBbean = null;
		} else
			/* if the required resources were found, then we can make the bean */
			 {
				connectionDBbean = new DBConnectionSpec();
				connectionDBbean.setUsername(db_userid);
				connectionDBbean.setPassword(db_password);
				connectionDBbean.setDriverName(db_driver);
				connectionDBbean.setUrl(db_url);
			}

		return connectionDBbean;
	}

	/**
	 * Runs SQL_TEST once against the given connection. It returns null on success. On SQLException
	 * it returns the error JSP and sets the sqlerror type in the session.
	 */
	private String testDBbean(
		DBConnectionSpec connectionDBbean,
		PortletSession session) {

		/* Variable to hold the location of a forward page (if needed) */

		String jspFileName = null;

		try {

			/* Try to make a test statement to do something on the database */

			DBSelect testDBbean = new DBSelect();
			testDBbean.setConnectionSpec(connectionDBbean);
			testDBbean.setCommand(SQL_TEST);
			testDBbean.execute();
			testDBbean.close(2);

		} // end try

		catch (SQLException ex) {
			/* We trapped an database access error, and we should do the following: */
			/* a) set the jspFileName to look at the error page */
			jspFileName = JSP_ERROR;
			/* b) set the errorType attribute so the error page shows the error details */
			session.setAttribute(SESSION_ERROR_TYPE, ERROR_SQLERROR);
		} // end catch

		return jspFileName;

	}

	/**
	 * Positions 1 to 7 must match the placeholder order in SQLString_survey. The names registered
	 * here are the keys used by setParameter below, so the two lists must use the same constants.
	 */
	protected void prepareStatement(DBModify insertBean, PortletRequest request)
		throws SQLException {
		insertBean.setCommand(SQLString_survey);

		DBParameterMetaData metaData = insertBean.getParameterMetaData();

		/* every parameter is an input parameter */
		metaData.setParameter(
			1,
			PARAM_SURVEYID_NAME,
			ParameterMetaData.parameterModeIn,
			Types.INTEGER,
			String.class);
		metaData.setParameter(
			2,
			PARAM_USERID_NAME,
			ParameterMetaData.parameterModeIn,
			Types.VARCHAR,
			String.class);
		metaData.setParameter(
			3,
			PARAM_Q1_NAME,
			ParameterMetaData.parameterModeIn,
			Types.VARCHAR,
			String.class);
		metaData.setParameter(
			4,
			PARAM_Q2_NAME,
			ParameterMetaData.parameterModeIn,
			Types.VARCHAR,
			String.class);
		metaData.setParameter(
			5,
			PARAM_Q3_NAME,
			ParameterMetaData.parameterModeIn,
			Types.INTEGER,
			String.class);
		metaData.setParameter(
			6,
			PARAM_Q4_NAME,
			ParameterMetaData.parameterModeIn,
			Types.INTEGER,
			String.class);
		metaData.setParameter(
			7,
			PARAM_Q5_NAME,
			ParameterMetaData.parameterModeIn,
			Types.VARCHAR,
			String.class);

		// Every request value goes through escapeChar, which turns a missing parameter into "".
		// Because of that, none of the values below is null.
		String survey_id = request.getParameter("survey_id");
		survey_id = escapeChar(survey_id);

		String user_id = request.getParameter("user_id");
		user_id = escapeChar(user_id);

		String q1 = request.getParameter("q1");
		q1 = escapeChar(q1);

		String q2 = request.getParameter("q2");
		q2 = escapeChar(q2);

		String q3 = request.getParameter("q3");
		q3 = escapeChar(q3);

		String q4 = request.getParameter("q4");
		q4 = escapeChar(q4);

		String q5 = request.getParameter("q5");
		q5 = escapeChar(q5);

		// The INTEGER columns (SURVEY_ID, Q3, Q4) go through getProperty, so a blank field is sent
		// as "0" rather than "". The VARCHAR columns keep "".
		insertBean.setParameter(PARAM_SURVEYID_NAME, getProperty(survey_id));
		insertBean.setParameter(PARAM_USERID_NAME, user_id);
		insertBean.setParameter(PARAM_Q1_NAME, q1);
		insertBean.setParameter(PARAM_Q2_NAME, q2);
		insertBean.setParameter(PARAM_Q3_NAME, getProperty(q3));
		insertBean.setParameter(PARAM_Q4_NAME, getProperty(q4));
		insertBean.setParameter(PARAM_Q5_NAME, q5);

	}

	/**
	 * Maps "" to "0" and returns any other text unchanged. A null argument throws
	 * NullPointerException from compareTo. The callers here pass escapeChar output, which is never
	 * null.
	 */
	public String getProperty(String property) {
		if (property.compareTo("") == 0) {
			return "0";
		}
		return property;
	}

	// escape characters for security
	public String escapeChar(String str) {
		// A null input gives an empty result instead of an exception.
		if (str == null)
			str = "";
		char[] src = str.toCharArray();

		// Determine size of new array
		// This makes only a single allocation for the minimum
		// required space.
		int len = src.length;
		// First pass: each replaced character adds its entity length minus the one character it
		// replaces. For example, "a<b&c" has 5 chars; 5 + 3 + 4 = 12, which is the length of
		// "a&lt;b&amp;c".
		for (int i = 0; i < src.length; i++) {
			switch (src[i]) {
				case '<' :
					len += 3; //&lt;
					break;
				case '>' :
					len += 3; //&gt;
					break;
				case '&' :
					len += 4; //&amp;
					break;
			}
		}

		// The array is sized exactly from the first pass. The second pass must expand the same
		// three characters to the same lengths. If it wrote more, it would overrun the array; if
		// it wrote fewer, trailing '\0' characters would remain in the result.
		char[] ret = new char[len];
		int j = 0;
		for (int i = 0; i < src.length; i++) {
			switch (src[i]) {
				case '<' :
					ret[j++] = '&';
					ret[j++] = 'l';
					ret[j++] = 't';
					ret[j++] = ';';
					break;
				case '>' :
					ret[j++] = '&';
					ret[j++] = 'g';
					ret[j++] = 't';
					ret[j++] = ';';
					break;
				case '&' :
					ret[j++] = '&';
					ret[j++] = 'a';
					ret[j++] = 'm';
					ret[j++] = 'p';
					ret[j++] = ';';
					break;
				default :
					ret[j++] = src[i];
					break;
			}
		}
		// With no '<', '>' or '&' in the input, the result equals the input.
		return new String(ret);
	}

	/* beginning of SQL and Data Bean specifications: */

	protected String SQL_TEST = "SELECT * FROM EMPLOYEE";

	/**
	 * The column order here fixes the parameter positions used in prepareStatement. The PARAM_
	 * names below must match these columns.
	 */
	protected String SQLString_survey =
		"INSERT INTO SURVEY ( SURVEY_ID, USER_ID, Q1, Q2, Q3, Q4, Q5 ) VALUES ( ?, ?, ?, ?, ?, ?, ? )";

	protected String SQLString_viewall =
		"SELECT SURVEY.USER_ID, SURVEY.Q1, SURVEY.Q2, SURVEY.Q3, SURVEY.Q4, SURVEY.Q5 FROM SURVEY WHERE ( ( SURVEY.SURVEY_ID = 1001 ) )";

	/* List of the column names of the parameters and results */

	protected static final String PARAM_SURVEYID_NAME = "SURVEY_ID";
	protected static final String PARAM_USERID_NAME = "USER_ID";
	protected static final String PARAM_Q1_NAME = "Q1";
	protected static final String PARAM_Q2_NAME = "Q2";
	protected static final String PARAM_Q3_NAME = "Q3";
	protected static final String PARAM_Q4_NAME = "Q4";
	protected static final String PARAM_Q5_NAME = "Q5";

	/* End of SQL and DataBean specifics */

}
