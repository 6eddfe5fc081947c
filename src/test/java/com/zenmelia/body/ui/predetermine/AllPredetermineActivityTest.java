/*
 * Drives the bookings list screen through its tabs, checking each row's status and button and the
 * pay, delete, cancel, leave, renew and call actions against bookings made or changed in the test.
 * Every tab fills the one ListView found by R.id.lv_predetermine, so a ListView returned by tab
 * shows whichever tab was clicked last. The static helpers tab and started are also used by the
 * order detail tests, and started consumes the intent it reads.
 */
package com.zenmelia.body.ui.predetermine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.PredetermineAdapter;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.ui.myaccount.PayActivity;
import com.zenmelia.body.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AllPredetermineActivityTest extends BookingRun {

	/** Clicks a tab once no loading dialog covers the screen, and waits for its rows (any, when rows < 0). */
	static ListView tab(AllPredetermineActivity act, int tab, final int rows) {
		// A dialog still showing covers the tabs, so the click waits until the latest dialog is
		// gone or hidden.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		act.findViewById(tab).performClick();
		final ListView lv = (ListView) act.findViewById(R.id.lv_predetermine);
		waitFor(() -> rows < 0 ? lv.getAdapter().getCount() > 0 : lv.getAdapter().getCount() == rows);
		return lv;
	}

	/**
	 * Reads and removes the next intent that act started, fails unless it targets cls, and returns
	 * its data extra as a map; if no intent was started, the call fails on null.
	 */
	static HashMap<String, Object> started(android.app.Activity act, Class<?> cls) {
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return (HashMap<String, Object>) next.getSerializableExtra("data");
	}

	@Test
	public void myBookingsByTabPayDeleteAndCall() {
		// A fresh member makes the counts exact: it owns just the two bookings made here, and one
		// of them is cancelled at once.
		String car = newMemberWithCars("沪K44444")[0];
		PositionLendDetailsVo gone = book("c12", car), due = book("c12", car);
		call("/m/carPosition/cancelMyLendCarPosition", "tid", gone.getTid(), "memberId", me());
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_mybook).performClick();
		final AllPredetermineActivity act = Robolectric.buildActivity(AllPredetermineActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		ListView all = tab(act, R.id.ll_all, 2);
		assertEquals("已取消", text(row(all, gone.getOrderNum()), R.id.tv_status));
		act.findViewById(R.id.ll_approch).performClick();
		all.layout(0, 0, all.getWidth(), all.getHeight() + 1); // the list lays out before the tab's answer
		tab(act, R.id.ll_approch, 0);

		// a booking to pay opens payment only while it is younger than 5 minutes
		final ListView lv = tab(act, R.id.ll_willpay, 1);
		// The adapter's own item is changed, so the row's click sees the new time. 301000 ms puts
		// the creation 5 minutes and 1 second back, just past the limit, and restoring the time
		// later lets payment open.
		PositionLendDetailsVo booking = (PositionLendDetailsVo) lv.getAdapter().getItem(0);
		String made = booking.getCreateTime();
		booking.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 301000)));
		View row = row(lv, due.getOrderNum());
		row.findViewById(R.id.tv_btnStatus).performClick();
		assertEquals("支付超时，该订单已失效", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		booking.setCreateTime(made);
		row.findViewById(R.id.tv_btnStatus).performClick();
		HashMap<String, Object> pay = started(act, PayActivity.class);
		assertEquals("5", pay.get("tag"));
		assertEquals(due.getTid(), ((PositionLendDetailsVo) pay.get("orderDtail")).getTid());

		// The cancelled booking is the only row on the ended tab; its button deletes it once the
		// popup is confirmed, and the shared list then empties.
		row = row(tab(act, R.id.ll_noApproch, 1), gone.getOrderNum());
		assertEquals("删除", text(row, R.id.tv_btnStatus));
		row.findViewById(R.id.tv_btnStatus).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 0);

		// The service number arrives on its own, so the call is made only once it is known, and
		// the dial intent carries it as a tel: URI.
		waitFor(() -> act.getServicePhone() != null);
		act.findViewById(R.id.tv_right).performClick();
		popup(R.id.tv_sure).performClick();
		assertEquals("tel:" + act.getServicePhone(), shadowOf(act).getNextStartedActivity().getData().toString());
	}

	@Test
	public void renewingAnOvertimeOneOpensPaymentOfTheFee() {
		logIn("13800000001");
		final AllPredetermineActivity act = Robolectric.buildActivity(AllPredetermineActivity.class).setup().get();
		row(tab(act, R.id.ll_hasenter, -1), "20150901100006").findViewById(R.id.tv_btnStatus).performClick();
		// peek leaves the intent in place, so started can check and consume it while the same
		// intent then opens the payment screen.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent next = shadowOf(act).peekNextStartedActivity();
		HashMap<String, Object> data = started(act, PayActivity.class);
		assertEquals("6", data.get("tag"));
		assertEquals("k6", data.get("addPayDetailsId"));
		final PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
		assertEquals(((PositionLendDetailsVo) data.get("renew")).getOrderMoney() + "元", text(pay.getWindow().getDecorView(), R.id.tv_money));
		pay.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("com.zenmelia.body.wxapi.WXPayEntryActivity", shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("6", com.zenmelia.body.EmptyApplication.weixin);
	}

	@Test
	public void cancellingShowsTheRefundNoticeAndConfirmingLeavingEndsTheBooking() {
		logIn("13800000001");
		// This booking starts 30 minutes from now and is marked paid in the stored records, so it
		// is the one row left on the approaching tab after the other order is cancelled.
		PositionLendDetailsVo soon = book("c4", "car1", System.currentTimeMillis() + 1800000);
		stored("bookings", soon.getTid()).addProperty("isPay", "1");
		ActivityController<AllPredetermineActivity> c = Robolectric.buildActivity(AllPredetermineActivity.class).setup();
		final AllPredetermineActivity act = c.get();
		final ListView lv = tab(act, R.id.ll_approch, 2);
		PullToRefreshView more = (PullToRefreshView) act.findViewById(R.id.listview);
		more.footerRefreshing(); // a further page, empty: the reloads below start from the first page again
		settle();
		row(lv, "20150901100001").findViewById(R.id.tv_btnStatus).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(RefundTipsActivity.class, shadowOf(act).getNextStartedActivity()).setup();
		// Pausing and resuming the list screen makes it load the approaching tab again.
		c.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		View row = row(lv, soon.getOrderNum());
		assertEquals("确认离场", text(row, R.id.tv_btnStatus));
		more.footerRefreshing();
		settle();
		row.findViewById(R.id.tv_btnStatus).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		ListView ended = tab(act, R.id.ll_noApproch, -1);
		assertEquals("已退款", text(row(ended, "20150901100001"), R.id.tv_status));
		assertEquals("已完成", text(row(ended, soon.getOrderNum()), R.id.tv_status));
	}

	/** The row's status and button for each (orderType, isParking, canCancelOrder). */
	@Test
	public void eachStateShowsItsButton() {
		// Each entry is read by position: the first character is orderType, the second isParking,
		// the third canCancelOrder, and the rest is the expected status text followed by the
		// button text when the button shows. For example, "201场外退订" gives orderType 2, isParking 0
		// and canCancelOrder 1, and the row's texts must join to "场外退订".
		String[] states = { "100待支付支付", "201场外退订", "202场外确认离场", "210场内", "610已超时续费", "300已完成删除", "400已取消删除", "500已退款删除" };
		ArrayList<PositionLendDetailsVo> list = new ArrayList<PositionLendDetailsVo>();
		for (String s : states) {
			// Gson accepts this loosely written JSON, with its unquoted keys and single-quoted
			// empty times, because its fromJson reader is lenient.
			list.add(new Gson().fromJson("{orderType:" + s.charAt(0) + ",isParking:" + s.charAt(1) + ",canCancelOrder:" + s.charAt(2)
					+ ",lendBeginTime:'',lendEndTime:''}", PositionLendDetailsVo.class));
		}
		PredetermineAdapter adapter = new PredetermineAdapter(RuntimeEnvironment.getApplication(), list);
		for (int i = 0; i < states.length; i++) {
			View row = adapter.getView(i, null, null);
			TextView btn = (TextView) row.findViewById(R.id.tv_btnStatus);
			assertEquals(states[i].substring(3), text(row, R.id.tv_status) + (btn.getVisibility() == View.VISIBLE ? btn.getText() : ""));
		}
		// a recycled row bound to an order that no state covers keeps nothing of the order before
		list.add(new Gson().fromJson("{orderType:6,isParking:0,lendBeginTime:'',lendEndTime:''}", PositionLendDetailsVo.class));
		// The convert view is the row made for "201", whose button shows. orderType 6 with
		// isParking 0 matches no entry above, since "610" needs isParking 1.
		View row = adapter.getView(list.size() - 1, adapter.getView(1, null, null), null);
		assertEquals("", text(row, R.id.tv_status));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_btnStatus).getVisibility());
	}
}
