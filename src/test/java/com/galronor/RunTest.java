package com.galronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garrotro.HttpCore;
import com.garrotro.HttpHeader;
import com.garrotro.UrlConstants;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.utilities.Bundle;
import com.utilities.TicketHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs booking sessions through Run.main against the site stand-in in stubs/, answering each
 * verification code prompt with the code the stand-in printed for that image.
 */
public class RunTest {

	/**
	 * how a session answers its prompts: with the code drawn for the image
	 */
	static class Answers {

		/**
		 * the line typed at the session's prompt number prompt, from 0
		 */
		String line(int prompt, String code) throws Exception {
			return code;
		}
	}

	/**
	 * the answers of the running session
	 */
	private static Answers answers;

	/**
	 * the prompts the running session has had
	 */
	private static int prompts;

	/**
	 * the settings as config.properties has them
	 */
	private static Properties settings = new Properties();

	/**
	 * the stand-in, started from the project root
	 */
	private static Process site;

	/**
	 * the stand-in's console lines
	 */
	private static BlockingQueue<String> siteLines = new LinkedBlockingQueue<String>();

	/**
	 * start the stand-in and keep what it prints
	 */
	@BeforeClass
	public static void startSite() throws Exception {
		// Runs the source file directly, relative to the working directory. stderr is merged in,
		// so the site's stack traces also reach siteLines.
		site = new ProcessBuilder("java", "stubs/TicketSite.java").redirectErrorStream(true).start();
		final BufferedReader console = new BufferedReader(new InputStreamReader(site.getInputStream(), "UTF-8"));
		// Blocks until the first line. A process that exits early gives null, and the assertion
		// reports it.
		String first = console.readLine();
		assertTrue("stand-in did not start: " + first, first != null && first.contains("listening"));
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String line = console.readLine(); line != null; line = console.readLine()) {
						siteLines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// As a daemon, the reader does not keep the JVM alive after the tests.
		reader.setDaemon(true);
		reader.start();
		// Snapshot of Bundle's settings as loaded, so restoreSettings can put them back after each
		// test.
		settings.putAll(config());
		// Run reads every prompt's line from the System.in it finds when it is loaded.
		System.setIn(new InputStream() {
			public int read() {
				// A single-byte read sees end of input. Only bulk reads answer prompts.
				return -1;
			}

			public int read(byte[] buffer, int offset, int length) {
				try {
					// Each bulk read waits for the next code the site draws and returns one whole
					// line for it. prompts counts the reads of the running session.
					String code = next("passcode ").substring("passcode ".length());
					byte[] line = (answers.line(prompts++, code) + "\n").getBytes("UTF-8");
					System.arraycopy(line, 0, buffer, offset, line.length);
					return line.length;
				} catch (Exception e) {
					// Turns any failure into an AssertionError, since read may not throw checked
					// exceptions other than IOException.
					throw new AssertionError(e);
				}
			}
		});
	}

	/**
	 * the settings Run reads
	 */
	private static Properties config() throws Exception {
		// Reads Bundle's private field by name, so renaming that field breaks these tests.
		Field config = Bundle.class.getDeclaredField("config");
		config.setAccessible(true);
		return (Properties) config.get(null);
	}

	/**
	 * put back the settings a test changed
	 */
	@After
	public void restoreSettings() throws Exception {
		// Clearing first brings back keys a test removed, such as trainno, and drops keys it
		// added.
		config().clear();
		config().putAll(settings);
	}

	/**
	 * stop the stand-in
	 */
	@AfterClass
	public static void stopSite() {
		site.destroy();
	}

	/**
	 * the next line the stand-in prints that starts with prefix
	 */
	private static String next(String prefix) throws InterruptedException {
		// Lines that don't start with prefix are dropped. The search gives up after 30 s with no
		// new line.
		for (String line = siteLines.poll(30, TimeUnit.SECONDS); line != null; line = siteLines.poll(30, TimeUnit.SECONDS)) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		throw new AssertionError("the stand-in printed no line starting with " + prefix);
	}

