/*
 * Robolectric tests of the More screen opened from the map: logging out, the about-us page, and
 * the version check against the test server. Each test builds a new map through more(), which sets
 * static state on EmptyApplication. The After method resets the update flag, since static fields
 * outlive a single test. Logout must finish both the map and More, and leave a login screen whose
 * back arrow reopens the map. The version tests either keep the server's version and expect
 * up-to-date toasts, or raise it to 1.1 and expect the update popup and a download intent.
 */
package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends AppRun {

	/**
	 * Kept so the logout test can check that the map finished too.
	 */
	private MapLocationActivity map;

	@After
	public void mapMayCheckAgain() {
		// more() sets this static flag to 1; it goes back to 0 here so the next test does not
		// inherit it.
		EmptyApplication.update = 0;
	}

	/** The map's "more" item, as the user taps it (the map does not check the version itself). */
	private MoreActivity more() {
		// Empties EmptyApplication.homeAct before a new map is built, so entries from earlier
		// tests are gone.
		EmptyApplication.homeAct.clear();
		EmptyApplication.update = 1;
		map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_more).performClick();
		return next(map, MoreActivity.class);
	}

	@Test
	public void logoutClosesMapAndMoreAndItsLoginBackArrowReopensTheMap() {
		logIn("13900000510");
		MoreActivity more = more();
		View quit = more.findViewById(R.id.ll_quit);
		assertEquals(View.VISIBLE, quit.getVisibility());
		quit.performClick();
		assertNull(more.getUserData());
		// Logout clears the user and closes both More and the map behind it.
		assertTrue(map.isFinishing() && more.isFinishing());
		LoginActivity login = next(more, LoginActivity.class);
		login.findViewById(R.id.iv_left).performClick();
		assertTrue(login.isFinishing());
		// The back arrow closes login and starts a new map, because the old one has already
		// finished.
		assertEquals(MapLocationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreShowsVersionAboutUsAndNoUpdateForTheSameVersion() {
		// Runs without logging in.
		MoreActivity more = more();
		assertEquals("V1.0", text(more, R.id.tv_up));
		more.findViewById(R.id.more_my).performClick();
		AboutWebView about = next(more, AboutWebView.class);
		WebView web = (WebView) about.findViewById(R.id.wv_webview);
		// the calls run one after another, so once about-us is shown the version answer is in too
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3>"));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast()); // opening More: the up-to-date answer reads
		more.findViewById(R.id.more_upage).performClick();
		// Asking again answers with a differently worded up-to-date toast.
		assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpdatePopup() {
		// Raises the server's version above the app's V1.0 before More opens.
		server.state().getAsJsonObject("version").addProperty("versionNo", "1.1");
		MoreActivity more = more();
		// The tap sits inside the wait, so it is repeated until an update popup is showing.
		waitFor(() -> {
			more.findViewById(R.id.more_upage).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return pop != null && pop.isShowing();
		});
		assertTrue(text(popup().getContentView(), R.id.tv_number).endsWith("1.1"));
		// Confirming opens the download address in a view intent.
		popup(R.id.tv_sure).performClick();
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/download/parking.apk", view.getDataString());
	}
}
