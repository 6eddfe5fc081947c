/*
 * Tests the space booking screen opened from a car park's space list: choosing a car, picking the
 * end on wheel popups, the hour total, submitting to the order payment screen, and the messages
 * for a missing or too early end. wheels sets the popup wheels, and minutes turns shown times into
 * minute counts for the expected totals.
 */
package com.zenmelia.body.ui.predetermine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.ui.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PredeterActivityTest extends BookingRun {

	/** Opens the booking screen for a space of the car park as its spaces list does. */
	PredeterActivity open(String builderId, String positionNo) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("builderId", builderId);
		data.put("builderName", "小区");
		PredeterListActivity list = Robolectric.buildActivity(PredeterListActivity.class,
				new Intent().putExtra("data", data)).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_predeterlist);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((CarPositionVo) lv.getAdapter().getItem(i)).getPositionNo().equals(positionNo)) {
				// Clicking the button of a freshly built row opens the booking screen; every row
				// with this number is clicked.
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_predeter).performClick();
			}
		}
		return next(list, PredeterActivity.class);
	}

	static void wheels(int... items) {
		// Two items set hour and minute, three set year, month and day, and then the popup is
		// confirmed. The asserts show that hour item i is hour i+1, so wheels(9, 0) gives 10:00
		// and wheels(22, 59) gives 23:59.
		int[] ids = items.length == 2 ? new int[] { R.id.time, R.id.minute } : new int[] { R.id.year, R.id.month, R.id.day };
		for (int i = 0; i < items.length; i++) {
			((WheelView) popup(ids[i])).setCurrentItem(items[i]);
		}
		popup(R.id.tv_sure).performClick();
	}

	static long minutes(String time) throws Exception {
		// Strings longer than five characters are read as a date and time, shorter ones as a time
		// of day; dividing by 60000 gives whole minutes, so subtracting two results gives a span
		// in minutes.
		return new SimpleDateFormat(time.length() > 5 ? "yyyy-MM-dd HH:mm" : "HH:mm").parse(time).getTime() / 60000;
	}

	@Test
	public void bookingUsesThePickedCarAndTheWheelsEnd() throws Exception {
		String[] cars = newMemberWithCars("沪K11111", "沪K22222");
		final PredeterActivity act = open("b4", "D-001");
		final TextView car = (TextView) act.findViewById(R.id.tv_stopCar), time = (TextView) act.findViewById(R.id.tv_allTime);
		View page = act.getWindow().getDecorView();
		waitFor(() -> car.getText().toString().equals("沪K11111"));
		assertEquals("小区", text(page, R.id.tv_village));
		act.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.ll_stopCar).performClick();
		assertEquals("1", shadowOf(act).getNextStartedActivity().getSerializableExtra("data"));
		// The picker is answered with result code 1 and the chosen car's id and plate, and the car
		// text then shows that plate.
		shadowOf(act).receiveResult(new Intent(act, com.zenmelia.body.ui.cars.CarNumberActivity.class), 1,
				new Intent().putExtra("carId", cars[1]).putExtra("carNo", "沪K22222"));
		assertEquals("沪K22222", car.getText().toString());

		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 2);
		act.findViewById(R.id.ll_endDay).performClick();
		// The year item is the offset from this year, which is 0 except across a year end; the
		// month item is zero-based and the day item is the date minus one.
		wheels(end.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DATE) - 1);
		act.findViewById(R.id.ll_endTime).performClick();
		wheels(9, 0);
		waitFor(() -> time.getText().length() > 0);
		String begin = text(page, R.id.tv_startDate) + " " + text(page, R.id.tv_startTime);
		String finish = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + " 10:00";
		// Adding 59 before dividing rounds a partial hour up: a span of 90 minutes gives (90 + 59)
		// / 60 = 2 hours.
		assertEquals("(共计" + (minutes(finish) - minutes(begin) + 59) / 60 + "小时)", time.getText().toString());

		act.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		PositionLendDetailsVo order = (PositionLendDetailsVo) pay.getSerializableExtra("data");
		assertEquals("沪K22222", order.getCarNo());
		assertEquals(finish, order.getLendEndTime());
	}

	@Test
	public void priceRequestTimesFollowTheSpacesLendType() throws Exception {
		newMemberWithCars("沪K33333");
		final View day = open("b1", "A-007").getWindow().getDecorView();
		waitFor(() -> text(day, R.id.tv_stopCar1).length() > 0);
		day.findViewById(R.id.ll_endTime1).performClick();
		wheels(22, 59);
		waitFor(() -> text(day, R.id.tv_allTime1).length() > 0);
		// The day-type space shows only an end time, on controls whose ids end in 1; its total
		// runs from the start time to 23:59, rounded up to whole hours.
		long hours = (minutes("23:59") - minutes(text(day, R.id.tv_startTime1)) + 59) / 60;
		assertEquals("(共计" + hours + "小时)", text(day, R.id.tv_allTime1));

		final View span = open("b2", "B-004").getWindow().getDecorView();
		waitFor(() -> text(span, R.id.tv_stopCar).length() > 0);
		span.findViewById(R.id.ll_endDay).performClick();
		wheels(0, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE) - 1);
		String start = text(span, R.id.tv_startTime);
		assertEquals(text(span, R.id.tv_startDate), text(span, R.id.tv_endDate)); // the year wheel starts at this year
		span.findViewById(R.id.ll_endTime).performClick();
		// The hour item is the start hour minus one and the minute item is the start minute, so
		// the end equals the start; for example, 14:30 gives wheels(13, 30). An end equal to the
		// start is rejected.
		wheels(Integer.parseInt(start.substring(0, 2)) - 1, Integer.parseInt(start.substring(3)));
		assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
	}
}
