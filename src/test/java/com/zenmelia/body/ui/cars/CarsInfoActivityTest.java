/*
 * Tests the screen that adds, edits or deletes a member's car, and checks each change in the car
 * list afterwards. pick plays the user on SelectCarNumberActivity, the picker for a plate's
 * province and letter. Robolectric only records started activities, so pick builds the picker from
 * the recorded intent and replays its result with receiveResult. save types the number and taps
 * save. Each list test resumes the list after the form finishes, because the list only refetches
 * on resume.
 */
package com.zenmelia.body.ui.cars;

import static com.zenmelia.body.ui.cars.CarNumberActivityTest.openMyCars;
import static com.zenmelia.body.ui.cars.CarNumberActivityTest.plates;
import static com.zenmelia.body.ui.cars.CarNumberActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CarsInfoActivityTest extends AppRun {

	/** Opens the plate picker from this row (it must be started with tag), taps the entry and hands the answer back. */
	static void pick(CarsInfoActivity info, int row, String tag, String entry) {
		info.findViewById(row).performClick();
		Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
		// The tag selects what the picker offers; these tests open the province picker with "1"
		// and the letter picker with "2".
		assertEquals(tag, intent.getStringExtra("data"));
		SelectCarNumberActivity sel = Robolectric.buildActivity(SelectCarNumberActivity.class, intent).setup().get();
		GridView gv = (GridView) sel.findViewById(R.id.gv_province);
		// Every cell whose text equals entry is clicked. With no match nothing is clicked, and the
		// isFinishing assertion below fails.
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			View cell = gv.getAdapter().getView(i, null, gv);
			if (text(cell, R.id.tv_province).equals(entry)) {
				gv.performItemClick(cell, i, i);
			}
		}
		assertTrue(sel.isFinishing());
		// Delivers the picker's result code and intent to the form, as Android does on returning
		// to it, so the form shows the picked value.
		shadowOf(info).receiveResult(intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	static void save(CarsInfoActivity info, String number) {
		((EditText) info.findViewById(R.id.et_carNum)).setText(number);
		info.findViewById(R.id.tv_save).performClick();
	}

	@Test
	public void addedCarAppearsInTheList() {
		memberWithCars("13900007102", "沪A71021");
		ActivityController<CarNumberActivity> list = openMyCars(1);
		list.get().findViewById(R.id.tv_addNewCars).performClick();
		CarsInfoActivity info = Robolectric.buildActivity(CarsInfoActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		pick(info, R.id.ll_province, "1", "浙");
		pick(info, R.id.ll_city, "2", "K");
		save(info, "71022");
		waitFor(info::isFinishing);
		// Without pause().resume() the list is not refetched, so the new car would not appear.
		list.pause().resume();
		// The new car comes after the existing one, and the existing one keeps its default mark.
		waitFor(() -> plates(list.get()).equals(Arrays.asList("沪A71021*", "浙K71022")));
	}

	@Test
	public void editedPlateIsSavedAndTheCarStaysTheDefault() {
		memberWithCars("13900007104", "沪A71041", "沪A71042");
		ActivityController<CarNumberActivity> list = openMyCars(2);
		CarsInfoActivity info = Robolectric.buildActivity(CarsInfoActivity.class, tapRow(list.get(), 0)).setup().get();
		// The form splits the stored plate into province, letter and the remaining number.
		assertEquals("沪|A|71041", text(info, R.id.tv_province) + "|" + text(info, R.id.tv_city) + "|" + text(info, R.id.et_carNum));
		pick(info, R.id.ll_city, "2", "B");
		save(info, "71043");
		waitFor(info::isFinishing);
		list.pause().resume();
		// The edited car keeps both its place and its default mark; only its plate changes.
		waitFor(() -> plates(list.get()).equals(Arrays.asList("沪B71043*", "沪A71042")));
	}

	@Test
	public void deletedCarLeavesTheList() {
		memberWithCars("13900007105", "沪A71051", "沪A71052");
		ActivityController<CarNumberActivity> list = openMyCars(2);
		CarsInfoActivity info = Robolectric.buildActivity(CarsInfoActivity.class, tapRow(list.get(), 1)).setup().get();
		info.findViewById(R.id.tv_delete1).performClick();
		waitFor(info::isFinishing);
		list.pause().resume();
		// Deleting the second car leaves only the first, still marked as the default.
		waitFor(() -> plates(list.get()).equals(Arrays.asList("沪A71051*")));
	}

	@Test
	public void newCarFromABookingNeedsEveryPartOfAValidPlate() {
		logIn("13900007103");
		// as ImageDetailActivity opens it when the member has no car
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An "addnew" of "1" in the data map opens the form for a new car, which hides the delete
		// button.
		map.put("addnew", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarsInfoActivity.class).putExtra("data", map);
		CarsInfoActivity info = Robolectric.buildActivity(CarsInfoActivity.class, intent).setup().get();
		assertEquals(View.GONE, info.findViewById(R.id.tv_delete1).getVisibility());
		// Checks run in a fixed order: province, then letter, then number, then the plate's
		// format. Each save fixes one part and brings up the next message.
		save(info, "");
		assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
		pick(info, R.id.ll_province, "1", "沪");
		save(info, "");
		assertEquals("请选择区", ShadowToast.getTextOfLatestToast());
		pick(info, R.id.ll_city, "2", "C");
		save(info, "");
		assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
		save(info, "12");
		// The first three messages are shown at once, but the format message has to be waited for.
		// The form stays open after it.
		waitFor(() -> "请填写正确的车牌号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(info.isFinishing());
	}
}
