/*
 * A stand-in for the railway ticket site that com.garrotro.UrlConstants names, which can't be
 * reached here. It answers the endpoints com.galronor.Run calls, from the account and timetable
 * beside it and its own session state, over TLS on 127.0.0.1:443 with the certificate in
 * site.p12. Run it from the project root: java stubs/TicketSite.java
 * It prints every verification code it draws and every order it confirms.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TicketSite implements HttpHandler {

	/**
	 * the queryLeftNewDTO field of each seat letter
	 */
	static final String[][] SEATS = { { "1", "yz_num" }, { "2", "rz_num" }, { "3", "yw_num" }, { "4", "rw_num" },
			{ "6", "gr_num" }, { "9", "swz_num" }, { "P", "tz_num" }, { "M", "zy_num" }, { "O", "ze_num" },
			{ "W", "wz_num" }, { "Q", "qt_num" } };

	/**
	 * one browser session, keyed by its JSESSIONID
	 */
	static class Session {
		String code;
		boolean logged;
		Map<String, String> order;
	}

	static Map<String, Session> sessions = new HashMap<String, Session>();

	/**
	 * timetable lines by train code: code, train_no, location_code, start, end, seats
	 */
	static Map<String, String[]> trains = new LinkedHashMap<String, String[]>();

	/**
	 * seats left by "date|train|letter", filled from the timetable on first use
	 */
	static Map<String, Integer> left = new HashMap<String, Integer>();

	/**
	 * secretStr tokens issued by the search, each for { train, date, from, to }
	 */
	static Map<String, String[]> tokens = new HashMap<String, String[]>();

	static String[] account;

	static SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		account = data("stubs/account.txt").get(0);
		for (String[] train : data("stubs/timetable.txt")) {
			trains.put(train[0], train);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream("stubs/site.p12"), "changeit".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/otn/", new TicketSite());
		server.start();
		System.out.println("ticket site stand-in listening on https://127.0.0.1:443/otn/");
	}

	static List<String[]> data(String file) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				rows.add(line.trim().split("\\|"));
			}
		}
		return rows;
	}

	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			Session session = session(exchange);
			if (path.equals("/otn/login/init")) {
				String id = Long.toHexString(random.nextLong()).toUpperCase();
				sessions.put(id, new Session());
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/otn");
				exchange.getResponseHeaders().add("Set-Cookie", "BIGipServerotn=" + random.nextInt(1 << 30) + ".24610.0000; Path=/");
				send(exchange, "text/html", loginPage());
			} else if (path.equals("/otn/passcodeNew/getPassCodeNew")) {
				send(exchange, "image/jpeg", image(session));
			} else if (path.equals("/otn/passcodeNew/checkRandCodeAnsyn")) {
				send(exchange, "{\"status\":true,\"data\":\"" + (codeOk(session, params) ? "Y" : "N") + "\"}");
			} else if (path.equals("/otn/login/loginAysnSuggest")) {
				session.logged = codeOk(session, params) && account[0].equals(params.get("loginUserDTO.user_name"))
						&& account[1].equals(params.get("userDTO.password"));
				send(exchange, session.logged ? "{\"status\":true,\"data\":{\"loginCheck\":\"Y\"},\"messages\":[]}"
						: "{\"status\":true,\"data\":{},\"messages\":[\"wrong user name, password or code\"]}");
			} else if (path.equals("/otn/login/userLogin")) {
				send(exchange, "text/html", session.logged ? "<html><body><p>" + account[0]
						+ "</p><a href=\"/otn/login/loginOut\">退出</a></body></html>" : loginPage());
			} else if (path.equals("/otn/leftTicket/query")) {
				search(exchange, params);
			} else if (path.equals("/otn/confirmPassenger/autoSubmitOrderRequest")) {
				send(exchange, submit(session, params));
			} else if (path.equals("/otn/confirmPassenger/getQueueCountAsync")) {
				Map<String, String> order = session.order;
				boolean ok = order != null && matches(order, params, "train_no", "stationTrainCode", "seatType",
						"fromStationTelecode", "toStationTelecode", "leftTicket", "train_date");
				send(exchange, ok ? "{\"status\":true,\"data\":{\"count\":\"0\",\"ticket\":\"" + left(order.get("date"),
						order.get("stationTrainCode"), order.get("seatType")) + "\"},\"messages\":[]}"
						: "{\"status\":false,\"messages\":[\"no such order\"]}");
			} else if (path.equals("/otn/confirmPassenger/confirmSingleForQueueAsys")) {
				String error = confirm(session, params);
				send(exchange, "{\"status\":true,\"data\":{\"submitStatus\":" + (error == null) + ",\"errMsg\":\""
						+ (error == null ? "" : error) + "\"}}");
			} else if (path.equals("/otn/confirmPassenger/queryOrderWaitTime")) {
				Map<String, String> order = session.order == null ? new HashMap<String, String>() : session.order;
				String id = order.containsKey("orderId") ? order.get("orderId") : "";
				send(exchange, "{\"status\":true,\"data\":{\"queryOrderWaitTimeStatus\":true,\"count\":0,\"waitTime\":"
						+ (id.isEmpty() ? "-2" : "-1") + ",\"requestId\":\"" + order.get("requestId")
						+ "\",\"waitCount\":0,\"tourFlag\":\"dc\",\"orderId\":\"" + id + "\"}}");
			} else if (path.equals("/otn/confirmPassenger/resultOrderForDcQueue")) {
				boolean done = session.order != null && session.order.containsKey("orderId");
				send(exchange, "{\"status\":true,\"data\":{\"submitStatus\":" + done + "}}");
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	static String loginPage() {
		return "<html><body><form action=\"/otn/login/loginAysnSuggest\" method=\"post\">"
				+ "<input name=\"loginUserDTO.user_name\"><input name=\"userDTO.password\" type=\"password\">"
				+ "<img src=\"/otn/passcodeNew/getPassCodeNew?module=login&rand=sjrand\"><input name=\"randCode\">"
				+ "</form></body></html>";
	}

	static Session session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		for (String pair : (cookie == null ? "" : cookie).split(";")) {
			String[] nv = pair.trim().split("=", 2);
			if (nv[0].equals("JSESSIONID") && sessions.containsKey(nv[1])) {
				return sessions.get(nv[1]);
			}
		}
		return new Session();
	}

	static Map<String, String> form(String text) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (text == null ? "" : text).split("&")) {
			if (!pair.isEmpty()) {
				String[] nv = pair.split("=", 2);
				params.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length > 1 ? URLDecoder.decode(nv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	static boolean codeOk(Session session, Map<String, String> params) {
		return session.code != null && session.code.equalsIgnoreCase(params.get("randCode"));
	}

	/**
	 * draws a new code for the session into a JPEG image
	 */
	static byte[] image(Session session) throws Exception {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		session.code = code.toString();
		System.out.println("passcode " + session.code);
		BufferedImage image = new BufferedImage(90, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 90, 32);
		g.setColor(Color.GRAY);
		for (int i = 0; i < 6; i++) {
			g.drawLine(random.nextInt(90), random.nextInt(32), random.nextInt(90), random.nextInt(32));
		}
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
		g.drawString(session.code, 10, 25);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	static int left(String date, String train, String letter) {
		String key = date + "|" + train + "|" + letter;
		for (String seat : trains.get(train)[5].split(",")) {
			left.putIfAbsent(date + "|" + train + "|" + seat.split(":")[0], Integer.valueOf(seat.split(":")[1]));
		}
		return left.containsKey(key) ? left.get(key) : -1;
	}

	/**
	 * the left-ticket string of a train on a date: each seat letter with its count
	 */
	static String ypInfo(String date, String train) {
		StringBuilder yp = new StringBuilder();
		for (String seat : trains.get(train)[5].split(",")) {
			String letter = seat.split(":")[0];
			yp.append(letter).append(String.format("%04d", left(date, train, letter)));
		}
		return yp.toString();
	}

	static void search(HttpExchange exchange, Map<String, String> params) throws Exception {
		String date = params.get("leftTicketDTO.train_date");
		StringBuilder rows = new StringBuilder();
		for (String[] train : trains.values()) {
			if (!train[3].equals(params.get("leftTicketDTO.from_station")) || !train[4].equals(params.get("leftTicketDTO.to_station"))) {
				continue;
			}
			byte[] nonce = new byte[18];
			random.nextBytes(nonce);
			String token = Base64.getEncoder().encodeToString(nonce);
			tokens.put(token, new String[] { train[0], date, train[3], train[4] });
			StringBuilder dto = new StringBuilder();
			String letters = "";
			boolean any = false;
			for (String[] seat : SEATS) {
				int count = left(date, train[0], seat[0]);
				dto.append(",\"").append(seat[1]).append("\":\"").append(count < 0 ? "--" : count == 0 ? "无" : String.valueOf(count)).append("\"");
				any |= count > 0;
			}
			for (String seat : train[5].split(",")) {
				letters += seat.split(":")[0];
			}
			rows.append(rows.length() == 0 ? "" : ",").append("{\"secretStr\":\"").append(URLEncoder.encode(token, "UTF-8"))
					.append("\",\"queryLeftNewDTO\":{\"station_train_code\":\"").append(train[0]).append("\",\"train_no\":\"")
					.append(train[1]).append("\",\"canWebBuy\":\"").append(any ? "Y" : "N").append("\",\"start_station_telecode\":\"")
					.append(train[3]).append("\",\"end_station_telecode\":\"").append(train[4]).append("\",\"seat_types\":\"")
					.append(letters).append("\",\"yp_info\":\"").append(ypInfo(date, train[0])).append("\",\"location_code\":\"")
					.append(train[2]).append("\"").append(dto).append("}}");
		}
		byte[] body = ("{\"status\":true,\"data\":[" + rows + "]}").getBytes("UTF-8");
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(zipped);
			gzip.write(body);
			gzip.close();
			body = zipped.toByteArray();
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		send(exchange, "application/json;charset=UTF-8", body);
	}

	/**
	 * checks the submitted train and passenger and holds them as the session's pending order
	 */
	static String submit(Session session, Map<String, String> params) throws Exception {
		String[] token = tokens.get(params.get("secretStr"));
		String[] ticket = params.containsKey("passengerTicketStr") ? params.get("passengerTicketStr").split(",") : new String[0];
		String error = !session.logged ? "not logged in" : token == null ? "unknown secretStr" : !token[1].equals(params.get("train_date"))
				? "wrong train date" : ticket.length != 8 ? "bad passengerTicketStr"
				: !(ticket[3] + ",1," + ticket[5] + ",1_").equals(params.get("oldPassengerStr")) ? "bad oldPassengerStr"
				: left(token[1], token[0], ticket[0]) <= 0 ? "no seat of this type left" : null;
		if (error != null) {
			return "{\"status\":false,\"messages\":[\"" + error + "\"]}";
		}
		String[] train = trains.get(token[0]);
		Map<String, String> order = new HashMap<String, String>();
		order.put("date", token[1]);
		order.put("train_no", train[1]);
		order.put("stationTrainCode", train[0]);
		order.put("seatType", ticket[0]);
		order.put("fromStationTelecode", train[3]);
		order.put("toStationTelecode", train[4]);
		order.put("leftTicket", ypInfo(token[1], train[0]));
		order.put("leftTicketStr", order.get("leftTicket"));
		order.put("train_location", train[2]);
		order.put("passengerTicketStr", params.get("passengerTicketStr"));
		order.put("key_check_isChange", Long.toHexString(random.nextLong()).toUpperCase());
		order.put("requestId", String.valueOf(System.currentTimeMillis()));
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat js = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT+0800 (China Standard Time)'", Locale.US);
		in.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		js.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		order.put("train_date", js.format(in.parse(token[1])));
		session.order = order;
		return "{\"status\":true,\"messages\":[],\"data\":{\"result\":\"" + train[2] + "#" + order.get("key_check_isChange")
				+ "#" + order.get("leftTicket") + "\",\"submitStatus\":true}}";
	}

	static boolean matches(Map<String, String> order, Map<String, String> params, String... keys) {
		for (String key : keys) {
			if (!order.get(key).equals(params.get(key))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * confirms the pending order: takes one seat and gives the order an id; the error, or null
	 */
	static String confirm(Session session, Map<String, String> params) {
		Map<String, String> order = session.order;
		if (order == null || order.containsKey("orderId")) {
			return "no pending order";
		}
		if (!codeOk(session, params)) {
			return "wrong verification code";
		}
		if (!matches(order, params, "key_check_isChange", "leftTicketStr", "train_location", "passengerTicketStr")
				|| !order.get("leftTicket").equals(ypInfo(order.get("date"), order.get("stationTrainCode")))) {
			return "the order does not match the left tickets";
		}
		String key = order.get("date") + "|" + order.get("stationTrainCode") + "|" + order.get("seatType");
		if (left.get(key) <= 0) {
			return "no seat of this type left";
		}
		left.put(key, left.get(key) - 1);
		order.put("orderId", "E" + (100000000 + random.nextInt(900000000)));
		String[] ticket = order.get("passengerTicketStr").split(",");
		System.out.println("order " + order.get("orderId") + ": " + ticket[3] + " " + ticket[5] + " on "
				+ order.get("stationTrainCode") + " " + order.get("date") + " seat " + ticket[0] + ", " + left.get(key) + " left");
		return null;
	}

	static void send(HttpExchange exchange, String json) throws Exception {
		send(exchange, "application/json;charset=UTF-8", json.getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, String type, String html) throws Exception {
		send(exchange, type + ";charset=UTF-8", html.getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
