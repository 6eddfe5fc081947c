/*
 * Helpers for the booking tests: a newly logged-in member with cars, a booking made through the
 * order endpoint, and a list row found by its order number.
 */
package com.zenmelia.body.ui.predetermine;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** Booking tests' own records, made through the server replacement's endpoints. */
public class BookingRun extends AppRun {
	static final Random random = new Random();

	/** Logs in a new member with these cars (the first is the default). */
	public static String[] newMemberWithCars(String... plates) {
		// "1391" plus a random seven-digit number from 1000000 to 9999999 gives an 11-digit phone
		// number.
		return memberWithCars("1391" + (1000000 + random.nextInt(9000000)), plates);
	}

	/** Books a space (27): one hour, 2-10 days ahead. */
	public static PositionLendDetailsVo book(String position, String car) {
		// Takes whole minutes now, adds 48 to 239 hours, and converts back to milliseconds; if
		// nextInt gives 0, the booking starts exactly two days after the current minute.
		return book(position, car, (System.currentTimeMillis() / 60000 + (2 * 24 + random.nextInt(8 * 24)) * 60) * 60000);
	}

	public static PositionLendDetailsVo book(String position, String car, long begin) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JsonObject booking = call("/m/carPosition/orderCarPosition", "positionId", position, "memberId", me(), "carId", car,
				"lendBeginTime", f.format(new Date(begin)), "lendEndTime", f.format(new Date(begin + 3600000)));
		return new Gson().fromJson(booking, PositionLendDetailsVo.class);
	}

	public static View row(ListView lv, String orderNum) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A fresh view is built for each position, so the search does not depend on which rows
			// the ListView has laid out; if nothing matches, the test fails with the order number.
			View v = lv.getAdapter().getView(i, null, lv);
			if (text(v, R.id.tv_orderNum).equals(orderNum)) {
				return v;
			}
		}
		throw new AssertionError("no row " + orderNum);
	}
}
