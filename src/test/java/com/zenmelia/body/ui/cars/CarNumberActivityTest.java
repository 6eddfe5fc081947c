/*
 * Tests the car list reached from the launcher's car menu: which car is marked as the default, how
 * marking another car moves that mark, paging by pull-up, refetching on resume, and handing a
 * tapped car back when the list is started in pick mode. CarsInfoActivityTest imports the static
 * helpers openMyCars, plates and tapRow to reach this list and read it back after a car is edited.
 */
package com.zenmelia.body.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.MemberCarInfo;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarNumberActivityTest extends AppRun {

	/** Launcher menu "车辆信息" → my cars, once its list shows this many cars. */
	static ActivityController<CarNumberActivity> openMyCars(int cars) {
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_carinfor).performClick();
		// Under Robolectric the launcher's click only records the intent, so the list activity is
		// built by hand from that recorded intent.
		ActivityController<CarNumberActivity> c = Robolectric.buildActivity(CarNumberActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// Loading finishes later, so waiting for the exact count hands callers a list whose first
		// page is fully shown.
		waitFor(() -> plates(c.get()).size() == cars);
		return c;
	}

	/** The plates the list shows, "*" after the one marked as default. */
	static List<String> plates(CarNumberActivity act) {
		ListView lv = (ListView) act.findViewById(R.id.lv_carNumber);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh through the adapter with no recycled view, so its text and
			// selected state follow the current data even for rows the ListView never drew.
			View row = lv.getAdapter().getView(i, null, lv);
			l.add(((TextView) row.findViewById(R.id.tv_carNum)).getText() + (row.findViewById(R.id.iv_select).isSelected() ? "*" : ""));
		}
		return l;
	}

	/** Taps a row the way the user does; returns the screen it starts. */
	static Intent tapRow(CarNumberActivity act, int position) {
		ListView lv = (ListView) act.findViewById(R.id.lv_carNumber);
		// performItemClick runs the list's item-click listener as a real tap would; the id
		// argument just reuses the position. The result is null when the tap starts no screen, as
		// in pick mode.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void listMarksTheDefaultAndAnotherMarkMakesThatCarTheDefault() {
		memberWithCars("13900007101", "沪A71011", "沪A71012");
		CarNumberActivity act = openMyCars(2).get();
		assertEquals(Arrays.asList("沪A71011*", "沪A71012"), plates(act));
		ListView lv = (ListView) act.findViewById(R.id.lv_carNumber);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_select).performClick();
		waitFor(() -> plates(act).equals(Arrays.asList("沪A71011", "沪A71012*")));
	}

	@Test
	public void pullUpAddsTheNextPageAndComingBackReloadsWithoutRepeats() {
		// Eleven plates, 沪A710710 to 沪A710720: one more than the ten the first page shows, so the
		// eleventh appears only once the second page loads.
		String[] plates = new String[11];
		for (int i = 0; i < plates.length; i++) {
			plates[i] = "沪A7107" + (10 + i);
		}
		memberWithCars("13900007107", plates);
		ActivityController<CarNumberActivity> c = openMyCars(10);
		((PullToRefreshView) c.get().findViewById(R.id.listview)).footerRefreshing();
		waitFor(() -> plates(c.get()).size() == 11);
		assertEquals("沪A710720", plates(c.get()).get(10));
		// back from a car's screen: the list is fetched again from the first page
		c.pause().resume();
		waitFor(() -> plates(c.get()).size() == 10);
		// marking a car of the second page as the default reloads from the first page too
		((PullToRefreshView) c.get().findViewById(R.id.listview)).footerRefreshing();
		waitFor(() -> plates(c.get()).size() == 11);
		ListView lv = (ListView) c.get().findViewById(R.id.lv_carNumber);
		lv.getAdapter().getView(10, null, lv).findViewById(R.id.iv_select).performClick();
		// After this reload the list is back to ten rows, and the first row, which held the
		// default mark before, no longer carries it.
		waitFor(() -> plates(c.get()).size() == 10 && !plates(c.get()).get(0).endsWith("*"));
	}

	@Test
	public void pickModeReturnsTheTappedCarToTheBooking() {
		memberWithCars("13900007106", "沪A71061", "沪A71062");
		// as PredeterActivity starts it: startActivityForResult(CarNumberActivity.class, "1", 1)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarNumberActivity.class).putExtra("data", (Serializable) "1");
		CarNumberActivity act = Robolectric.buildActivity(CarNumberActivity.class, intent).setup().get();
		waitFor(() -> plates(act).size() == 2);
		MemberCarInfo car = (MemberCarInfo) ((ListView) act.findViewById(R.id.lv_carNumber)).getAdapter().getItem(1);
		// In pick mode the tap starts no screen. Instead the activity finishes with result code 1
		// and puts the tapped car's plate and tid in the result as carNo and carId.
		assertNull(tapRow(act, 1));
		assertTrue(act.isFinishing());
		assertEquals(1, shadowOf(act).getResultCode());
		assertEquals("沪A71062", shadowOf(act).getResultIntent().getStringExtra("carNo"));
		assertEquals(car.getTid(), shadowOf(act).getResultIntent().getStringExtra("carId"));
	}
}
