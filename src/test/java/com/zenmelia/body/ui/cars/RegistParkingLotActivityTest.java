/*
 * Robolectric tests that walk the parking-space form from start to submission. They pick a region
 * in a popup wheel, a car park in SelectVillageActivity and a space in SelectParkingLotActivity,
 * then enter the owner's name and phone and check the toast and the screen that follows. Each
 * picker helper clicks the field, builds the picker from the exact Intent the form started, clicks
 * a row and hands the picker's result back with receiveResult. The calls must follow form order:
 * the region before village, because the area text is what village's picker is asked with, and
 * village before spot, because spot expects the car park id that village returned. Login, waiting,
 * popups and the seeded server records come from AppRun and the statically imported helpers.
 */
package com.zenmelia.body.ui.cars;

import static com.zenmelia.body.ui.cars.MyCarPosActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class RegistParkingLotActivityTest extends AppRun {

	/** Taps the car-park field, picks the named one in SelectVillageActivity and hands its result back; returns its id. */
	static String village(Activity act, String name) {
		// The tap makes the form start the picker; getNextStartedActivity removes that Intent from
		// the shadow's queue, so the next call sees only later starts.
		act.findViewById(R.id.ll_village).performClick();
		Intent asked = shadowOf(act).getNextStartedActivity();
		// The picker is asked with the chosen area text as its "data" extra, so the area must
		// already be set.
		assertEquals(text(act, R.id.tv_area), asked.getStringExtra("data"));
		SelectVillageActivity pick = Robolectric.buildActivity(SelectVillageActivity.class, asked).setup().get();
		// Lets the picker's car park list arrive before its rows are read.
		settle();
		ListView lv = (ListView) pick.findViewById(R.id.lv_village);
		// Every row equal to name is clicked, so the name is expected to match exactly one car
		// park.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i).equals(name))
				lv.performItemClick(null, i, i);
		// Delivers the picker's code and Intent to the form's onActivityResult, as if the picker
		// had finished and returned.
		shadowOf(act).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// This id is the "data" extra that spot later expects the space picker to receive.
		return shadowOf(pick).getResultIntent().getStringExtra("id");
	}

	/** Taps the space field, checks SelectParkingLotActivity lists the given car park's spaces, picks one and hands it back. */
	static void spot(Activity act, int field, String builderId, String positionNo) {
		// field is ll_park on the full form and ll_selectPos on the form opened from a map card.
		act.findViewById(field).performClick();
		Intent asked = shadowOf(act).getNextStartedActivity();
		// Checks that the space list is asked for the car park chosen last, not for one chosen
		// earlier.
		assertEquals(builderId, asked.getSerializableExtra("data"));
		SelectParkingLotActivity pick = Robolectric.buildActivity(SelectParkingLotActivity.class, asked).setup().get();
		ListView lv = (ListView) pick.findViewById(R.id.lv_Park);
		// The spaces load asynchronously, so the scan waits for at least one row; with none it
		// would click nothing.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((CarPosition) lv.getAdapter().getItem(i)).getPositionNo().equals(positionNo))
				lv.performItemClick(null, i, i);
		shadowOf(act).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/**
	 * Fills both fields and taps submit, so validation runs on every call and callers read the
	 * toast afterwards.
	 */
	static void owner(Activity act, String name, String phone) {
		((EditText) act.findViewById(R.id.et_name)).setText(name);
		((EditText) act.findViewById(R.id.et_phone)).setText(phone);
		act.findViewById(R.id.tv_right).performClick();
	}

	@Test
	public void registerASpaceFromMySpaces() {
		logIn("13900006001");
		MyCarPosActivity mine = mySpaces(R.id.ll_carstop);
		mine.findViewById(R.id.tv_right).performClick();
		RegistParkingLotActivity act = next(mine, RegistParkingLotActivity.class);
		settle(); // the regions (6)
		act.findViewById(R.id.ll_area).performClick();
		View district = popup(R.id.couny); // drag it one row on: 黄浦区 -> 静安区
		// At density 1 this is 41 px; the move back to y 0 then drags the wheel by just over 40
		// dp.
		float y = 40 * district.getResources().getDisplayMetrics().density + 1;
		district.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		district.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		district.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Confirms the wheel's choice so the popup writes the full region into tv_area.
		popSure();
		assertEquals("上海市上海市静安区", text(act, R.id.tv_area));
		String b5 = village(act, "静安新苑");
		spot(act, R.id.ll_park, b5, "E-002");
		spot(act, R.id.ll_park, b5, "E-002"); // picking the space again still lists that car park
		String b3 = village(act, "新闸苑");
		assertEquals("", text(act, R.id.tv_parkLot)); // another car park: its space must be picked anew
		spot(act, R.id.ll_park, b3, "C-003");
		owner(act, "王芳", "13900006001");
		// The submission answer arrives asynchronously, so the test polls for its toast.
		waitFor(() -> "已提交审核认证，认证通过后可发布".equals(toast()));

		// After a successful registration the form opens the list of the user's spaces.
		MyCarPosActivity registered = next(act, MyCarPosActivity.class);
		// rows gives a negative index until a row with that position number is present.
		waitFor(() -> rows(registered, "C-003") >= 0);
		View row = row(registered, R.id.lv_regist, rows(registered, "C-003"));
		// A newly registered space shows the approve drawable as its status icon.
		assertEquals(R.drawable.approve, shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editARegisteredSpace() {
		logIn("13800000001");
		MyCarPosActivity mine = mySpaces(R.id.ll_carstop);
		row(mine, R.id.lv_regist, rows(mine, "B-001")).findViewById(R.id.ll_edit).performClick(); // refused in audit
		RegistParkingLotActivity act = next(mine, RegistParkingLotActivity.class);
		// The title and the three prefilled fields are joined with spaces so one assertion covers
		// them all.
		assertEquals("修改车位 淮海公寓 B-001 张伟", text(act, R.id.tv_title) + " " + text(act, R.id.tv_village) + " "
				+ text(act, R.id.tv_parkLot) + " " + text(act, R.id.et_name));
		act.findViewById(R.id.ll_park).performClick();
		// getNextStartedActivity consumes the picker's Intent here, so no picker is built; only
		// its extra is checked.
		assertEquals("b2", shadowOf(act).getNextStartedActivity().getSerializableExtra("data")); // its own car park's spaces
		owner(act, "张伟强", "13800000001");
		waitFor(() -> "修改车位信息成功".equals(toast()));
		// A successful edit closes the form instead of opening another screen.
		assertTrue(act.isFinishing());
	}

	@Test
	public void withoutAFlagTheFormRegisters() {
		logIn("13900006002");
		// Built with no Intent extras, the form behaves as a new registration.
		RegistParkingLotActivity act = Robolectric.buildActivity(RegistParkingLotActivity.class).setup().get();
		settle();
		act.findViewById(R.id.ll_area).performClick();
		popSure(); // 上海市上海市黄浦区
		spot(act, R.id.ll_park, village(act, "黄浦花园"), "A-008");
		owner(act, "王芳", "13900006002");
		waitFor(() -> "已提交审核认证，认证通过后可发布".equals(toast()));
	}

	@Test
	public void theSpaceListComingBackShowsEachSpaceOnce() {
		for (int i = 0; i < 8; i++) { // 黄浦花园's 3 free spaces and 8 more: two pages
			// The copy is deep so the stored c8 is left unchanged; each copy gets its own tid, x0
			// to x7.
			JsonObject c = stored("positions", "c8").deepCopy();
			c.addProperty("tid", "x" + i);
			server.state().getAsJsonArray("positions").add(c);
		}
		// The cast picks the Serializable overload of putExtra, matching spot's use of
		// getSerializableExtra for this extra.
		Intent asked = new Intent(RuntimeEnvironment.getApplication(), SelectParkingLotActivity.class).putExtra("data", (Serializable) "b1");
		ActivityController<SelectParkingLotActivity> c = Robolectric.buildActivity(SelectParkingLotActivity.class, asked).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_Park);
		// The first page holds 10 of the 11 spaces.
		waitFor(() -> lv.getAdapter().getCount() == 10);
		((PullToRefreshView) c.get().findViewById(R.id.listview)).footerRefreshing();
		// The footer pull appends the second page's single space: 10 + 1 = 11.
		waitFor(() -> lv.getAdapter().getCount() == 11);
		c.pause().resume(); // back to the screen: its first page again
		// Back at 10, so resuming replaces the rows with the first page instead of adding to them.
		waitFor(() -> lv.getAdapter().getCount() == 10);
	}

	@Test
	public void theEditScreenOpensTheAreaPickerAndSendsTheNewSpace() {
		logIn("13800000001");
		MyCarPosActivity mine = mySpaces(R.id.ll_carstop);
		// The adapter item is the CarPosition itself, passed whole to the edit screen.
		CarPosition b001 = (CarPosition) ((ListView) mine.findViewById(R.id.lv_regist)).getAdapter().getItem(rows(mine, "B-001"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditParkingLotActivity.class).putExtra("data", b001);
		EditParkingLotActivity act = Robolectric.buildActivity(EditParkingLotActivity.class, intent).setup().get();
		// The area wheel needs its regions, hence the settle before confirming.
		act.findViewById(R.id.ll_area).performClick();
		settle();
		popSure();
		assertTrue(text(act, R.id.tv_area).startsWith("浙江省")); // the picker opens on its second province
		spot(act, R.id.ll_park, "b2", "B-003"); // its own car park's spaces
		// Submits the edited space; success finishes the screen.
		act.findViewById(R.id.tv_right).performClick();
		waitFor(act::isFinishing);
		// The saved record c11 belongs to the logged-in member.
		assertEquals(me(), stored("positions", "c11").get("memberId").getAsString());
	}

	@Test
	public void fromACarParkCardOnlyTheSpaceIsPickedAndEachMissingFieldToasts() {
		logIn("13800000003");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		ViewPager pager = (ViewPager) map.findViewById(R.id.viewpager);
		// The pager's adapter is set only once the nearby car parks have arrived.
		waitFor(() -> pager.getAdapter() != null);
		((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.tv_regist).performClick(); // the nearest, 黄浦花园
		RegistParkingLotActivity act = next(map, RegistParkingLotActivity.class);
		// Opened from a card, the car park is preset and cannot be changed.
		assertEquals("黄浦花园", text(act, R.id.tv_village1));
		assertEquals(View.GONE, act.findViewById(R.id.ll_left1).getVisibility());
		// Each row holds name, phone and expected toast; each fixes one more field, so the checks
		// run as name, name length, phone, then space.
		String[][] tries = { { "", "", "请填写车主姓名" }, { " 王 ", "", "请至少输入两个字符" }, { "王芳", "", "请填写车主电话" },
				{ "王芳", "1390000", "请选择车位" } };
		for (String[] t : tries) {
			owner(act, t[0], t[1]);
			assertEquals(t[2], toast());
		}
		spot(act, R.id.ll_selectPos, "b1", "A-008");
		// The chosen space is shown in tv_carpos on this form.
		assertEquals("A-008", text(act, R.id.tv_carpos));
		owner(act, "王芳", "1390000");
		// A seven-digit phone passes the earlier checks but fails the phone format check once
		// every field is filled.
		assertEquals("请输入正确手机号", toast());
	}
}
