/*
 * Covers the coupon list and the purchase flow. The list is paged at 10 rows, resuming refetches
 * page one, and a purchase goes through PayCouponActivity and WXPayEntryActivity, whose cancel
 * answer leads back to CouponActivity. pull and row are shared with MyCouponActivityTest: pull
 * fires a PullToRefreshView refresh and blocks until the adapter reports a change, and row reads
 * the texts of one freshly built row.
 */
package com.zenmelia.body.ui.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.body.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends AppRun {

	/** Pulls the list (footer: next page, else header: first page) and waits for the reply to reach the rows. */
	static void pull(ListView lv, boolean footer) {
		// A one-element final array lets the anonymous observer set a flag that the waiting lambda
		// can read.
		final boolean[] changed = { false };
		DataSetObserver o = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		};
		// The observer is registered before the pull starts, so a fast reply cannot be missed.
		lv.getAdapter().registerDataSetObserver(o);
		// The list must sit directly inside a PullToRefreshView, or the cast fails.
		PullToRefreshView pull = (PullToRefreshView) lv.getParent();
		if (footer) {
			pull.footerRefreshing();
		} else {
			pull.headerRefreshing();
		}
		// Returns on the first change notification, whatever it holds.
		waitFor(() -> changed[0]);
		// Unregisters so that later pulls do not share this flag.
		lv.getAdapter().unregisterDataSetObserver(o);
	}

	/** The texts of row i, joined with "|". */
	static String row(ListView lv, int i, int... ids) {
		// A null convertView makes the adapter build a new row, so the row need not be on screen.
		View v = lv.getAdapter().getView(i, null, lv);
		String s = "";
		for (int id : ids) {
			s += ((TextView) v.findViewById(id)).getText() + "|";
		}
		return s;
	}

	@Test
	public void buyingACouponPaysThroughWeChatAndComesBack() {
		logIn("13910100010");
		// The static orderAct list on EmptyApplication is emptied before this flow starts.
		EmptyApplication.orderAct.clear();
		// Seven copies, t5 to t11; since 11 rows are asserted later, four tickets were already
		// stored.
		for (int i = 5; i <= 11; i++) { // a second page
			JsonObject t = stored("tickets", "t1").deepCopy();
			t.addProperty("tid", "t" + i);
			server.state().getAsJsonArray("tickets").add(t);
		}
		StoreActivity stores = StoreActivityTest.openStores();
		stores.findViewById(R.id.iv_right1).performClick();
		// next(stores) is the Intent the coupon button started; the controller is kept so the
		// screen can be paused and resumed.
		ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class, next(stores)).setup();
		final CouponActivity coupons = c.get();
		final ListView lv = (ListView) coupons.findViewById(R.id.lv_coupon);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		pull(lv, true);
		assertEquals(11, lv.getAdapter().getCount());
		// back from another screen: the list is fetched again from the first page
		c.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 10);
		// A header pull reloads page one, so the count stays at 10.
		pull(lv, false);
		assertEquals(10, lv.getAdapter().getCount());
		// Row 0 shows price, name, sold count and buy price, and row 3 has no sold count field
		// read.
		assertEquals("¥30|洗车代金券|120|25元|", row(lv, 0, R.id.tv_money, R.id.tv_couponName, R.id.tv_hasSell, R.id.tv_buymoney));
		assertEquals("¥60|精致洗车券|49.5元|", row(lv, 3, R.id.tv_money, R.id.tv_couponName, R.id.tv_buymoney));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_buyAtonce).performClick();
		// until the purchase answers, a progress dialog keeps other rows and pulls off the list
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		// The purchase answers asynchronously and then starts the pay screen.
		waitFor(() -> shadowOf(coupons).peekNextStartedActivity() != null);
		final PayCouponActivity pay = next(coupons, PayCouponActivity.class);
		assertEquals("洗车代金券", text(pay, R.id.tv_couponName));
		// The pay screen formats the 25 yuan price with two decimals.
		assertEquals("25.00元", text(pay, R.id.tv_orderMoney));
		assertTrue(((TextView) pay.findViewById(R.id.tv_orderNum)).getText().length() > 0);

		// Paying starts WXPayEntryActivity, which here answers with a cancellation dialog.
		pay.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(answer).getMessage().toString().contains("支付取消"));
		answer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Lets the dialog's click handler run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CouponActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
		// Coming back from a cancelled payment finishes both the coupon list and the pay screen.
		assertTrue(coupons.isFinishing() && pay.isFinishing());
	}
}
