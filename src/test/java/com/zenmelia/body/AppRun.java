package com.zenmelia.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelia.net.HttpUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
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

	/** A call made outside the screens (setting up or reading the server's records); must succeed. Answers its object. */
	public static JsonObject call(String path, String... kv) {
		HashMap<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		JsonObject r = JsonParser.parseString(HttpUtil.httpPost(server.url() + path + "?", p)).getAsJsonObject();
		assertEquals(r.toString(), 1, r.get("code").getAsInt());
		return r.get("object") != null && r.get("object").isJsonObject() ? r.getAsJsonObject("object") : null;
	}

	/** The record of this table with this tid in the server's live state, to set what no request of the app makes. */
	public static JsonObject stored(String table, String tid) {
		for (JsonElement o : server.state().getAsJsonArray(table)) {
			if (tid.equals(o.getAsJsonObject().get("tid").getAsString())) {
				return o.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + table + " " + tid);
	}

	/** Logs the member in with the server's codes 2 and 1, and keeps it where the app keeps its user. */
	public static void logIn(String phone) {
		call("/m/member/sendVerityCode", "phone", phone);
		String user = call("/m/member/loginApp", "loginName", phone, "verityCode", server.lastCode(phone)).toString();
		RuntimeEnvironment.getApplication().getSharedPreferences("empty", 0).edit().putString("user", user).commit();
	}

	/** The id of the member logged in. */
	public static String me() {
		String user = RuntimeEnvironment.getApplication().getSharedPreferences("empty", 0).getString("user", null);
		return JsonParser.parseString(user).getAsJsonObject().get("tid").getAsString();
	}

	/** Logs a member in with these cars (the server makes the first one the default); answers the cars' ids. */
	public static String[] memberWithCars(String phone, String... plates) {
		logIn(phone);
		String[] ids = new String[plates.length];
		for (int i = 0; i < plates.length; i++) {
			ids[i] = call("/m/memberCarInfo/saveMemberCarInfo", "memberId", me(), "carNo", plates[i], "isSelect", "0").get("tid").getAsString();
		}
		return ids;
	}

	/** On the login screen: types the phone and asks for a code; answers the code the server sent. */
	public static String askCode(Activity login, String phone) {
		((TextView) login.findViewById(R.id.et_phone)).setText(phone);
		login.findViewById(R.id.tv_preessver).performClick();
		waitFor(() -> server.lastCode(phone) != null);
		return server.lastCode(phone);
	}

	public static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen the activity started last; it must have started one. */
	public static Intent next(Activity act) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Builds the screen the activity started last, after checking it is the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = next(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The popup window shown last; it must be showing. */
	public static PopupWindow popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop != null && pop.isShowing());
		return pop;
	}

	public static View popup(int id) {
		return popup().getContentView().findViewById(id);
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
