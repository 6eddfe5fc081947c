/*
 * Robolectric tests of the feedback screen reached from the map's More menu. The first test goes
 * map, More, feedback in order. It dials the service number through a confirmation popup, then
 * sends valid feedback and expects the screen to close with a thank-you toast. The second opens
 * the feedback screen directly. It checks that the send button shows only once all three fields
 * hold text, and that each bad field is refused with its own toast while the screen stays open.
 */
package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppRun {

	private static void fill(FeedbackActivity act, String txt, String mail, String phone) {
		((TextView) act.findViewById(R.id.et_txt)).setText(txt);
		((TextView) act.findViewById(R.id.et_mail)).setText(mail);
		((TextView) act.findViewById(R.id.et_phone)).setText(phone);
	}

	@Test
	public void feedbackIsSentAndTheServiceNumberCanBeDialled() {
		logIn("13900000511");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_more).performClick();
		MoreActivity more = next(map, MoreActivity.class);
		more.findViewById(R.id.more_tol).performClick();
		FeedbackActivity act = next(more, FeedbackActivity.class);
		TextView tel = (TextView) act.findViewById(R.id.tv_tel);
		// The tap waits until the number label holds text, since the dial intent's data is checked
		// against that number.
		waitFor(() -> tel.getText().length() > 0);
		tel.performClick();
		// The tap only opens a confirmation popup; its confirm button is what starts the dial
		// intent read below.
		popup(R.id.tv_sure).performClick();
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-600-1234", dial.getDataString());

		fill(act, "夜里车位的灯坏了", "owner@example.com", "13900000511");
		act.findViewById(R.id.tv_sures).performClick();
		// A valid send closes the screen, so the test waits for finishing before it reads the
		// toast.
		waitFor(act::isFinishing);
		assertEquals("谢谢您的意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendNeedsAllThreeFieldsAndChecksLengthMailAndPhone() {
		logIn("13900000512");
		FeedbackActivity act = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View send = act.findViewById(R.id.tv_sures);
		fill(act, "意见", "owner@example.com", "");
		// With the phone field empty the send button stays hidden.
		assertEquals(View.GONE, send.getVisibility());
		// The char array starts as 501 zero chars, each then replaced, giving text one character
		// over the 500 limit the toast names.
		String tooLong = new String(new char[501]).replace('\0', '长');
		fill(act, tooLong, "owner@example.com", "13900000512");
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		assertEquals("请控制在500字以内", ShadowToast.getTextOfLatestToast());
		// Dropping one character leaves exactly 500, which passes the length check, so the refusal
		// now comes from the mail address.
		fill(act, tooLong.substring(1), "owner@example", "13900000512");
		send.performClick();
		assertEquals("请正确的邮箱", ShadowToast.getTextOfLatestToast());
		// Text and mail are now accepted, leaving this eleven-digit number as the only field
		// refused.
		fill(act, "意见", "owner@example.com", "12345678901");
		send.performClick();
		assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
		// None of the three refused sends closed the screen.
		assertFalse(act.isFinishing());
	}
}
