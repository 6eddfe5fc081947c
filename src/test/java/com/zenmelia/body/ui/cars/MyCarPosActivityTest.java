/*
 * Tests the my-spaces screen, where one list, lv_regist, is refilled by the registered, published
 * and unpublished tabs. The other tests in this package import its static helpers. mySpaces opens
 * the screen from the launcher. row and rows find a row by position or by space number. popSure
 * confirms the open popup, and toast reads the latest toast. The second test covers paging, going
 * back to the first page on resume and on a tab switch, and the confirm popups before a
 * publication is cancelled or a space is deleted.
 */
package com.zenmelia.body.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyCarPosActivityTest extends AppRun {

	/** "我的车位" opened from the launcher's menu (ll_carstop, tag 1) or its publish button (bt_sendnotice, tag 2). */
	static MyCarPosActivity mySpaces(int button) {
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(button).performClick();
		MyCarPosActivity act = next(map, MyCarPosActivity.class);
		// Callers read rows right after this returns, so the screen is settled first.
		settle();
		return act;
	}

	static View row(Activity act, int list, int position) {
		ListView lv = (ListView) act.findViewById(list);
		// The row is built fresh from the adapter, so it reflects the current data even if the
		// ListView has not laid it out.
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Returns the index of the first space with this number, or -1 if there is none; the last test
	 * uses -1 to show that a deleted space is gone.
	 */
	static int rows(Activity act, String positionNo) {
		ListView lv = (ListView) act.findViewById(R.id.lv_regist);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((CarPosition) lv.getAdapter().getItem(i)).getPositionNo().equals(positionNo))
				return i;
		return -1;
	}

	static void popSure() {
		popup(R.id.tv_sure).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void publishedSpaceWithoutTimesShowsNone() {
		logIn("13800000001");
		// Blank begin and end times on stored space c1 must show as a single dash in the rental
		// time column.
		stored("positions", "c1").addProperty("releaseBeginTime", "");
		stored("positions", "c1").addProperty("releaseEndTime", "");
		MyCarPosActivity act = mySpaces(R.id.ll_carstop);
		act.findViewById(R.id.ll_publish).performClick();
		settle();
		assertEquals("-", text(row(act, R.id.lv_regist, 0), R.id.tv_rentalTime));
	}

	@Test
	public void tabsStartFromTheirFirstPageAndDeleteAndCancelAskFirst() {
		logIn("13800000002");
		// Adds spaces c5 and c6 and publishes c6 as a long rent, bringing the member to eleven
		// spaces, one more than a page holds.
		for (String c : new String[] { "c5", "c6" })
			call("/m/carPosition/regeditCarPosition", "ownerName", "李娜", "ownerTelephone", "13800000002", "positionNoId", c, "memberId", "m2");
		call("/m/carPosition/publishCarPosition", "positionNoId", "c6", "memberId", "m2", "lendType", "1", "releasePeriod", "周一",
				"releaseBeginTime", "08:00", "releaseEndTime", "20:00");
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_carstop).performClick();
		// The controller is kept rather than only its activity, so the test can pause and resume
		// the screen later.
		ActivityController<MyCarPosActivity> c = Robolectric.buildActivity(MyCarPosActivity.class, next(home)).setup();
		MyCarPosActivity act = c.get();
		settle();
		final ListView lv = (ListView) act.findViewById(R.id.lv_regist);
		PullToRefreshView pull = (PullToRefreshView) act.findViewById(R.id.listview);
		assertEquals(10, lv.getAdapter().getCount()); // 9 published + 2 new: the first page
		pull.footerRefreshing();
		waitFor(() -> lv.getAdapter().getCount() == 11);
		c.pause().resume(); // back from another screen: the registered tab from its first page
		waitFor(() -> lv.getAdapter().getCount() == 10);
		pull.footerRefreshing();
		waitFor(() -> lv.getAdapter().getCount() == 11);

		act.findViewById(R.id.ll_publish).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 10); // the published tab from its first page
		row(act, R.id.lv_regist, rows(act, "A-006")).findViewById(R.id.iv_edit).performClick();
		// Editing a published space passes flag "0" in the data map; the later publish of an
		// unpublished space must not carry it over.
		assertEquals("0", ((HashMap<?, ?>) shadowOf(act).getNextStartedActivity().getSerializableExtra("data")).get("flag"));
		row(act, R.id.lv_regist, rows(act, "A-006")).findViewById(R.id.iv_cancelpublish).performClick();
		assertEquals("是否取消发布？", text(popup().getContentView(), R.id.tv_number));
		popSure();
		settle();
		assertEquals("取消发布成功", toast());
		// Cancelling one publication takes the published tab from ten rows to nine.
		assertEquals(9, lv.getAdapter().getCount());

		// Publishing an unpublished space after editing a published one starts a fresh form.
		act.findViewById(R.id.ll_unpublish).performClick();
		settle();
		row(act, R.id.lv_regist, rows(act, "A-005")).findViewById(R.id.iv_publish).performClick();
		assertFalse(((HashMap<?, ?>) shadowOf(act).getNextStartedActivity().getSerializableExtra("data")).containsKey("flag"));

		act.findViewById(R.id.ll_regist).performClick();
		settle();
		pull.footerRefreshing();
		// The second page is loaded first, so the reload from page one can be seen: eleven rows
		// drop to ten, and A-005 is no longer found.
		waitFor(() -> lv.getAdapter().getCount() == 11);
		row(act, R.id.lv_regist, rows(act, "A-005")).findViewById(R.id.ll_delete).performClick();
		assertEquals("是否删除车位？", text(popup().getContentView(), R.id.tv_number));
		popSure();
		settle();
		assertEquals("车位删除成功", toast());
		assertEquals(10, lv.getAdapter().getCount()); // the list reloaded from its first page
		assertEquals(-1, rows(act, "A-005"));
	}
}
