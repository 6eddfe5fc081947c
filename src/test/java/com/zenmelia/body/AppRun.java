package com.zenmelia.body;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.zenmelia.net.HttpUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.server.ParkingServer;

/** Base of the app tests: the server replacement on 127.0.0.1 (started before any app class reads the
 * server address), and waiting for the app's background calls. */
public class AppRun {
	public static final ParkingServer server = ParkingServer.start(0);

	static {
		System.setProperty("carparking.url", server.url());
	}

	/** Each test starts from the seed data. */
	@Before
	public void resetServer() {
		server.reset();
	}

	/** Logs the member in with the server's codes 2 and 1, and keeps it where the app keeps its user. */
	public static void logIn(String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpUtil.httpPost(server.url() + "/m/member/sendVerityCode?", params);
		params.put("loginName", phone);
		params.put("verityCode", server.lastCode(phone));
		String user = JsonParser.parseString(HttpUtil.httpPost(server.url() + "/m/member/loginApp?", params))
				.getAsJsonObject().get("object").toString();
		RuntimeEnvironment.getApplication().getSharedPreferences("empty", 0).edit().putString("user", user).commit();
	}

	/** Waits until the background calls have answered and the main looper has handled the answers. */
	public static void settle() {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final int[] quiet = { 0 }; // quiet on 3 looks in a row: a task just handed to a new worker is not yet counted
		waitFor(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 3);
	}

	/** Runs the main looper until the condition holds (background HTTP calls post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
