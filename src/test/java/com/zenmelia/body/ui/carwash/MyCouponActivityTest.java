/*
 * Checks the member's own coupon list, reached from the launcher's ll_dollar item. It reads every
 * row's amount, name, memo and number, then seeds a second page of ticketDetails to check paging
 * and the refetch of page one on resume. Paging and row reading reuse CouponActivityTest.pull and
 * row.
 */
package com.zenmelia.body.ui.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends AppRun {

	@Test
	public void myCouponsListAmountNameMemoAndNumber() {
		logIn("13800000001");
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_dollar).performClick();
		// next(home) is the Intent the launcher item started; the controller is kept for pause and
		// resume.
		ActivityController<MyCouponActivity> c = Robolectric.buildActivity(MyCouponActivity.class, next(home)).setup();
		MyCouponActivity act = c.get();
		assertEquals("我的代金券", text(act, R.id.tv_title));
		final ListView lv = (ListView) act.findViewById(R.id.lv_mycoupon);
		// Waits for at least the two coupons the assertions look for.
		waitFor(() -> lv.getAdapter().getCount() >= 2);
		// The count is remembered so the empty footer pull can be checked against it.
		int count = lv.getAdapter().getCount();
		// the next page is empty: the rows stay as they are
		CouponActivityTest.pull(lv, true);
		assertEquals(count, lv.getAdapter().getCount());
		List<String> rows = new ArrayList<String>();
		// Rows are matched with contains, so their order does not matter; rows.toString shows all
		// of them when a check fails.
		for (int i = 0; i < count; i++) {
			rows.add(CouponActivityTest.row(lv, i, R.id.tv_money, R.id.tv_couponName, R.id.tv_content, R.id.tv_password));
		}
		assertTrue(rows.toString(), rows.contains("¥100|美容代金券|适用于打蜡、镀晶等美容项目|55017362|"));
		assertTrue(rows.toString(), rows.contains("¥30|洗车代金券|适用于所有合作门店的洗车服务|83920417|"));

		for (int i = 4; i <= 12; i++) { // a second page
			// Deep copies of td1, td4 to td12, each with its own tid.
			JsonObject d = stored("ticketDetails", "td1").deepCopy();
			d.addProperty("tid", "td" + i);
			server.state().getAsJsonArray("ticketDetails").add(d);
		}
		// The header pull first reloads page one, so the footer pull then fetches page two: 10 + 1
		// = 11 rows.
		CouponActivityTest.pull(lv, false);
		CouponActivityTest.pull(lv, true);
		assertEquals(11, lv.getAdapter().getCount());
		// back from another screen: the list is fetched again from the first page
		c.pause().resume();
		// Resuming drops the second page and shows the first 10 rows again.
		waitFor(() -> lv.getAdapter().getCount() == 10);
	}
}
