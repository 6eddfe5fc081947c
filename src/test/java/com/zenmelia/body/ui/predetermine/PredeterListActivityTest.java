/*
 * Follows a car park card on the map screen to its list of spaces, checks one space's row, then
 * uses the row's navigation and booking buttons and checks the data each hands to the screen it
 * starts.
 */
package com.zenmelia.body.ui.predetermine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PredeterListActivityTest extends BookingRun {

	@Test
	public void cardOpensItsCarParksSpacesToNavigateOrBook() {
		logIn("13800000003");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		final ViewPager pager = (ViewPager) map.findViewById(R.id.viewpager);
		waitFor(() -> pager.getChildCount() > 0);
		View card = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The last card with this name is kept; if no card has it, card stays null.
			if (text(pager.getChildAt(i), R.id.tv_name).equals("黄浦花园")) {
				card = pager.getChildAt(i);
			}
		}
		card.findViewById(R.id.tv_mapbook).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(PredeterListActivity.class.getName(), next.getComponent().getClassName());

		final PredeterListActivity act = Robolectric.buildActivity(PredeterListActivity.class, next).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.lv_predeterlist);
		// At least three spaces are awaited before the search, and the A-004 row, built fresh from
		// the adapter, must show its release begin and end joined by a dash.
		waitFor(() -> lv.getAdapter().getCount() >= 3);
		View row = null;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			CarPositionVo c = (CarPositionVo) lv.getAdapter().getItem(i);
			if (c.getPositionNo().equals("A-004")) {
				row = lv.getAdapter().getView(i, null, lv);
				assertEquals(c.getReleaseBeginTime() + "-" + c.getReleaseEndTime(), text(row, R.id.tv_time));
			}
		}
		assertEquals("A-004号车位", text(row, R.id.tv_carPos));

		row.findViewById(R.id.tv_navigation).performClick();
		// Confirming the alert starts navigation, and the route map holds the space's latitude as
		// a string near 31.2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		HashMap<String, String> route = (HashMap<String, String>) shadowOf(act).getNextStartedActivity().getSerializableExtra("data");
		assertEquals(31.2, Double.parseDouble(route.get("latendPoint")), 0.1);

		row.findViewById(R.id.tv_predeter).performClick();
		Intent book = shadowOf(act).getNextStartedActivity();
		assertEquals(PredeterActivity.class.getName(), book.getComponent().getClassName());
		// The booking screen receives the space object itself under carpositionVo and the car park
		// name under builderName.
		HashMap<String, Object> data = (HashMap<String, Object>) book.getSerializableExtra("data");
		assertEquals("A-004", ((CarPositionVo) data.get("carpositionVo")).getPositionNo());
		assertEquals("黄浦花园", data.get("builderName"));
	}
}
