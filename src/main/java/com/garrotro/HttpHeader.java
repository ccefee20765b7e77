package com.garrotro;

import java.util.LinkedHashMap;

/**
 * The request headers of each step of a booking session, as the site's own pages send them.
 */
public class HttpHeader {

	/**
	 * browser the requests present themselves as
	 */
	private final static String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:115.0) Gecko/20100101 Firefox/115.0";

	/**
	 * headers of a request sent from the page at referer
	 */
	private static LinkedHashMap<String, String> page(String referer, String accept) {
		// Each call builds a new map, so callers may change what they get. The LinkedHashMap keeps
		// the order the headers are set in.
		LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		// Host is fixed, so these headers fit only requests to that host.
		headers.put("Host", "kyfw.12306.cn");
		headers.put("User-Agent", USER_AGENT);
		headers.put("Accept", accept);
		headers.put("Referer", referer);
		return headers;
	}

	/**
	 * headers of a script request sent from the page at referer
	 */
	private static LinkedHashMap<String, String> ajax(String referer) {
		LinkedHashMap<String, String> headers = page(referer, "application/json, text/javascript, */*; q=0.01");
		headers.put("X-Requested-With", "XMLHttpRequest");
		return headers;
	}

	/**
	 * headers of a form posted by a script from the page at referer
	 */
	private static LinkedHashMap<String, String> ajaxPost(String referer) {
		LinkedHashMap<String, String> headers = ajax(referer);
		headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return headers;
	}

	/**
	 * GET the login page
	 */
	public static LinkedHashMap<String, String> loginInitHearder() {
		return page(UrlConstants.URL_HOME, "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	}

	/**
	 * GET a verification code image, of the login page when login is true, else of the order page
	 */
	public static LinkedHashMap<String, String> getPassCode(boolean login) {
		return page(login ? UrlConstants.REF_LOGINPASSCODE_URL : UrlConstants.URL_INITDOC, "image/png,image/*;q=0.8,*/*;q=0.5");
	}

	/**
	 * POST the login verification code, and the user name and password
	 */
	public static LinkedHashMap<String, String> postCheckCode() {
		return ajaxPost(UrlConstants.REF_LOGINPASSCODE_URL);
	}

	/**
	 * POST for the logged in user's page
	 */
	public static LinkedHashMap<String, String> login() {
		LinkedHashMap<String, String> headers = loginInitHearder();
		// Putting a key already present replaces its value but keeps its place in a LinkedHashMap.
		headers.put("Referer", UrlConstants.REF_LOGINPASSCODE_URL);
		// Unlike ajaxPost, this Content-Type names no charset.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	/**
	 * GET the left tickets, gzipped
	 */
	public static LinkedHashMap<String, String> tiketSearch() {
		LinkedHashMap<String, String> headers = ajax(UrlConstants.REF_TICKET_URL);
		// Pairs with reading the answer with isGzip true, as getRequest allows.
		headers.put("Accept-Encoding", "gzip");
		return headers;
	}

	/**
	 * POST the chosen train and passenger
	 */
	public static LinkedHashMap<String, String> submitOrder() {
		return ajaxPost(UrlConstants.REF_TICKET_URL);
	}

	/**
	 * POST for the queue count of the order
	 */
	public static LinkedHashMap<String, String> getQueueCountAsync() {
		return ajaxPost(UrlConstants.URL_INITDOC);
	}

	/**
	 * GET the order verification code image
	 */
	public static LinkedHashMap<String, String> orderPassCodeNew() {
		// Same headers as getPassCode(false).
		return getPassCode(false);
	}

	/**
	 * POST the order verification code
	 */
	public static LinkedHashMap<String, String> orderPassCodeCheck() {
		return ajaxPost(UrlConstants.URL_INITDOC);
	}

	/**
	 * POST the confirmation of the order
	 */
	public static LinkedHashMap<String, String> confirmSingleForQueueAsys() {
		return ajaxPost(UrlConstants.URL_INITDOC);
	}

	/**
	 * GET the order's wait time
	 */
	public static LinkedHashMap<String, String> queryOrderWaitTime() {
		return ajax(UrlConstants.URL_INITDOC);
	}

	/**
	 * POST for the order's result
	 */
	public static LinkedHashMap<String, String> resultOrderForDcQueue() {
		return ajaxPost(UrlConstants.URL_INITDOC);
	}

}
