/*
 * Tests the form that publishes a member's own parking space, either as a short rent between two
 * dated times or as a long rent over chosen week days with daily hours. The date and hour helpers
 * play the user on the wheel popups: each opens a field's popup, turns its wheels and confirms
 * with popSure. The first test publishes a space, edits it into a long rent and reads the stored
 * space back to check it. The second walks the form's validation messages in order.
 */
package com.zenmelia.body.ui.cars;

import static com.zenmelia.body.ui.cars.MyCarPosActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CarPosOfMineActivityTest extends AppRun {

	/** Picks a day in the date popup: the year plusYears down its list, which starts at this year (then January 1st); returns that year. */
	static String date(Activity act, int field, int plusYears) {
		act.findViewById(field).performClick();
		((WheelView) popup(R.id.year)).setCurrentItem(plusYears);
		// Month and day wheels are moved only for a later year; with plusYears 0 they stay where
		// they open, which the callers treat as today.
		if (plusYears > 0) {
			((WheelView) popup(R.id.month)).setCurrentItem(0);
			((WheelView) popup(R.id.day)).setCurrentItem(0);
		}
		popSure();
		// The year is computed from the clock, not read from the wheel, so it matches the wheel
		// only while the wheel's list starts at the current year.
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + plusYears);
	}

	/**
	 * Going by the assertions, wheel index n shows hour n+1: 9 gives 10:00, 19 gives 20:00, and 23
	 * gives 00:00.
	 */
	static void hour(Activity act, int field, int index) {
		act.findViewById(field).performClick();
		((WheelView) popup(R.id.time)).setCurrentItem(index);
		popSure();
	}

	@Test
	public void publishAShortRentThenEditItIntoALongRent() {
		logIn("13900006004");
		// Registers space c21 for this member first, so the unpublished tab has a row to publish.
		call("/m/carPosition/regeditCarPosition", "ownerName", "王芳", "ownerTelephone", "13900006004", "positionNoId", "c21", "memberId", me());
		MyCarPosActivity mine = mySpaces(R.id.bt_sendnotice); // opens on the unpublished tab
		row(mine, R.id.lv_regist, 0).findViewById(R.id.iv_publish).performClick();
		CarPosOfMineActivity act = next(mine, CarPosOfMineActivity.class);
		assertEquals("静安新苑 E-002", text(act, R.id.tv_village) + " " + text(act, R.id.tv_carNum));
		act.findViewById(R.id.iv_rent).performClick(); // short rent
		String year = date(act, R.id.ll_startDay, 1);
		assertEquals(year + "-01-01", text(act, R.id.tv_startDay)); // the list's second year: next year
		hour(act, R.id.ll_startTime, 9);
		date(act, R.id.ll_endDay, 1);
		hour(act, R.id.ll_endTime, 11);
		act.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "发布车位成功".equals(toast()));

		MyCarPosActivity after = next(act, MyCarPosActivity.class);
		after.findViewById(R.id.ll_publish).performClick();
		settle();
		row(after, R.id.lv_regist, rows(after, "E-002")).findViewById(R.id.iv_edit).performClick();
		CarPosOfMineActivity edit = next(after, CarPosOfMineActivity.class);
		assertEquals(year + "-01-01 10:00 " + year + "-01-01 12:00", text(edit, R.id.tv_startDay) + " " + text(edit, R.id.tv_startTime)
				+ " " + text(edit, R.id.tv_endDay) + " " + text(edit, R.id.tv_endTime));

		edit.findViewById(R.id.iv_rent).performClick(); // now a long rent: week days and daily times
		edit.findViewById(R.id.ll_setCycle).performClick();
		// Wednesday is tapped before Monday, yet the stored period lists Monday first, so the
		// saved order follows the week rather than the taps.
		popup(R.id.ll_Wednesday).performClick();
		popup(R.id.ll_Monday).performClick();
		popSure();
		hour(edit, R.id.ll_startTime1, 7);
		hour(edit, R.id.ll_endTime1, 19);
		edit.findViewById(R.id.tv_right).performClick();
		// Saving starts the next screen, so waiting for it makes sure the save is done before the
		// space is read back.
		waitFor(() -> shadowOf(edit).getNextStartedActivity() != null);
		JsonObject c = call("/m/carPosition/findCarPositionById", "modelId", "c21");
		assertEquals("1 08:00-20:00 星期一, 星期三", c.get("lendType").getAsString() + " " + c.get("releaseBeginTime").getAsString() + "-"
				+ c.get("releaseEndTime").getAsString() + " " + c.get("releasePeriod").getAsString());
	}

	@Test
	public void shortRentStartsFromNowAndEndsAfterItsStart() {
		logIn("13800000001");
		MyCarPosActivity mine = mySpaces(R.id.bt_sendnotice);
		row(mine, R.id.lv_regist, rows(mine, "A-002")).findViewById(R.id.iv_publish).performClick();
		CarPosOfMineActivity act = next(mine, CarPosOfMineActivity.class);
		act.findViewById(R.id.iv_rent).performClick();
		act.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择开始日期", toast());
		date(act, R.id.ll_startDay, 0); // today
		hour(act, R.id.ll_startTime, 23); // the wheel's last hour is midnight
		assertEquals("00:00", text(act, R.id.tv_startTime));
		date(act, R.id.ll_endDay, 1);
		hour(act, R.id.ll_endTime, 23);
		act.findViewById(R.id.tv_right).performClick();
		// Today at midnight is already past, so the start is rejected before the end is compared
		// with it.
		assertEquals("开始时间应大于等于系统当前时间", toast());
		date(act, R.id.ll_startDay, 1); // the same minute as the end
		act.findViewById(R.id.tv_right).performClick();
		// Start and end are now both January 1st of next year at 00:00; equal times are refused
		// because the end must be strictly later.
		assertEquals("结束时间应大于开始时间", toast());
	}
}
