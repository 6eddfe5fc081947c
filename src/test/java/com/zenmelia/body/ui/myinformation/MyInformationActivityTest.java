package com.zenmelia.body.ui.myinformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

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
		MyInformationActivity act = Robolectric.buildActivity(MyInformationActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		assertEquals("我的消息", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(0, ((ListView) act.findViewById(R.id.lv_regist)).getAdapter().getCount());
	}
}
