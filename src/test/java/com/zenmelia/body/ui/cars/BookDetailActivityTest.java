/*
 * Opens my spaces from the launcher menu, switches to the published tab and opens the booking
 * details of space A-001. It reads the first booker's mobile straight from the adapter. It then
 * checks three things: the row shows that number masked, the call popup shows it whole, and
 * confirming the popup dials it.
 */
package com.zenmelia.body.ui.cars;

import static com.zenmelia.body.ui.cars.MyCarPosActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends AppRun {

	@Test
	public void whoBookedMyPublishedSpaceAndCallThem() {
		logIn("13800000001");
		MyCarPosActivity mine = mySpaces(R.id.ll_carstop);
		mine.findViewById(R.id.ll_publish).performClick();
		settle();
		row(mine, R.id.lv_regist, rows(mine, "A-001")).findViewById(R.id.iv_bookdetail).performClick();
		BookDetailActivity act = next(mine, BookDetailActivity.class);
		settle();
		String phone = ((PositionLendDetailsVo) ((ListView) act.findViewById(R.id.lv_book)).getAdapter().getItem(0)).getLendMemberMobile();
		View row = row(act, R.id.lv_book, 0);
		// The row keeps characters 0 to 2 and everything from index 7 on, and puts four stars in
		// between, so an 11-character number abcdefghijk shows as abc****hijk.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(row, R.id.tv_call));
		row.findViewById(R.id.ll_call).performClick();
		assertEquals(phone, text(popup().getContentView(), R.id.tv_number));
		popSure();
		Intent dial = shadowOf(act).getNextStartedActivity();
		// Action and data are joined into one string, so a single assertion checks both the
		// ACTION_CALL action and the tel: URI carrying the unmasked number.
		assertEquals(Intent.ACTION_CALL + " tel:" + phone, dial.getAction() + " " + dial.getDataString());
	}
}
