package com.garrotro;

/**
 * Every endpoint here is on one host. Some values repeat on purpose: URL_CONFIRM_CHECK equals
 * URL_LOGIN_CHECK_PASSCODE, REF_LOGINPASSCODE_URL equals URL_LOGIN_INIT, and REF_INITTICKET_URL
 * equals URL_HOME. Changing one of a pair leaves the other unchanged. URL_LOGIN_PASSCODE ends in
 * the query value "rand=sjrand", so any text a caller appends becomes part of that value.
 */
public class UrlConstants {

	/**
	 * get Post login data URL
	 */
	public final static String URL_LOGIN_INIT = "https://kyfw.12306.cn/otn/login/init";

	/**
	 * get PassCode URL
	 */
	public final static String URL_LOGIN_PASSCODE = "https://kyfw.12306.cn/otn/passcodeNew/getPassCodeNew?module="
			+ "login" + "&rand=" + "sjrand";

	

	/**
	 * check verification code
	 */
	public final static String URL_LOGIN_CHECK_PASSCODE = "https://kyfw.12306.cn/otn/passcodeNew/checkRandCodeAnsyn";

	/**
	 * login submit check user name and password
	 */
	public final static String URL_LOGIN_SUBMIT = "https://kyfw.12306.cn/otn/login/loginAysnSuggest";

	/**
	 * get Post logged data URL
	 */
	public final static String URL_LOGGED_INIT = "https://kyfw.12306.cn/otn/login/userLogin";
	
	
	/**
	 *  GET 
	 *  12306 index home Page
	 */
	public final static String URL_HOME = "https://kyfw.12306.cn/otn/index/init";
	

	/**
	 *  GET 
	 *  12306 search ticket from the page 
	 */
	public final static String URL_SEARCH = "https://kyfw.12306.cn/otn/leftTicket/query";
	
	
	/**
	 * POST with previous URL query ticket after get the result pages, then request the url
	 */
	public final static String URL_AUTOSUBMITORDER = "https://kyfw.12306.cn/otn/confirmPassenger/autoSubmitOrderRequest";
	
	
	/**
	 * POST with previous URL autoSubmitorder after get the result pages, then request the url
	 */
	public final static String URL_GETQUEUECOUNT ="https://kyfw.12306.cn/otn/confirmPassenger/getQueueCountAsync";
	
	/**
	 * url for getting the confirm verification code image
	 */
	public final static String URL_CONFIRM_PASSCODE = "https://kyfw.12306.cn/otn/passcodeNew/getPassCodeNew.do?module="
			+ "login" + "&rand=" + "sjrand";
	
	/**
	 * post url for submit varification Code
	 */
	public final static String URL_CONFIRM_CHECK = "https://kyfw.12306.cn/otn/passcodeNew/checkRandCodeAnsyn";
			
	/**
	 * URL for confirmSingleForQueueAsys
	 */
	public final static String URL_CONFIRMSIMGLE="https://kyfw.12306.cn/otn/confirmPassenger/confirmSingleForQueueAsys";
	
	
	/**
	 * URL for queryOrderWaitTime
	 */
	public final static String URL_QUERYORDER="https://kyfw.12306.cn/otn/confirmPassenger/queryOrderWaitTime";
	
	/**
	 * URL for result Order DC Queue
	 */
	public final static String URL_RESULTORDERDC="https://kyfw.12306.cn/otn/confirmPassenger/resultOrderForDcQueue";
	
	/**
	 * URL for ==> Pay order URL
	 */
	public final static String URL_ORDERNOW="https://kyfw.12306.cn/otn//payOrder/init?";
	
	/**
	 * URL for ==> init DC confirm passenger page
	 */
	public final static String URL_INITDOC="https://kyfw.12306.cn/otn/confirmPassenger/initDc";
	
	
	
	/**
	 * referer of loginPassCodeNew url
	 */
	public final static String REF_LOGINPASSCODE_URL = "https://kyfw.12306.cn/otn/login/init";

	
	/**
	 * referer of init Ticket url
	 */
	public final static String REF_INITTICKET_URL = "https://kyfw.12306.cn/otn/index/init";
	
	
	/**
	 * referer of Search Ticket url
	 */
	public final static String REF_TICKET_URL = "https://kyfw.12306.cn/otn/leftTicket/init";

	
	
}
