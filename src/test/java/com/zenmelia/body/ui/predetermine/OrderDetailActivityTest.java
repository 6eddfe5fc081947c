/*
 * Checks the order detail screen reached either from a row of the bookings list or from a shared
 * order id set before the screen starts. It reads the shown order, follows the navigation, cancel,
 * renew and delete actions, and checks that resuming the screen or letting its pay countdown run
 * out reloads the order from records changed in between.
 */
package com.zenmelia.body.ui.predetermine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.ui.myaccount.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends BookingRun {

	@Test
	public void bookingRowOpensTheOrderWithItsActionsAndNavigation() {
		logIn("13800000001");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_mybook).performClick();
		AllPredetermineActivity list = Robolectric.buildActivity(AllPredetermineActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		ListView lv = AllPredetermineActivityTest.tab(list, R.id.ll_approch, -1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text(lv.getAdapter().getView(i, null, lv), R.id.tv_orderNum).equals("20150901100001")) {
				// performItemClick passes a null view with position and id both set to i, so the
				// list's item listener has to work from the position alone.
				lv.performItemClick(null, i, i);
			}
		}
		final OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		final TextView num = (TextView) act.findViewById(R.id.tv_orderNum);
		waitFor(() -> num.getText().toString().equals("20150901100001"));
		View page = act.getWindow().getDecorView();
		assertEquals("场外", text(page, R.id.tv_status));
		assertEquals("黄浦花园", text(page, R.id.tv_place));
		assertEquals("A-004号车位", text(page, R.id.tv_parkLot));
		assertEquals("沪A12345", text(page, R.id.tv_plateNum));
		assertEquals("退订", text(page, R.id.tv_btn));

		act.findViewById(R.id.tv_btnrefund).performClick();
		// The positive button of the latest alert confirms navigation, whose route map holds the
		// space's latitude as a string near 31.2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent route = shadowOf(act).getNextStartedActivity();
		assertEquals("com.zenmelia.body.ui.NavigationActivity", route.getComponent().getClassName());
		assertEquals(31.2, Double.parseDouble(((HashMap<String, String>) route.getSerializableExtra("data")).get("latendPoint")), 0.1);

		act.findViewById(R.id.tv_btn).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> act.isFinishing());
		assertEquals(RefundTipsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// The endpoint reports orderType 5 for the stored record k1 after the cancel, so the test
		// checks the record itself and not only the screen.
		assertEquals("5", call("/m/positionLendDetails/findPositionLendDetailsById", "modelId", "k1").get("orderType").getAsString());
	}

	/** Opened from a payment result, by the shared id only, as the WeChat result screen does. */
	static TextView byId(ActivityController<OrderDetailActivity> c, String id, String button) {
		// The static id has to be set before setup, because the screen reads it while starting;
		// the wait ends once the button shows the expected label.
		EmptyApplication.id = id;
		final TextView btn = (TextView) c.setup().get().findViewById(R.id.tv_btn);
		waitFor(() -> btn.getText().toString().equals(button));
		return btn;
	}

	@Test
	public void orderOpenedByItsIdRenewsAndIsReloadedOnReturn() {
		logIn("13800000001");
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class);
		final TextView btn = byId(c, "k6", "续费");
		btn.performClick();
		waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		HashMap<String, Object> pay = AllPredetermineActivityTest.started(c.get(), PayActivity.class);
		assertEquals("3", pay.get("tag"));
		assertEquals("k6", pay.get("id"));

		// Marking the record after the pay screen has opened shows that resuming the detail screen
		// loads the order again instead of keeping the old one.
		stored("bookings", "k6").addProperty("isLas", "1"); // finished meanwhile
		c.pause().resume();
		waitFor(() -> btn.getText().toString().equals("删除"));
	}

	@Test
	public void afterThePayTimeRunsOutTheReloadedOrdersButtonWorks() {
		logIn("13800000001");
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class);
		final TextView btn = byId(c, "k4", "支付");
		stored("bookings", "k4").addProperty("isCancel", "1");
		// Moving the main looper's clock 4 minutes ahead runs the screen's countdown to its end
		// without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4)); // the countdown ends, the order is reloaded
		waitFor(() -> btn.getText().toString().equals("删除"));
		btn.performClick();
		popup(R.id.tv_sure).performClick();
		// The method reference is bound to the activity when waitFor is called, and it is the same
		// instance that c.get() returns afterwards.
		waitFor(c.get()::isFinishing);
	}
}
