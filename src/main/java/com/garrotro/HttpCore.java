package com.garrotro;

import com.google.common.collect.Multimap;
import com.utilities.StringHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * One client for the site that keeps its session cookies and sends them with every request.
 */
public class HttpCore {

	/**
	 * session cookie set by the login page
	 */
	public String JSESSIONID;

	/**
	 * server cookie set by the login page
	 */
	public String BIGipServerotn;

	/**
	 * sockets that accept the certificate the site presents, which is in no Java trust store
	 */
	private SSLSocketFactory socketFactory;

	/**
	 * logs the requests that fail
	 */
	private static Logger logger = Logger.getLogger(HttpCore.class);

	/**
	 * GET url and keep the JSESSIONID and BIGipServerotn cookies it sets
	 */
	public void getCookie(String url, Map<String, String> headers, Map<String, String> cookies) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// Session cookies already held are sent as well. A second call keeps the old values unless
		// the answer sets new ones.
		HttpsURLConnection connection = open(url, headers, cookies);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The constant goes first because getHeaderFields() has a null key for the status
			// line. For any header other than Set-Cookie this loop runs zero times.
			for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
				// Only the text before the first ';' is the pair. It is split at the first '=' so
				// an '=' inside the value stays: "JSESSIONID=AB=C; Path=/otn" gives "AB=C". A
				// matching name with no '=' throws ArrayIndexOutOfBoundsException.
				String[] cookie = header.getValue().get(i).split(";")[0].split("=", 2);
				// When several Set-Cookie lines carry the same name, the last one read wins.
				if (cookie[0].trim().equals("JSESSIONID")) {
					JSESSIONID = cookie[1];
				} else if (cookie[0].trim().equals("BIGipServerotn")) {
					BIGipServerotn = cookie[1];
				}
			}
		}
		// The body is read and dropped. getInputStream() throws IOException for an error status,
		// so such an answer fails the call even after the cookies were taken.
		read(connection, false);
	}

	/**
	 * GET a verification code image and write it to the file at path
	 */
	public void getPassCode(String url, String path, Map<String, String> headers, Map<String, String> cookies) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		InputStream in = open(url, headers, cookies).getInputStream();
		// REPLACE_EXISTING lets each new code image overwrite the last one at the same path.
		Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	/**
	 * GET url with params as its query; the body as text, or "" when the request fails
	 */
	public String getRequest(String url, Multimap<String, String> params, Map<String, String> headers, Map<String, String> cookies, boolean isGzip) throws KeyManagementException, NoSuchAlgorithmException {
		try {
			// With no params the url ends in a bare "?". Only IOException becomes ""; the two
			// security exceptions still reach the caller.
			return read(open(url + "?" + encode(params), headers, cookies), isGzip);
		} catch (IOException e) {
			logger.error("get request error : ", e);
			return "";
		}
	}

	/**
	 * POST params as a form to url; the body as text, or "" when the request fails
	 */
	public String postRequest(String url, Multimap<String, String> params, Map<String, String> headers, Map<String, String> cookies, boolean isGzip) throws KeyManagementException, NoSuchAlgorithmException {
		try {
			HttpsURLConnection connection = open(url, headers, cookies);
			// This turns the request into a POST once the output stream is asked for, so it must
			// come before getOutputStream(). The Content-Type comes only from headers.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			return read(connection, isGzip);
		} catch (IOException e) {
			logger.error("post request error : ", e);
			return "";
		}
	}

	/**
	 * a connection to url with the headers, the session cookies and the given cookies
	 */
	private HttpsURLConnection open(String url, Map<String, String> headers, Map<String, String> cookies) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		if (socketFactory == null) {
			TrustManager[] trustall = new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} };
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustall, null);
			socketFactory = context.getSocketFactory();
		}
		HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
		connection.setSSLSocketFactory(socketFactory);
		// headers must not be null; cookies may be.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		// Held session cookies go first, then the given ones, so a given JSESSIONID would be sent
		// twice. Values are sent as they are, not encoded.
		StringBuilder cookie = new StringBuilder();
		if (!StringHelper.isEmptyString(JSESSIONID)) {
			cookie.append("JSESSIONID=").append(JSESSIONID).append("; ");
		}
		if (!StringHelper.isEmptyString(BIGipServerotn)) {
			cookie.append("BIGipServerotn=").append(BIGipServerotn).append("; ");
		}
		if (cookies != null) {
			for (Map.Entry<String, String> entry : cookies.entrySet()) {
				cookie.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
			}
		}
		if (cookie.length() > 0) {
			// Every pair ends in "; ", so the last two characters are cut: "JSESSIONID=A; k=v; "
			// becomes "JSESSIONID=A; k=v". With no cookies, no Cookie header is sent.
			connection.setRequestProperty("Cookie", cookie.substring(0, cookie.length() - 2));
		}
		return connection;
	}

	/**
	 * the body of the answer as UTF-8 text, gunzipped when isGzip is true
	 */
	private String read(HttpsURLConnection connection, boolean isGzip) throws IOException {
		InputStream in = connection.getInputStream();
		// HttpURLConnection does not unzip by itself. isGzip must match the answer, since a body
		// that is not gzip makes GZIPInputStream throw ZipException.
		if (isGzip) {
			in = new GZIPInputStream(in);
		}
		// The body is decoded as UTF-8 whatever charset the answer names.
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return body;
	}

	/**
	 * params as a UTF-8 url-encoded query
	 */
	private String encode(Multimap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		// Pairs come in the multimap's order, and a repeated key gives one pair each. URLEncoder
		// uses form encoding: {"a b": "x&y"} gives "a+b=x%26y". No params give "".
		for (Map.Entry<String, String> param : params.entries()) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}

}
