/*
 * Tests for CarWashActivity, the store detail screen. It is opened either from a store card's
 * detail link or with a hand-built map holding info and name. The tests check the header texts,
 * the service sections, the phone popup that leads to a call, the route dialog that leads to
 * NavigationActivity, and a banner tap that opens the detail again. open waits until the address
 * is filled, which shows the store reply has been bound. section flattens one service container
 * into "name:info;" text, or "gone" when the section is hidden.
 */
package com.zenmelia.body.ui.carwash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CarWashActivityTest extends AppRun {

	private static CarWashActivity open(Intent intent) {
		// setup runs the whole create-to-resume lifecycle, and the detail request starts from it.
		final CarWashActivity act = Robolectric.buildActivity(CarWashActivity.class, intent).setup().get();
		// The address is empty until the store reply arrives, so a non-empty address means the
		// screen is filled.
		waitFor(() -> ((TextView) act.findViewById(R.id.tv_address)).getText().length() > 0);
		return act;
	}

	private static CarWashActivity open(String tid) {
		// Both the info and name entries carry the store tid; the map goes in as the Serializable
		// "data" extra.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("info", tid);
		map.put("name", tid);
		return open(new Intent().putExtra("data", map));
	}

	/** The service names listed in a section's container, or "gone" when the section is hidden. */
	private static String section(CarWashActivity act, int section, int items) {
		// Only the section wrapper's visibility is checked, and a hidden section's items are never
		// read.
		if (act.findViewById(section).getVisibility() != View.VISIBLE) {
			return "gone";
		}
		ViewGroup g = (ViewGroup) act.findViewById(items);
		String s = "";
		for (int i = 0; i < g.getChildCount(); i++) {
			// For example, a wax row adds "打蜡:全车手工打蜡;".
			s += text(g.getChildAt(i), R.id.tv_name) + ":" + text(g.getChildAt(i), R.id.tv_info) + ";";
		}
		return s;
	}

	@Test
	public void storeDetailCallsAndNavigates() {
		StoreActivity stores = StoreActivityTest.openStores();
		// Card 0 is the store numbered "1." on the store map.
		StoreActivityTest.card(stores, 0).findViewById(R.id.tv_cardetail).performClick();
		CarWashActivity act = open(shadowOf(stores).getNextStartedActivity());
		assertEquals("门店详情", text(act, R.id.tv_title));
		assertEquals("福州路汽车美容店", text(act, R.id.tv_storeName));
		assertEquals("黄浦区福州路120号", text(act, R.id.tv_address));
		assertEquals("营业时间  08:00-21:00", text(act, R.id.tv_openTime));
		assertEquals("021-63210001", text(act, R.id.tv_phone));
		assertEquals(2, ((ViewGroup) act.findViewById(R.id.ll_dots)).getChildCount());
		assertEquals("标准洗车:外观清洗、轮毂清洁、内饰吸尘;精致洗车:标准洗车加仪表台护理;", section(act, R.id.ll_washing, R.id.ll_wash));

		act.findViewById(R.id.ll_phone).performClick();
		View pop = popup().getContentView();
		assertEquals("021-63210001", text(pop, R.id.tv_number));
		// Confirming the popup starts an ACTION_CALL to the number shown.
		pop.findViewById(R.id.tv_sure).performClick();
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63210001", call.getDataString());

		act.findViewById(R.id.ll_map).performClick();
		// The map link asks for confirmation first; the positive button starts the route.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper, so the navigation start is queued before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent route = shadowOf(act).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		// The route extra carries the store's latitude as a string under latendPoint.
		assertEquals("31.2318", ((HashMap<?, ?>) route.getSerializableExtra("data")).get("latendPoint"));

		// a tap on the banner opens the store's detail again
		View banner = act.findViewById(R.id.bp_homebanner);
		// A down and an up at the same point 10 ms apart count as a tap on the banner.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("福州路汽车美容店", text(open(shadowOf(act).getNextStartedActivity()), R.id.tv_storeName));
	}

	@Test
	public void serviceRowsFollowTheirType() {
		// Each store lists services of different types; a type goes to its own section, and a
		// section with no services stays gone.
		CarWashActivity act = open("s1");
		assertEquals("gone", section(act, R.id.ll_impLooks, R.id.ll_butiff));
		assertEquals("打蜡:全车手工打蜡;", section(act, R.id.ll_impLooks1, R.id.ll_butiff1));
		assertEquals("gone", section(act, R.id.ll_washing1, R.id.ll_wash1));
		assertEquals("机油更换:含机滤;", section(act, R.id.ll_maintenance2, R.id.ll_tenance2));
		act = open("s2");
		assertEquals("镀晶:漆面镀晶，保持一年;内饰清洗:座椅、顶棚深度清洁;", section(act, R.id.ll_impLooks, R.id.ll_butiff));
		assertEquals("快速洗车:15分钟外观清洗;", section(act, R.id.ll_washing1, R.id.ll_wash1));
		assertEquals("gone", section(act, R.id.ll_maintenance1, R.id.ll_tenance1));
		// With one of the second group's sections gone, the ll_three row is hidden too.
		assertEquals(View.GONE, act.findViewById(R.id.ll_three).getVisibility());
		act = open("s3");
		assertEquals("标准洗车:外观清洗、内饰吸尘;", section(act, R.id.ll_washing, R.id.ll_wash));
		assertEquals("gone", section(act, R.id.ll_impLooks, R.id.ll_butiff));
		assertEquals(View.GONE, act.findViewById(R.id.ll_two).getVisibility());
	}
}
