/*
 * Checks the payment result screen: how a pay click reaches it, the message it shows, and which
 * screen its neutral button leads to for a new order, a failed payment and a paid order opened
 * from its detail. The static fields weixin and id on EmptyApplication carry values between
 * screens, so tests set or check them directly.
 */
package com.zenmelia.body.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.ui.myaccount.PayActivity;
import com.zenmelia.body.ui.predetermine.AllPredetermineActivity;
import com.zenmelia.body.ui.predetermine.BookingRun;
import com.zenmelia.body.ui.predetermine.OrderDetailActivity;
import com.zenmelia.body.ui.predetermine.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends BookingRun {

	/** Clicks the pay button, answers the stand-in's result, and returns the started screen's intent. */
	static Intent pay(final Activity act, String message) {
		act.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		// The result screen is built from the intent the pay click started, and its dialog message
		// must contain the expected words.
		WXPayEntryActivity result = next(act, WXPayEntryActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains(message));
		// The neutral button finishes the result screen, and the next intent is read from that
		// screen, not from the pay screen.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> result.isFinishing());
		return shadowOf(result).getNextStartedActivity();
	}

	@Test
	public void newOrderPaidThroughTheStandInStaysUnpaid() {
		PositionLendDetailsVo order = book("c12", newMemberWithCars("沪K66666")[0]);
		PayOrderActivity act = Robolectric.buildActivity(PayOrderActivity.class, new Intent().putExtra("data", order)).setup().get();
		assertEquals(order.getOrderNum(), text(act, R.id.tv_orderNum));
		// With the paid flag left unset, the result reads as a cancel, the bookings list comes
		// next, and the order screen is finishing.
		Intent next = pay(act, "支付取消");
		assertEquals(AllPredetermineActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void failedPaymentIsShownAndLeadsBackToTheBookings() {
		// weixin is set before the screen is built, and onResp is called directly with error code
		// -1 in place of a real payment.
		EmptyApplication.weixin = "1";
		WXPayEntryActivity act = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp error = new PayResp();
		error.errCode = -1;
		act.onResp(error);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果：支付失败", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(act::isFinishing);
		assertEquals(AllPredetermineActivity.class.getName(), next(act).getComponent().getClassName());
	}

	@Test
	public void paidOrderFromItsDetailLeadsBackToTheDetail() {
		PositionLendDetailsVo order = book("c12", newMemberWithCars("沪K77777")[0]);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("orderDetail", order);
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("data", data)).setup().get();
		final TextView btn = (TextView) detail.findViewById(R.id.tv_btn);
		waitFor(() -> btn.getText().toString().equals("支付"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_Countdown).getVisibility());
		btn.performClick();
		PayActivity pay = next(detail, PayActivity.class);
		Intent next;
		// The paid flag is cleared in finally, so a failing assertion cannot leave later tests
		// paying successfully.
		WXAPIFactory.setPaidForTest(true);
		try {
			next = pay(pay, "支付成功");
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		// After success the shared id holds the order's tid, and the reopened detail screen clears
		// it to empty once it has loaded the order.
		assertEquals(order.getTid(), EmptyApplication.id);
		final OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
		final TextView num = (TextView) again.findViewById(R.id.tv_orderNum);
		waitFor(() -> num.getText().toString().equals(order.getOrderNum()) && EmptyApplication.id.isEmpty());
		again.findViewById(R.id.tv_btn).performClick();
		HashMap<String, Object> repay = (HashMap<String, Object>) shadowOf(again).getNextStartedActivity().getSerializableExtra("data");
		assertEquals(order.getTid(), repay.get("id"));
		// Paying again from the reloaded detail passes the same order id with tag 2.
		assertEquals("2", repay.get("tag"));
	}
}
