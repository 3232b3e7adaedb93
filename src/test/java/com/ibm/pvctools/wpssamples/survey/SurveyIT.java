/*
 * Runs end-to-end tests against the portlet at localhost:8080. Each test reads HTML responses as
 * strings and takes its next address from the page with a regular expression. get and post share
 * one HttpClient whose cookies keep the server session between calls. submit sends a survey built
 * from the same userId that row uses, so a saved answer can be found in the view-all table.
 */
package com.ibm.pvctools.wpssamples.survey;

import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/* Drives the Survey portlet served by the Jetty plugin, following its links as a user would */
public class SurveyIT {
	/**
	 * Pages are recognised as showing the survey form by this attribute of its q5 field.
	 */
	private static final String FORM = "name=\"q5\"";

	/* Each test is a user with a session and a user id of its own */
	private final CookieManager cookies = new CookieManager();
	/**
	 * The client returns any cookie the server sets, so requests share one session until the store
	 * is cleared.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
	/**
	 * A userId per test instance keeps rows saved by other tests or runs from matching row().
	 */
	private final String userId = "user" + System.nanoTime();

	/**
	 * The status code is not checked; error pages come back as bodies too.
	 */
	private String get(String path) throws Exception {
		return client.send(
			HttpRequest.newBuilder(URI.create("http://localhost:8080" + path)).build(),
			BodyHandlers.ofString()).body();
	}

	/**
	 * fields alternate name and value, and only values are URL-encoded: ("a", "x y", "b", "1")
	 * gives "a=x+y&b=1". An odd count fails at fields[i + 1], and no fields fails at substring(1).
	 */
	private String post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(
				URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return client.send(
			HttpRequest.newBuilder(URI.create("http://localhost:8080" + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.substring(1)))
				.build(),
			BodyHandlers.ofString()).body();
	}

	/* Where a page's link leads, or its form when no label is given */
	private static String address(String page, String label) {
		// With a label, the label must follow the closing quote and '>' directly, and it is read
		// as a regex; the first match wins.
		Matcher matcher = Pattern.compile(
			label == null ? "action=\"([^\"]*)\"" : "href=\"([^\"]*)\">" + label).matcher(page);
		// On failure the whole page is the message.
		assertTrue(page, matcher.find());
		return matcher.group(1);
	}

	/* Answers the survey on the page that shows its form */
	private String submit(String formPage, String q1, String q3, String q4) throws Exception {
		// Only q1, q3 and q4 vary; survey_id, q2 and q5 are fixed, matching the fixed cells in
		// row.
		return post(address(formPage, null), "survey_id", "1001", "user_id", userId,
			"q1", q1, "q2", "fine", "q3", q3, "q4", q4, "q5", "more");
	}

	/**
	 * Must match the view-all table byte for byte, with no whitespace between cells.
	 */
	private String row(String q1, String q3, String q4) {
		return "<tr><td>" + userId + "</td><td>" + q1 + "</td><td>fine</td><td>"
			+ q3 + "</td><td>" + q4 + "</td><td>more</td></tr>";
	}

	@Test
	public void viewShowsTheSurveyForm() throws Exception {
		assertTrue(get("/").contains(FORM));
	}

	@Test
	public void surveySavesTheAnswersAndShowsThem() throws Exception {
		String page = submit(get("/"), "answer", "3", "7");
		assertTrue(page, page.contains("your answers were saved"));
		assertTrue(page, page.contains("<th>USER_ID</th><td>" + userId + "</td>"));
		assertTrue(page, page.contains("<th>Q1</th><td>answer</td>"));
		assertTrue(page, page.contains("<th>Q4</th><td>7</td>"));
		assertTrue(get(address(page, "View all")).contains(row("answer", "3", "7")));
		/* A form left open until its session expired still saves */
		page = get(address(page, "Back to the survey"));
		// With no cookies the next request opens a new session.
		cookies.getCookieStore().removeAll();
		assertTrue(submit(page, "late", "1", "1").contains("your answers were saved"));
	}

	@Test
	public void viewallListsEveryAnswerSetUnderTheLabels() throws Exception {
		String page = submit(get("/"), "first", "1", "2");
		// Both submissions use this instance's userId, so view all must show two rows for it.
		page = submit(get(address(page, "Back to the survey")), "second", "3", "4");
		page = get(address(page, "View all"));
		assertTrue(page, page.contains(
			"<tr><th>USER_ID</th><th>Q1</th><th>Q2</th><th>Q3</th><th>Q4</th><th>Q5</th></tr>"));
		assertTrue(page, page.contains(row("first", "1", "2")));
		assertTrue(page, page.contains(row("second", "3", "4")));
	}

	@Test
	public void returnGoesBackToTheForm() throws Exception {
		String page = get(address(get("/"), "View all"));
		assertTrue(get(address(page, "Back to the survey")).contains(FORM));
	}

	@Test
	public void editSavesTheSettingsOrShowsTheErrorAndCancels() throws Exception {
		String page = get(address(get("/"), "edit"));
		List<String> fields = new ArrayList<String>();
		// Collects each db_ input in page order as name and value pairs. Only &#039; is turned
		// back into a quote.
		Matcher setting = Pattern.compile("name=\"(db_\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (setting.find()) {
			fields.add(setting.group(1));
			fields.add(setting.group(2).replace("&#039;", "'"));
		}
		String[] working = fields.toArray(new String[0]);
		String[] broken = working.clone();
		// indexOf gives the name's position and +1 its value, so the page must contain db_driver.
		broken[fields.indexOf("db_driver") + 1] = "no.such.Driver";
		assertTrue(post(address(page, null), broken).contains("the database refused"));
		/* An ampersand in a setting reaches the database as typed */
		String[] ampersand = working.clone();
		int url = fields.indexOf("db_url") + 1;
		ampersand[url] = working[url].replace("survey;", "R&D;");
		// post sends & as %26, so it is not taken as a field separator.
		assertTrue(post(address(page, null), ampersand).contains(FORM));
		// The settings as read go last, so the stored settings end as they were before this test.
		assertTrue(post(address(page, null), working).contains(FORM));
		assertTrue(get(address(get(address(get("/"), "edit")), "Cancel")).contains(FORM));
	}

	@Test
	public void helpExplainsThePortlet() throws Exception {
		assertTrue(get(address(get("/"), "help")).contains("Edit mode sets the database connection"));
	}

	/* The rules of the stored answers: markup escaped, empty numbers 0, a non-number refused */
	@Test
	public void answersAreEscapedEmptyNumbersZeroAndNonNumbersRefused() throws Exception {
		String page = get(address(submit(get("/"), "<b>&", "", ""), "View all"));
		// Traced: "<b>&" is shown as "&lt;b&gt;&amp;", and empty q3 and q4 are shown as 0.
		assertTrue(page, page.contains(row("&lt;b&gt;&amp;", "0", "0")));
		page = submit(get(address(page, "Back to the survey")), "text", "abc", "1");
		assertTrue(page, page.contains("the database refused"));
		// After the refused answer, the view still renders the form.
		assertTrue(get("/").contains(FORM));
	}
}
