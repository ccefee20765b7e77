/*
 * Drives a console session against the railway ticket site. It fetches session cookies, downloads
 * a login code image, asks the user to type the code and logs in. It then searches the configured
 * route and date for a train and seat, submits an order, checks a second typed code and confirms.
 * All steps share static state: client holds the HTTP session, readcode and passcode_login_path
 * carry the last typed code and image path, cookies holds the search cookies, and trainInfo
 * carries the chosen train from searchTicket into the order steps. The order of calls in main
 * matters because each step reads what an earlier one stored.
 */
package com.galronor;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.garrotro.HttpCore;
import com.garrotro.HttpHeader;
import com.garrotro.UrlConstants;
import com.utilities.Bundle;
import com.utilities.Day;
import com.utilities.PostTicketData;
import com.utilities.StringHelper;
import com.utilities.TicketHelper;
import com.utilities.ToolHelper;
import com.utilities.TrainInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class Run {

	 /**
	  * Single HTTP client for the whole run; initCookie waits until its BIGipServerotn and
	  * JSESSIONID fields are filled, and every later request goes through it.
	  */
	 public static HttpCore client = new HttpCore();
	 
	 /**
	  * Path of the most recent code image, set by initLoginImage and checkConfirmCode and printed
	  * by the prompt that follows each of them.
	  */
	 public static String passcode_login_path="";
	 
	 /**
	  * Last code typed by the user; checkCode sets it and loginSubmit posts it, so checkCode has
	  * to run before each loginSubmit.
	  */
	 public static String readcode="";
	 
	 /**
	  * Extra cookies sent with search and order requests; empty until getCookie fills it after
	  * login, and LinkedHashMap keeps them in insertion order.
	  */
	 public static Map<String, String> cookies = new LinkedHashMap<String, String>();
	 
	 /**
	  * Maps a configured seat type name to the field of a search result that holds that seat's
	  * remaining count; mapSeats fills it first in main.
	  */
	 public static Map<String, String> seatstype = new HashMap<String, String>();
	
	 /**
	  * Chosen train, filled by searchTicket and read by submitOrder, queryCount and confirmOrder;
	  * those run only after searchTicket returned true.
	  */
	 private static TrainInfo trainInfo = new TrainInfo();
	 
	 public static Logger logger=Logger.getLogger(Run.class);
	 
	 /**
	  * One reader for every prompt, so no typed-ahead code is lost between them.
	  */
	 private static BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	 
	/**
	 * Login codes are retried in two loops: the first runs until the code is accepted, the second
	 * until the logged-in page is recognised. With no train found, main returns without ordering.
	 */
	public static void main(String[] args) throws Exception {
		
		
		// Has to run before searchTicket, which looks up seatstype when a seat type is configured.
		mapSeats();
		
		// Both calls block until they succeed, retrying without a limit.
		initCookie();
		initLoginImage();

		boolean isok = checkCode();
		while (isok == false) {
			initLoginImage();
			isok = checkCode();
		}

		boolean islogged = loginSubmit();
		// Each retry downloads a fresh image and asks for its code before logging in again.
		while (islogged == false) {
			initLoginImage();
			islogged = checkCode() && loginSubmit();

		}
		// Fills cookies with the search details, which searchTicket and the order requests then
		// send.
		getCookie();
		
		boolean findticket = searchTicket();
		
		if(findticket){
			// The parts come from splitting the server's result on #; for a result "a#b#c",
			// longtoken is b and shorttoken is c.
			String[] tokens = submitOrder();
			
			String longtoken = tokens[1];
			String shorttoken = tokens[2];
			
			queryCount();
			
			String passcode  = checkConfirmCode();
			// checkConfirmCode returns null when the image download fails or the server rejects the
			// code, so this keeps fetching and prompting until a code is accepted.
			while(passcode ==null){
				
				passcode = checkConfirmCode();
				
			}
			// Sends the accepted code with the second token, then reads the queue status once.
			confirmOrder(passcode,longtoken);
			
			queryOrderWaitTime();
			
		}else{
			return;
		}
		
		

	}

	/**
	 * Requests the login page until client holds both BIGipServerotn and JSESSIONID. An exception
	 * is logged and the loop tries again, with no limit or delay between tries.
	 */
	private static void initCookie() {

		while (true) {
			try {

				do {

					client.getCookie(UrlConstants.URL_LOGIN_INIT, HttpHeader.loginInitHearder(), null);

				} while (StringHelper.isEmptyString(client.BIGipServerotn) || StringHelper.isEmptyString(client.JSESSIONID));
				return;

			} catch (Exception e) {
				logger.error("get cookie error : " , e);
			}
		}

	}

	
	private static void initLoginImage() {
		// The random number varies the file name, for example C:\Passcode_login_4821.jpg.
		// checkCode prints that path for the user to open. A failed download is tried again,
		// with no limit.
		int codeindex =Day.randomnumber(100, 10000);
		
		passcode_login_path="C:\\Passcode_login_" + codeindex + ".jpg";
		while (true) {
			try {
				// No cookie map is passed here, while the order image request in checkConfirmCode
				// passes cookies.
				client.getPassCode(UrlConstants.URL_LOGIN_PASSCODE, passcode_login_path, HttpHeader.getPassCode(true),null);
				return;
			} catch (Exception e) {
				logger.error("get passcode error : " , e);
			}
		}

	}
	
	
	//check login verification code 
	private static boolean checkCode() throws IOException, KeyManagementException, NoSuchAlgorithmException {
	
		System.out.println("Input the verification code manually this place:" + passcode_login_path + " : ");
		
		 // Stored in the shared field so loginSubmit can post the same code.
		 readcode = br.readLine();
				
		// LinkedListMultimap keeps parameters in insertion order, so randCode is sent before rand.
		Multimap<String, String> randomcodemap = LinkedListMultimap.create();
	
		randomcodemap.put("randCode", readcode);
		randomcodemap.put("rand","sjrand");
		
	
		String check_result = client.postRequest(UrlConstants.URL_LOGIN_CHECK_PASSCODE, randomcodemap, HttpHeader.postCheckCode(),null, false);

		JSONObject code_check_json = JSONObject.fromObject(check_result);

		String data = code_check_json.getString("data");

		// Only the exact value N counts as a rejection; any other value of data is treated as
		// accepted.
		if (data.equals("N")) {
			System.out.println("the verification code you input is incorrect,please input again");
			return false;
		}
		System.out.println("the verification code you input is correct,continue to login in now ...");
		return true;
	}
	

	/**
	 * The response to the credential post is ignored. Success is judged only by the second page
	 * containing the text "退出". Failures in either request are logged, not thrown. If the second
	 * request fails, loggedpage stays "" and this returns false.
	 */
	public static boolean loginSubmit() {

		try {
			Multimap<String, String> params = LinkedListMultimap.create();

			// Credentials come from Bundle; the code is the one checkCode stored in readcode.
			params.put("loginUserDTO.user_name", Bundle.getString("username"));

			params.put("userDTO.password", Bundle.getString("password"));

			params.put("randCode", readcode);
			
			
			
			client.postRequest(UrlConstants.URL_LOGIN_SUBMIT, params, HttpHeader.postCheckCode(), null, false);

		} catch (Exception e) {
			logger.error("check user error : " , e);
		}
		String loggedpage = "";
		try {
			Multimap<String, String> loggedparams = ArrayListMultimap.create();

			loggedparams.put("_json_att", "");
			
			loggedpage = client.postRequest(UrlConstants.URL_LOGGED_INIT, loggedparams, HttpHeader.login(), null,
					false);

		} catch (Exception e) {
			logger.error("login user error : " , e);
		}

			
			if(loggedpage.contains("退出")){
				System.out.println("OK, User:" + Bundle.getString("username")
						+ ", you had log in 12306 website successfully ,enjoy it !");
				return true;
			}else{
				System.out.println("Sorry ,you had not logged in the website ,maybe met some errors caused by 12306 Server,Too bad!");
				return false;
			}
			
			
		

	}

	
	
	//searchtickt by from to station data and train date
	private static boolean searchTicket() throws KeyManagementException, NoSuchAlgorithmException, UnsupportedEncodingException {
		
        // Station names are converted and mapped to codes by TicketHelper before they go into the
        // query.
        String from=TicketHelper.convertStation(Bundle.getString("from"));
        String  fromCode=TicketHelper.getCityCode(from);
       
                        
        String to=TicketHelper.convertStation(Bundle.getString("to"));
        String toCode=TicketHelper.getCityCode(to);
       
        Multimap<String, String> params = LinkedListMultimap.create();
		
		params.put("leftTicketDTO.train_date",Bundle.getString("traindate"));
		params.put("leftTicketDTO.from_station", fromCode);
		params.put("leftTicketDTO.to_station",toCode);
		params.put("purpose_codes", "ADULT");
		
		boolean findticket = false;
		String secretstr = null;
		
		String trainno = Bundle.getString("trainno");
		
		String seattype = Bundle.getString("seattype");
		
		int searchtime=0;
		// In practice the body runs once per call: a chosen train sets findticket, and a full scan
		// without one breaks out at the k check below.
		while(findticket==false){
			
			searchtime++;
			String datas=client.getRequest(UrlConstants.URL_SEARCH, params, HttpHeader.tiketSearch(), cookies,true);
			
			 JSONObject alldata = JSONObject.fromObject(datas);
			 JSONArray arraydata = alldata.getJSONArray("data");
			 int findtrainnumber = arraydata.size();
			 int k=0;
			 
			 for( k=0;k<findtrainnumber;k++){
				 
				 JSONObject everytraindata = arraydata.getJSONObject(k);
				 // Read before any check, so after a full scan secretstr holds the last entry's
				 // value.
				 secretstr = everytraindata.getString("secretStr");
				 JSONObject leftnewDTO = everytraindata.getJSONObject("queryLeftNewDTO");
				 
				 String station_train_code = leftnewDTO.getString("station_train_code");
				 String canwebbuy = leftnewDTO.getString("canWebBuy");
				 
				 System.out.println("Current search " + searchtime + " time, Current searched train is:" + station_train_code
				 + ",but we need to book train is:" + trainno + ", this train Can buy from web :" + canwebbuy);
				 
				  // With no train number configured, the first entry whose canWebBuy is Y is
				  // chosen, whatever its seat counts.
				  if ( trainno ==null  || trainno.equals("") ){
					 //now will check out weather this train available or not
					 if(canwebbuy.equals("Y")){
						 System.out.println("Find the left ticket in any train you can go ...... ");
						 // secretStr arrives URL-encoded and is stored decoded; submitOrder posts
						 // the decoded value.
						 trainInfo.setSecretStr(URLDecoder.decode(secretstr, "UTF-8"));
						 trainInfo.setYp_info(leftnewDTO.getString("yp_info"));
						 trainInfo.setFrom_station_name(Bundle.getString("from"));
						 trainInfo.setTo_station_name(Bundle.getString("to"));
						 trainInfo.setSeat_types(leftnewDTO.getString("seat_types"));
						 trainInfo.setStart_station_telecode(leftnewDTO.getString("start_station_telecode"));
						 trainInfo.setEnd_station_telecode(leftnewDTO.getString("end_station_telecode"));
						 trainInfo.setTrain_no(leftnewDTO.getString("train_no"));
						 trainInfo.setStation_train_code(leftnewDTO.getString("station_train_code"));
						 trainInfo.setLocation_code(leftnewDTO.getString("location_code"));
						 findticket= true;
						 break;
					 }
					 
				 }else{
					 
					 // Case is ignored, so a configured g101 matches G101.
					 if (station_train_code.equalsIgnoreCase(trainno) ) {

				          System.out.println("Found the matched train we need to search :" + trainno
				        		  			+ ",next to check the ticket  type you need to book ");
				          
				        		  //check the left ticket of the configured seat type in leftnewDTO
				        		  //a seat type that is closed shows --
				        		  //canWebBuy must be Y to book from the web
				         
				         if(seattype==null ||seattype.equals("")){
				        	 
				        	 // With no seat type configured, the search stops at the first
				        	 // matching train that canWebBuy says can be booked, and books the
				        	 // first seat type in its seat_types.
				        	 if(canwebbuy.equals("Y")){
				        		 
				        		 System.out.println("Find the left ticket in the train:" + station_train_code
				        				 + ",the securstr is:" + secretstr);
				        		 trainInfo.setSecretStr(URLDecoder.decode(secretstr, "UTF-8"));
				        		 trainInfo.setYp_info(leftnewDTO.getString("yp_info"));
				        		 trainInfo.setFrom_station_name(Bundle.getString("from"));
				        		 trainInfo.setTo_station_name(Bundle.getString("to"));
				        		 trainInfo.setSeat_types(leftnewDTO.getString("seat_types"));
				        		 trainInfo.setStart_station_telecode(leftnewDTO.getString("start_station_telecode"));
				        		 trainInfo.setEnd_station_telecode(leftnewDTO.getString("end_station_telecode"));
				        		 trainInfo.setTrain_no(leftnewDTO.getString("train_no"));
				        		 trainInfo.setStation_train_code(leftnewDTO.getString("station_train_code"));
				        		 trainInfo.setLocation_code(leftnewDTO.getString("location_code"));
				        		 
				        	 }else{
				        		 
				        		 System.out.println("current this train cannot book ,it returns this value: " + canwebbuy);
				        		 continue;
				        	 }
				        	 findticket = true;
				        	 break;
				         }else{
				        	 
				        	 // The configured name picks the count field; for 二等座 the count is
				        	 // read from ze_num of queryLeftNewDTO.
				        	 String selectedseat=seatstype.get(Bundle.getString("seattype"));
				        	 
				        	 String selectedseatleft = leftnewDTO.getString(selectedseat);
				        	
				        	 
				        	 
				        	 // A count of -- or 无, or canWebBuy other than Y, skips this entry;
				        	 // any other count books it.
				        	 if(selectedseatleft.equals("--") || selectedseatleft.equals("无") || !(canwebbuy.equals("Y"))){
				        		 
				        		continue;
				        		 
				        	 }else
				        	 { 
				        		 trainInfo.setSecretStr(URLDecoder.decode(secretstr, "UTF-8"));
				        		 trainInfo.setYp_info(leftnewDTO.getString("yp_info"));
				        		 
				        		 trainInfo.setFrom_station_name(Bundle.getString("from"));
				        		 
				        		 trainInfo.setTo_station_name(Bundle.getString("to"));
				        		 
				        		 trainInfo.setSeat_types(leftnewDTO.getString("seat_types"));
				        		 
				        		 trainInfo.setStart_station_telecode(leftnewDTO.getString("start_station_telecode"));
				        		 
				        		 trainInfo.setEnd_station_telecode(leftnewDTO.getString("end_station_telecode"));
				        		 
				        		 trainInfo.setTrain_no(leftnewDTO.getString("train_no"));
				        		 
				        		 trainInfo.setStation_train_code(leftnewDTO.getString("station_train_code"));
				        		 
				        		 trainInfo.setYp_info(leftnewDTO.getString("yp_info"));
				        		 
				        		 trainInfo.setLocation_code(leftnewDTO.getString("location_code"));
				        		 
				        		 findticket = true;
				        		 break;
				        		 
				        	 }
				        	
				         }
				        		  
					 }
					 
				 }
				 
			 }
			
			 // k equals the list size only when the inner loop ran to its end without a break,
			 // that is, when nothing was chosen.
			 System.out.println("K Value is: " + k + " ,but the train total list number is: " + findtrainnumber);
			
			 // For an empty data array both k and the size are 0, so the search ends at once and
			 // returns false.
			 if(k==findtrainnumber){
				 System.out.println("this is the " + searchtime
						 + " time to search the train code:" + trainno
						 + ",but the query result list have not found  this train in the list ,exit test");
				 secretstr=null;
				 break;
			 }else{
				 System.out.println("This is the " + searchtime + " time to search the ticket as we configured....");
			 }
			 
			
		}return findticket;


	}
	
	/**
	 * Posts the chosen train with passenger strings from PostTicketData and returns data.result
	 * split on #. The returned array's length follows the number of parts, not the five slots
	 * allocated first.
	 */
	private static String[] submitOrder() throws KeyManagementException, NoSuchAlgorithmException{
		
		String[] tokenarray= new String[5];
		
		String  oldpassenger=PostTicketData.getOldPassengerStr();
		
		System.out.println("seat type is:" + trainInfo.getSeat_types());
		
		// Only the first character of seat_types is used as the seat code; for seat_types "OM9"
		// the code is O.
		String subseat=trainInfo.getSeat_types().substring(0, 1);
		String  passengerticket=PostTicketData.getPassengerTicketStr(subseat);
		
		Multimap<String, String> params = LinkedListMultimap.create();
			
		params.put("secretStr", trainInfo.getSecretStr());
		params.put("train_date", Bundle.getString("traindate"));
		params.put("tour_flag", "dc");
		params.put("purpose_codes", "ADULT");
		params.put("query_from_station_name", trainInfo.getFrom_station_name());
		params.put("query_to_station_name", trainInfo.getTo_station_name());
		params.put(":", "");
		params.put("cancel_flag", "2");
		
		params.put("bed_level_order_num", "000000000000000000000000000000");
		params.put("passengerTicketStr", passengerticket);
		params.put("oldPassengerStr", oldpassenger);
		
		
		String datas=client.postRequest(UrlConstants.URL_AUTOSUBMITORDER, params, HttpHeader.submitOrder(),cookies, false);
		
		JSONObject ordermsg = JSONObject.fromObject(datas);
		
		JSONArray message = ordermsg.getJSONArray("messages");
		
		//the data result holds the tokens separated by #
		System.out.println("after submitting the data return message:" + message);
	
		JSONObject resultdata = ordermsg.getJSONObject("data");
		String resulttoken = resultdata.getString("result");
		String status = resultdata.getString("submitStatus");
		
		if(resultdata!=null && resulttoken!=null){
			
			tokenarray = resulttoken.split("#");
			
		}
		
		
		
		return tokenarray;
		
	}
	
	
	
	
	 /**
	  * Posts the chosen train's station codes, its yp_info as leftTicket and the first seat code,
	  * with train_date reformatted from the configured date by Day.getTrainDate.
	  */
	 private static void queryCount() throws Exception{
		// confirmPassenger/getQueueCountAsync
		 
		Multimap<String, String> params = LinkedListMultimap.create();
		
		
		String fromtelecode=trainInfo.getStart_station_telecode();
		String totelecode=trainInfo.getEnd_station_telecode();
		String seattype = trainInfo.getSeat_types().substring(0, 1);
		String trainno=trainInfo.getTrain_no();
		String station_train_code=trainInfo.getStation_train_code();
		String ypinfo=trainInfo.getYp_info();
		
		
		String traindate = Day.getTrainDate(Bundle.getString("traindate"));
		
			
		params.put("_json_att", "");
		
		params.put("fromStationTelecode", fromtelecode);
		params.put("leftTicket", ypinfo);
		params.put("purpose_codes", "ADULT");
		params.put("seatType", seattype);
		params.put("stationTrainCode", station_train_code);
		params.put("toStationTelecode", totelecode);
		params.put("train_date",traindate);
		params.put("train_no", trainno);
		
		
		String data=client.postRequest(UrlConstants.URL_GETQUEUECOUNT, params, HttpHeader.getQueueCountAsync(),cookies, false);
		
		JSONObject contentresult = JSONObject.fromObject(data);
		 
		JSONObject ticketdata = contentresult.getJSONObject("data");
		
		 String ticket = ticketdata.getString("ticket");
		 
	 }
	 
	 
	 
	 
	 /**
	  * Downloads an order code image with the session cookies, prompts for the code and checks it.
	  * Returns the typed code when data is not N, and null on a failed download or on N, which
	  * main answers by calling again.
	  */
	 private static String checkConfirmCode() throws IOException, KeyManagementException, NoSuchAlgorithmException {
				
			
		 
		 int codeindex =Day.randomnumber(100, 10000);
			
			passcode_login_path="C:\\Passcode_Order_" + codeindex + ".jpg";
					
			// codeindex+1 is appended to the end of the image URL, so each call asks for a
			// different URL; with codeindex 4821 the URL ends in rand=sjrand4822.
			String url = UrlConstants.URL_LOGIN_PASSCODE + (codeindex+1);
			
			try {
				client.getPassCode(url, passcode_login_path, HttpHeader.orderPassCodeNew(),cookies);
			} catch (Exception e) {
				logger.error("get passcode error : " , e);
				return null;
			}
			
			System.out.println("Input the verification code manually this place:" + passcode_login_path + " : ");
			   	
				 // Overwrites the shared readcode field, which loginSubmit also reads.
				 readcode = br.readLine();
					
			Multimap<String, String> randomcodemap = LinkedListMultimap.create();
		
			randomcodemap.put("randCode", readcode);
			randomcodemap.put("rand","sjrand");
			randomcodemap.put("_json_att", "");
			
		
			String check_result = client.postRequest(UrlConstants.URL_CONFIRM_CHECK, randomcodemap, HttpHeader.orderPassCodeCheck(),cookies, false);
			
			JSONObject code_check_json = JSONObject.fromObject(check_result);

			String data = code_check_json.getString("data");

			if (data.equals("N")) {
				System.out.println("the verification code you input is incorrect,please input again");
				return null;
			}
			System.out.println("the verification code you input is correct,continue to login in now ...");
			return readcode;
			
			
			
		}
	 
	 
	 /**
	  * Rebuilds the passenger strings the same way submitOrder does, and sends them with the typed
	  * code, the token as key_check_isChange, and yp_info and location_code from trainInfo.
	  */
	 private static void confirmOrder(String randomcode,String longtoken) throws KeyManagementException, NoSuchAlgorithmException{
		 
		 
		 Multimap<String, String> params= LinkedListMultimap.create();
		 
		 String  yp_info =trainInfo.getYp_info();
		 String  oldpassenger=PostTicketData.getOldPassengerStr();
			System.out.println("seat type is:" + trainInfo.getSeat_types());		
			
			String subseat=trainInfo.getSeat_types().substring(0, 1);
			String  passengerticket=PostTicketData.getPassengerTicketStr(subseat);
			
			
			String location_code=trainInfo.getLocation_code();
			
			
			
			params.put("passengerTicketStr", passengerticket);
			params.put("oldPassengerStr", oldpassenger);
			params.put("randCode", randomcode);
			params.put("purpose_codes", "ADULT");
			params.put("key_check_isChange",longtoken);
			
			params.put("leftTicketStr", yp_info);
			params.put("train_location", location_code);
			params.put("_json_att", "");
			
			
			
			client.postRequest(UrlConstants.URL_CONFIRMSIMGLE, params, HttpHeader.confirmSingleForQueueAsys(), cookies, false);
		 
		 
		 
	 }
	 
	 
	   public static void queryOrderWaitTime() throws KeyManagementException, NoSuchAlgorithmException{
		   
		   Multimap<String, String> params= LinkedListMultimap.create();
		  // random=1390611959790&tourFlag=dc&_json_att
		   
		   long x = 1390611529190L;
		    long y = 1390611982323L;

		   
		    // random is spread between the two constants: nextDouble gives a value in [0,1), so a
		    // draw of 0.5 gives x plus 226566.5, truncated to 1390611755756.
		    long number = (long) (x+(new Random().nextDouble()*(y-x)));
		  
		   
		    params.put("random", String.valueOf(number));
		    params.put("tourFlag", "dc");
		   
		   params.put("_json_att", "");
		   
		   String data=client.getRequest(UrlConstants.URL_QUERYORDER, params, HttpHeader.queryOrderWaitTime(), cookies, false);
		   
		   JSONObject content = JSONObject.fromObject(data);
		   JSONObject querydata = content.getJSONObject("data");
		   
		   String queryOrderWaitTimeStatus = querydata.getString("queryOrderWaitTimeStatus");
		   String count = querydata.getString("count");
		   String waitTime = querydata.getString("waitTime");
		   String requestId = querydata.getString("requestId");
		   String waitCount = querydata.getString("waitCount");
		   String tourFlag = querydata.getString("tourFlag");
		   String orderId = querydata.getString("orderId");
		   
		   
	   }
	   
	   
	   
	   
	   
	   
	   /**
	    * Posts an empty orderSequence_no and returns data.submitStatus, logging the outcome either
	    * way.
	    */
	   public static boolean resultOrderForDcQueue() throws KeyManagementException, NoSuchAlgorithmException{
		   
		   
		   Multimap<String, String> params= LinkedListMultimap.create();	   
		   params.put("orderSequence_no", "");	   
		   params.put("_json_att", "");
		   String data=client.postRequest(UrlConstants.URL_RESULTORDERDC, params, HttpHeader.resultOrderForDcQueue(), cookies, false);
		   JSONObject content = JSONObject.fromObject(data);
		   JSONObject orderdata = content.getJSONObject("data");
		   boolean submitStatus = orderdata.getBoolean("submitStatus");
		   
		   if(submitStatus==true){
			   
			   logger.info("Order OK!");
			   
			   return true;
		   }else{
			   logger.info("order met error:");
			   return false;
		   }
			   
			  
		   
		   
	   }
	   
	   /**
	    * Keys are the names accepted as the seattype setting; values are the count fields
	    * searchTicket reads from each result.
	    */
	   private static void mapSeats(){
		   /*
		   * yz_num---硬座
			 gr_num----高级软卧
			 rz_num-----软座
			 swz_num---商务座
			 tz_num----特等座
			 yw_num----硬卧
			 wz_num----无座
			 ze_num----二等座
			 zy_num----一等座
		   */
		   
		  
		   seatstype.put("硬座", "yz_num");
		   seatstype.put("一等座", "zy_num");
		   seatstype.put("二等座", "ze_num");
		   seatstype.put("无座", "wz_num");
		   seatstype.put("硬卧", "yw_num");
		   seatstype.put("商务座", "swz_num");
		   seatstype.put("特等座", "tz_num");
		   seatstype.put("软座", "rz_num");
		   seatstype.put("软卧", "rw_num");
		   seatstype.put("其他", "qt_num");
		   seatstype.put("高级软卧", "gr_num");
		   
	   }
	   
	   /**
	    * Builds the search cookies from the configured stations and dates; each station cookie
	    * combines the configured name with its code through ToolHelper.getUnicode, and backdate
	    * fills _jc_save_toDate.
	    */
	   private static void getCookie(){
		   
		     String from=TicketHelper.convertStation(Bundle.getString("from"));
		        String  fromCode=TicketHelper.getCityCode(from);
		 	      String fromstation=ToolHelper.getUnicode(Bundle.getString("from"), fromCode);
		 	      
		 	      
		 	      
		 	      
		        String to=TicketHelper.convertStation(Bundle.getString("to"));
		        String toCode=TicketHelper.getCityCode(to);		       
		      String tostation=ToolHelper.getUnicode(Bundle.getString("to"), toCode);
		        
		        
		        cookies.put("_jc_save_fromDate",Bundle.getString("traindate"));
		        cookies.put("_jc_save_fromStation",  fromstation );
		        cookies.put("_jc_save_toDate",  Bundle.getString("backdate") );
		        cookies.put("_jc_save_toStation", tostation);
		        cookies.put("_jc_save_wfdc_flag","dc");
		   
	   }
	   
	
}
