/*
 * Robolectric tests of the offline map screen, which has a more-downloads list of car parks
 * grouped by city and a downloaded list. Its static helpers are reused by the image and detail
 * tests. They open the screen, switch to the more-downloads tab, tap a child row the way a user
 * would, and read a row's download state from which of its two markers is visible. Downloads write
 * map<N>.png into external storage, and the tests check that file against the row state. The tests
 * cover one download and opening it, the downloaded tab and deleting, two downloads at once with
 * one failing, and how files already in storage count.
 */
package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MoreBuildParkActivityTest extends AppRun {

	/** 上海市: p1 黄浦花园地下车库 .. p5, 杭州市: p6 西湖花园车库 (map file map<N>.png) */
	static final int SH = 0, HZ = 1;

	/** The launcher's menu → 更多 → 离线地图, with the map list (58) loaded. */
	static MoreBuildParkActivity openMaps() {
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_more).performClick();
		MoreActivity more = next(home, MoreActivity.class);
		more.findViewById(R.id.more_map).performClick();
		// Builds the map screen from the intent More started, so it gets the same extras as in the
		// app.
		return loaded(Robolectric.buildActivity(MoreBuildParkActivity.class, shadowOf(more).getNextStartedActivity()));
	}

	static MoreBuildParkActivity loaded(ActivityController<MoreBuildParkActivity> c) {
		final MoreBuildParkActivity act = c.setup().get();
		// Waits for the more-downloads list to get its adapter; the click then selects that tab,
		// so every screen returned starts on it.
		waitFor(() -> more(act).getExpandableListAdapter() != null);
		act.findViewById(R.id.tv_moredown).performClick();
		return act;
	}

	static ExpandableListView more(MoreBuildParkActivity act) {
		// lv_listv is the more-downloads list; lv_list, below, is the downloaded one.
		return (ExpandableListView) act.findViewById(R.id.lv_listv);
	}

	static ExpandableListView downloaded(MoreBuildParkActivity act) {
		return (ExpandableListView) act.findViewById(R.id.lv_list);
	}

	/** The user opens the city and taps the car park's row. */
	static void tap(ExpandableListView lv, int group, int child) {
		lv.expandGroup(group);
		// the list lays out its changed rows before the user's next touch
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		// Turns group and child into a flat row index; with only the first group open, child 2 of
		// group 0 is flat row 3, after the group header at row 0.
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	static View row(ExpandableListView lv, int group, int child) {
		// Builds a new row from the adapter's current data instead of reading the on-screen view,
		// so state reads see the latest change.
		return lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
	}

	/** What the "more downloads" row shows: 已下载, 下载中 or 未下载. */
	static String state(MoreBuildParkActivity act, int group, int child) {
		View r = row(more(act), group, child);
		// The done marker is checked first; the row counts as 未下载 only when both markers are
		// hidden.
		return r.findViewById(R.id.tv_bookdownover).getVisibility() == View.VISIBLE ? "已下载"
				: r.findViewById(R.id.iv_bookdowning).getVisibility() == View.VISIBLE ? "下载中" : "未下载";
	}

	static File map(int n) {
		// For example, map(2) is map2.png at the root of external storage.
		return new File(Environment.getExternalStorageDirectory(), "map" + n + ".png");
	}

	/** Downloads a map from the "more downloads" tab and waits until its row shows it. */
	static void download(final MoreBuildParkActivity act, final int group, final int child) {
		tap(more(act), group, child);
		// Returns only when the row reads 已下载, so a later tap on it opens the map.
		waitFor(() -> state(act, group, child).equals("已下载"));
	}

	@Test
	public void moreDownloadsListsTheCitiesMapsAndDownloadsOne() {
		final MoreBuildParkActivity act = openMaps();
		ExpandableListView lv = more(act);
		assertEquals("上海市", text(lv.getExpandableListAdapter().getGroupView(SH, false, null, lv), R.id.tv_name));
		View r = row(lv, SH, 0);
		assertEquals("黄浦花园地下车库", text(r, R.id.tv_name));
		assertEquals("未下载", state(act, SH, 0));
		// Sizes show one decimal in KB, such as 12.5KB.
		assertTrue(text(r, R.id.tv_size).matches("\\d+\\.\\dKB"));
		assertFalse(text(r, R.id.tv_address).isEmpty());

		tap(lv, SH, 0);
		// Right after the tap the row shows its downloading marker.
		assertEquals("下载中", state(act, SH, 0));
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已下载", state(act, SH, 0));
		assertTrue(map(1).length() > 0);

		// Tapping a downloaded row opens the map image with its file name instead of downloading
		// again.
		tap(lv, SH, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(CarImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("map1.png", ((HashMap<?, ?>) next.getSerializableExtra("data")).get("pathimage"));
	}

	@Test
	public void downloadedTabListsMapsByCityAndDeletingOneDropsIt() {
		// Built without an intent, unlike openMaps.
		ActivityController<MoreBuildParkActivity> c = Robolectric.buildActivity(MoreBuildParkActivity.class);
		MoreBuildParkActivity act = loaded(c);
		download(act, SH, 1);
		download(act, HZ, 0);
		act.findViewById(R.id.tv_down).performClick();
		ExpandableListView lv = downloaded(act);
		// There is one group for each city with a download: Shanghai first, Hangzhou second.
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("杭州市", lv.getExpandableListAdapter().getGroup(1));
		// Shanghai's only downloaded map is its entry at index 1.
		assertEquals("淮海公寓地面车位", text(row(lv, 0, 0), R.id.tv_name));

		tap(lv, 0, 0);
		CarImageActivity img = next(act, CarImageActivity.class);
		assertEquals(600, CarImageActivityTest.image(img).getDrawable().getIntrinsicWidth());
		// The spot at 70,100 on this map is space B-001.
		assertEquals("B-001", CarImageActivityTest.space(CarImageActivityTest.tap(img, 70, 100)).getPositionNo());
		img.findViewById(R.id.tv_delete).performClick();
		assertTrue(img.isFinishing());
		// Deleting closes the image and removes map2.png, the file of Shanghai's entry at index 1.
		assertFalse(map(2).exists());

		// Pausing and resuming rebuilds the downloaded list, which now holds only Hangzhou.
		c.pause().resume();
		assertEquals(1, downloaded(act).getExpandableListAdapter().getGroupCount());
		assertEquals("西湖花园车库", text(row(downloaded(act), 0, 0), R.id.tv_name));
	}

	@Test
	public void twoDownloadsAtOnceEachKeepTheirOwnRowAndHandle() {
		final MoreBuildParkActivity act = loaded(Robolectric.buildActivity(MoreBuildParkActivity.class));
		// map3.png cannot be written (a folder of that name), so its download fails
		assertTrue(new File(map(3), "x").mkdirs());
		tap(more(act), SH, 2);
		tap(more(act), SH, 1);
		// The failed row falls back to 未下载, while the download started after it still completes.
		waitFor(() -> state(act, SH, 2).equals("未下载") && state(act, SH, 1).equals("已下载"));
		tap(more(act), SH, 2);
		// A retry fails again and reports it with a toast.
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

		// the second download starts before the first one's answer is handled
		tap(more(act), SH, 3);
		tap(more(act), SH, 4);
		// Both rows reach 已下载, each update landing on its own row.
		waitFor(() -> state(act, SH, 3).equals("已下载") && state(act, SH, 4).equals("已下载"));
	}

	@Test
	public void filesCountAsDownloadedOnlyWhileTheyAreInStorage() throws Exception {
		// a map file left from before the first run is deleted, not counted
		assertTrue(map(3).createNewFile());
		MoreBuildParkActivity act = loaded(Robolectric.buildActivity(MoreBuildParkActivity.class));
		assertFalse(map(3).exists());
		assertEquals("未下载", state(act, SH, 2));
		download(act, SH, 0);
		download(act, HZ, 0);

		// later runs: a file removed outside the app no longer counts; a file present does
		assertTrue(map(1).delete());
		assertTrue(map(5).createNewFile());
		// A new screen stands for a later run and reads storage again.
		act = loaded(Robolectric.buildActivity(MoreBuildParkActivity.class));
		assertEquals("未下载", state(act, SH, 0));
		// map5.png, made by hand, marks Shanghai's entry at index 4 as downloaded in the list.
		assertEquals("已下载", state(act, SH, 4));
		assertEquals("已下载", state(act, HZ, 0));
		act.findViewById(R.id.tv_down).performClick();
		assertEquals(1, downloaded(act).getExpandableListAdapter().getGroupCount());
		// The downloaded tab lists only Hangzhou: Shanghai's downloaded file was removed, and the
		// hand-made file does not add the city here.
		assertEquals("杭州市", downloaded(act).getExpandableListAdapter().getGroup(0));
	}
}
