/*
 * Logs in a member, opens the messages screen from the map screen's entry, and checks its title
 * and that the message list holds no rows.
 */
package com.zenmelia.body.ui.myinformation;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest extends AppRun {

	@Test
	public void myMessagesOpensWithItsEmptyList() {
		logIn("13900000540");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_informition).performClick();
		MyInformationActivity act = next(map, MyInformationActivity.class);
		assertEquals("我的消息", text(act, R.id.tv_title));
		// The count is read from the adapter, so the check does not depend on the list having been
		// laid out.
		assertEquals(0, ((ListView) act.findViewById(R.id.lv_regist)).getAdapter().getCount());
	}
}
