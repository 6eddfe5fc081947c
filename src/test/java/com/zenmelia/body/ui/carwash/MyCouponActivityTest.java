package com.zenmelia.body.ui.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends AppRun {

	@Test
	public void myCouponsListAmountNameMemoAndNumber() {
		logIn("13800000001");
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_dollar).performClick();
		MyCouponActivity act = next(home, MyCouponActivity.class);
		assertEquals("我的代金券", text(act, R.id.tv_title));
		final ListView lv = (ListView) act.findViewById(R.id.lv_mycoupon);
		waitFor(() -> lv.getAdapter().getCount() >= 2);
		int count = lv.getAdapter().getCount();
		// the next page is empty: the rows stay as they are
		CouponActivityTest.pull(lv, true);
		assertEquals(count, lv.getAdapter().getCount());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add(CouponActivityTest.row(lv, i, R.id.tv_money, R.id.tv_couponName, R.id.tv_content, R.id.tv_password));
		}
		assertTrue(rows.toString(), rows.contains("¥100|美容代金券|适用于打蜡、镀晶等美容项目|55017362|"));
		assertTrue(rows.toString(), rows.contains("¥30|洗车代金券|适用于所有合作门店的洗车服务|83920417|"));
	}
}
