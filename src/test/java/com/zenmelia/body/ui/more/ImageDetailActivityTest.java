/*
 * Robolectric tests of the parking-space detail screen, opened by tapping a space on a map image.
 * The two static helpers let other tests open the detail from any intent, wait for its book button
 * and read the intent that booking starts. One test gets there through a downloaded offline map
 * and expects a booking hand-off that carries the space. The other uses the online map and checks
 * the redirects for a member without a car and for a logged-out user.
 */
package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.ui.cars.CarsInfoActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.ui.predetermine.PredeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest extends AppRun {

	/**
	 * Returns only after the book button is visible, which the tests take as the sign that the
	 * detail has loaded.
	 */
	static ImageDetailActivity open(Intent detail) {
		final ImageDetailActivity act = Robolectric.buildActivity(ImageDetailActivity.class, detail).setup().get();
		waitFor(() -> act.findViewById(R.id.tv_book).getVisibility() == View.VISIBLE);
		return act;
	}

	static Intent book(ImageDetailActivity act) {
		act.findViewById(R.id.tv_book).performClick();
		// getNextStartedActivity takes the intent off the shadow's list, so each call returns the
		// intent that its own tap started; the second test relies on this when it books twice.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void aTapOnASpaceOfAnOfflineMapShowsItAndBooksIt() {
		logIn("13800000001");
		// Reuses the offline map helpers: open the map list, download Shanghai's entry at index 3,
		// then tap its downloaded row to open the map image.
		MoreBuildParkActivity maps = MoreBuildParkActivityTest.openMaps();
		MoreBuildParkActivityTest.download(maps, MoreBuildParkActivityTest.SH, 3);
		MoreBuildParkActivityTest.tap(MoreBuildParkActivityTest.more(maps), MoreBuildParkActivityTest.SH, 3);
		CarImageActivity map = next(maps, CarImageActivity.class);

		// The point 70,100 on the map image is where the tests expect a space; the returned intent
		// opens its detail.
		ImageDetailActivity act = open(CarImageActivityTest.tap(map, 70, 100));
		assertEquals("外滩小区车库", text(act, R.id.tv_name));
		assertEquals("D-001", text(act, R.id.tv_num));
		// The period shows a start and an end, each as year-month-day hour:minute, joined by a
		// hyphen.
		assertTrue(text(act, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		Intent next = book(act);
		assertEquals(PredeterActivity.class.getName(), next.getComponent().getClassName());
		// The booking intent carries a HashMap under "data", whose carpositionVo is the tapped
		// space.
		CarPositionVo vo = (CarPositionVo) ((HashMap<?, ?>) next.getSerializableExtra("data")).get("carpositionVo");
		assertEquals("c16", vo.getTid());
		assertTrue(Double.parseDouble(vo.getHourPrice()) > 0);
	}

	@Test
	public void bookingWithoutACarAddsOneAndLoggedOutLogsIn() {
		logIn("13900009417");
		ImageDetailActivity act = open(CarImageActivityTest.tap(CarImageActivityTest.online(), 70, 100));
		Intent next = book(act);
		assertEquals(CarsInfoActivity.class.getName(), next.getComponent().getClassName());
		// Booking without a car sends the member to the car form with "addnew" set to "1".
		assertEquals("1", ((HashMap<?, ?>) next.getSerializableExtra("data")).get("addnew"));
		// Clearing the user data stands for being logged out; the same tap then leads to login.
		act.setUserData(null);
		assertEquals(LoginActivity.class.getName(), book(act).getComponent().getClassName());
	}
}
