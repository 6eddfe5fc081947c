package com.zenmelia.body.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the login screen as reached from the launcher map. The phone is checked before a code is
 * sent, the code request starts a countdown and watches the SMS inbox once, and a login needs the
 * phone, the terms and the right code. A successful login finishes the screen and shows the phone
 * and balance on the map's menu once the map resumes. askCode is an AppRun helper that requests a
 * code and returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppRun {

	/**
	 * Shared by login() and the resume in the login test, so the map that started the login is the
	 * one checked afterwards.
	 */
	private ActivityController<MapLocationActivity> map;

	@Before
	public void fromLauncher() {
		// homeAct and iscount are static, and building a new activity does not reset them, so each
		// test resets them first.
		EmptyApplication.homeAct.clear();
		LoginActivity.iscount = false;
		map = Robolectric.buildActivity(MapLocationActivity.class).setup();
	}

	/** The map's login item, as the user taps it. */
	private LoginActivity login() {
		map.get().findViewById(R.id.tv_login).performClick();
		return next(map.get(), LoginActivity.class);
	}

	/**
	 * Two overloads: one looks up in an activity, the other in a view such as a popup's content.
	 */
	private static TextView view(android.app.Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static TextView view(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	@Test
	public void aValidPhoneGetsACodeAndStartsTheCountdown() {
		LoginActivity act = login();
		TextView send = view(act, R.id.tv_preessver);
		view(act, R.id.et_phone).setText("1390000050");
		// With ten digits the send button stays hidden.
		assertEquals(View.GONE, send.getVisibility());
		askCode(act, "13900000501");
		// The countdown text ends with 秒 once it starts, and the button stays disabled while it
		// runs.
		waitFor(() -> send.getText().toString().endsWith("秒"));
		assertFalse(send.isEnabled());
	}

	@Test
	public void codeRequestsWatchTheInboxOnceUntilTheScreenIsLeft() {
		// Built directly, without the map, because only the content observers matter here.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		askCode(c.get(), "13900000504");
		askCode(c.get(), "13900000504");
		settle();
		Uri inbox = Uri.parse(LoginActivity.SMS_URI_ALL);
		// Two code requests still register a single observer on the SMS inbox URI.
		assertEquals(1, shadowOf(c.get().getContentResolver()).getContentObservers(inbox).size());
		c.pause().stop().destroy();
		// Destroying the screen unregisters that observer.
		assertTrue(shadowOf(c.get().getContentResolver()).getContentObservers(inbox).isEmpty());
	}

	@Test
	public void aMalformedPhoneOpensThePopupInsteadOfSending() {
		LoginActivity act = login();
		// Eleven digits in a bad format open the popup, and no code is sent.
		view(act, R.id.et_phone).setText("12345678901");
		view(act, R.id.tv_preessver).performClick();
		PopupWindow pop = popup();
		assertEquals("手机号格式不正确，请重新输入您的手机号码。", view(pop.getContentView(), R.id.tv_number).getText().toString());
		pop.getContentView().findViewById(R.id.tv_sure).performClick();
		assertFalse(pop.isShowing());
		// The send button keeps its label, so no countdown started.
		assertEquals("获取验证码", view(act, R.id.tv_preessver).getText().toString());
	}

	@Test
	public void loginReturnsToTheMapWhoseMenuShowsThePhoneAndBalance() {
		LoginActivity act = login();
		view(act, R.id.et_verityCode).setText(askCode(act, "13900000502"));
		view(act, R.id.tv_logins).performClick();
		waitFor(act::isFinishing);
		// Resuming makes the map read the new login.
		map.pause().resume();
		waitFor(() -> "0.00".equals(view(map.get(), R.id.tv_mymoney).getText().toString()));
		// The menu shows the phone in groups of 3, 4 and 4 digits.
		assertEquals("139 0000 0502", view(map.get(), R.id.tv_logins).getText().toString());
		// A fresh login screen prefills the last phone that logged in.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000502", view(again, R.id.et_phone).getText().toString());
	}

	@Test
	public void loginGuardsPhoneTermsAndCode() {
		LoginActivity act = login();
		String code = askCode(act, "13900000503");
		// Adds one to the four-digit code modulo 10000, for example 9999 gives 0000, so the entry
		// always differs from the real code.
		view(act, R.id.et_verityCode).setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		assertEquals(View.VISIBLE, view(act, R.id.tv_logins).getVisibility());
		view(act, R.id.et_phone).setText("");
		view(act, R.id.tv_logins).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		view(act, R.id.et_phone).setText("13900000503");
		((CheckBox) act.findViewById(R.id.ck_yes)).setChecked(false);
		view(act, R.id.tv_logins).performClick();
		assertEquals("请选择服务协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) act.findViewById(R.id.ck_yes)).setChecked(true);
		view(act, R.id.tv_logins).performClick();
		// The wrong-code answer comes from the server, hence the wait.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
		// A refused login stores no user data.
		assertNull(act.getUserData());
	}

	@Test
	public void termsShowTheServerText() {
		LoginActivity act = login();
		view(act, R.id.tv_agreement).performClick();
		PlatInfoActivity terms = next(act, PlatInfoActivity.class);
		WebView web = (WebView) terms.findViewById(R.id.wv_webview);
		// The terms arrive from the server and are shown with loadDataWithBaseURL, which is null
		// until then.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>服务条款</h3>"));
	}
}