	/**
	 * the configured train's row in the stand-in's search answer
	 */
	private static JSONObject configuredTrain() throws Exception {
		Multimap<String, String> params = LinkedListMultimap.create();
		params.put("leftTicketDTO.train_date", Bundle.getString("traindate"));
		params.put("leftTicketDTO.from_station", TicketHelper.getCityCode(TicketHelper.convertStation(Bundle.getString("from"))));
		params.put("leftTicketDTO.to_station", TicketHelper.getCityCode(TicketHelper.convertStation(Bundle.getString("to"))));
		// A fresh client with no cookies. isGzip is true because tiketSearch asks for gzip.
		JSONArray rows = JSONObject.fromObject(new HttpCore().getRequest(UrlConstants.URL_SEARCH, params, HttpHeader.tiketSearch(), null, true)).getJSONArray("data");
		for (int i = 0; i < rows.size(); i++) {
			if (rows.getJSONObject(i).getJSONObject("queryLeftNewDTO").getString("station_train_code").equals(Bundle.getString("trainno"))) {
				return rows.getJSONObject(i).getJSONObject("queryLeftNewDTO");
			}
		}
		return null;
	}

	/**
	 * what Run.main prints in a session that answers as given
	 */
	private static String session(Answers given) throws Exception {
		answers = given;
		prompts = 0;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is captured, then restored and echoed in finally, so it still shows when Run.main
		// throws.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		try {
			Run.main(new String[0]);
		} finally {
			System.setOut(console);
			console.print(output.toString("UTF-8"));
		}
		return output.toString("UTF-8");
	}

	/**
	 * the whole session books one seat, and only then does the order result say so
	 */
	@Test(timeout = 120000)
	public void booksTheConfiguredTrain() throws Exception {
		// The seat count is taken within this test, so the check below holds whatever earlier
		// tests booked.
		JSONObject before = configuredTrain();
		assertNotNull(before);
		Run.client.getCookie(UrlConstants.URL_LOGIN_INIT, HttpHeader.loginInitHearder(), null);
		assertFalse(Run.resultOrderForDcQueue());

		String output = session(new Answers() {
			String line(int prompt, String code) {
				// Prompts 0 and 2 get a wrong code, and prompts 1 and 3 the right one.
				return (prompt % 2 == 0 ? "x" : "") + code;
			}
		});
		// n matches split into n + 1 pieces. split drops trailing empty pieces, so this needs the
		// output not to end with the message.
		assertEquals(2, output.split("you input is incorrect").length - 1);

		assertTrue(Run.resultOrderForDcQueue());
		String order = next("order ");
		assertTrue(order, order.contains(Bundle.getString("bookname") + " " + Bundle.getString("cardno") + " on " + Bundle.getString("trainno") + " "));
		String seat = Run.seatstype.get(Bundle.getString("seattype"));
		// Exactly one seat of the configured type is taken.
		assertEquals(before.getInt(seat) - 1, configuredTrain().getInt(seat));
	}

	/**
	 * with no train number, the first train that can be bought is booked
	 */
	@Test(timeout = 120000)
	public void booksTheFirstTrainWithoutATrainNumber() throws Exception {
		config().remove("trainno");
		session(new Answers());
		String order = next("order ");
		// The spaces keep a code such as G10 from matching.
		assertTrue(order, order.contains(" on G1 "));
	}

	/**
	 * with no seat type, the train is booked only when it can be bought
	 */
	@Test(timeout = 120000)
	public void booksTheTrainWithoutASeatTypeOnlyWhenItCanBeBought() throws Exception {
		config().setProperty("seattype", "");
		config().setProperty("trainno", "D5");
		// The two spaces must match Run's text exactly.
		assertTrue(session(new Answers()).contains("have not found  this train"));
		assertFalse(Run.resultOrderForDcQueue());

		config().setProperty("trainno", "T109");
		session(new Answers());
		String order = next("order ");
		assertTrue(order, order.contains(" on T109 "));
	}

	/**
	 * a refused login asks for the code of a new image and logs in with it
	 */
	@Test(timeout = 120000)
	public void logsInWithANewCodeAfterARefusal() throws Exception {
		config().setProperty("password", "wrong");
		String output = session(new Answers() {
			String line(int prompt, String code) throws Exception {
				// The second prompt restores the password, so only the first login uses the wrong
				// one.
				if (prompt == 1) {
					config().setProperty("password", settings.getProperty("password"));
				}
				return code;
			}
		});
		assertTrue(output.contains("you had not logged in"));
		assertTrue(output.contains("you had log in 12306 website successfully"));
		// Waits for a confirmed order; the test fails after 30 s of silence.
		next("order ");
	}

}
