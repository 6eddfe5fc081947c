/*
 * Robolectric tests of the map launcher screen: each test builds it with start() against the local
 * server that AppRun resets before every test, then drives it with clicks, map moves, pager moves
 * and touch events. After each action, settle() or waitFor() lets the background requests answer
 * and their results reach the views before anything is asserted. Intents a screen starts are read
 * back with next() and are often built into the next screen so that it can be checked in turn.
 * Tests that change static or system state put it back in finally blocks.
 */
package com.zenmelia.body.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.ui.cardetail.CarDetailActivity;
import com.zenmelia.body.ui.cars.BookDetailActivity;
import com.zenmelia.body.ui.cars.CarNumberActivity;
import com.zenmelia.body.ui.cars.MyCarPosActivity;
import com.zenmelia.body.ui.cars.RegistParkingLotActivity;
import com.zenmelia.body.ui.carwash.MyCouponActivity;
import com.zenmelia.body.ui.carwash.StoreActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.ui.more.CarImageActivity;
import com.zenmelia.body.ui.more.MoreActivity;
import com.zenmelia.body.ui.more.MyAttionActivity;
import com.zenmelia.body.ui.myaccount.MyAccountActivity;
import com.zenmelia.body.ui.myinformation.MyAboutActivity;
import com.zenmelia.body.ui.myinformation.MyInformationActivity;
import com.zenmelia.body.ui.predetermine.AllPredetermineActivity;
import com.zenmelia.body.ui.predetermine.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Inherits AppRun's server, login helpers and settling; the server address is set in AppRun's
 * static block before any test here runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest extends AppRun {

	// fix, cards, markers, service phone, update popup
	@Test
	public void launcherShowsTheFixAndTheCarParksNearIt() {
		// Setting versionNo to 9.9 lets the test expect the update popup, whose number text must
		// end in that value.
		server.state().getAsJsonObject("version").addProperty("versionNo", "9.9");
		// EmptyApplication.update is static and outlives a test, so it starts at 0 here and is
		// reset in finally; cancelling the popup must raise it to 1.
		EmptyApplication.update = 0;
		try {
			MapLocationActivity act = start();
			assertEquals("当前位置:上海市黄浦区人民大道200号", text(act, R.id.tv_address));
			View card = card(act, "1.");
			assertEquals("黄浦花园", text(card, R.id.tv_name));
			// The number of free spaces depends on the seed data, so only a positive integer
			// without a leading zero is required.
			assertTrue(text(card, R.id.tv_book).matches("[1-9]\\d*"));
			assertEquals("620m", text(card, R.id.tv_distance));
			List<Marker> markers = map(act).getMarkers();
			assertEquals(5, markers.size());
			assertEquals(R.drawable.yesbook, icon(markers.get(0)));
			// Marker 0 belongs to the selected first card and shows yesbook; unselected car parks
			// show the plain mapp icon.
			assertEquals(R.drawable.mapp, icon(markers.get(1)));
			assertEquals("400-600-1234", text(act, R.id.tv_numphone));

			PopupWindow pop = popup(); // window focus checks the version
			assertTrue(text(pop.getContentView(), R.id.tv_number).endsWith("9.9"));
			pop.getContentView().findViewById(R.id.tv_cancel).performClick();
			assertFalse(pop.isShowing());
			assertEquals(1, EmptyApplication.update);
			// Putting update back to 0 and refocusing brings the popup back, this time to test the
			// confirm button.
			EmptyApplication.update = 0;
			act.onWindowFocusChanged(true);
			settle();
			pop = popup();
			pop.getContentView().findViewById(R.id.tv_sure).performClick();
			assertFalse(pop.isShowing());
			// Confirm starts an intent that carries the download address as its data.
			assertEquals("http://app.example/download/parking.apk", next(act).getDataString());
		} finally {
			EmptyApplication.update = 0;
		}
	}

	// pan, locate, search a place (and a place not found)
	@Test
	public void panLocateAndSearchReloadTheCarParks() {
		MapLocationActivity act = start();
		// Moving the map centre to another city must update the address line and reload the car
		// parks for that point; none exist there, so the pager and the markers empty.
		map(act).setMapStatus(MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(new LatLng(39.9087, 116.3975)).zoom(16).build()));
		settle();
		assertEquals("当前位置:北京市东城区东长安街", text(act, R.id.tv_address));
		assertEquals(0, ((ViewPager) act.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, map(act).getMarkers().size()); // no car park there: the old markers go

		// The locate button toasts first and then returns the map to the fix, which reloads the
		// original list.
		act.findViewById(R.id.request).performClick();
		assertEquals("正在定位......", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("黄浦花园", text(card(act, "1."), R.id.tv_name));
		assertEquals(31.230416, map(act).getMapStatus().target.latitude, 1e-6); // the map is back at the fix

		// The search box receives the current city and a "no" of "2" in its data HashMap.
		act.findViewById(R.id.ll_map).performClick();
		Intent intent = next(act);
		assertEquals("上海市", data(intent).get("city"));
		assertEquals("2", data(intent).get("no"));
		SearchMapActivity search = Robolectric.buildActivity(SearchMapActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("火星");
		search.findViewById(R.id.tv_search).performClick();
		settle();
		assertEquals("抱歉，未能找到该地点", ShadowToast.getTextOfLatestToast());
		// An unknown place keeps the search screen open with a toast; a known place finishes it
		// with a result.
		assertFalse(search.isFinishing());
		((EditText) search.findViewById(R.id.et_search)).setText("外滩");
		search.findViewById(R.id.tv_search).performClick();
		settle();
		assertTrue(search.isFinishing());
		// Robolectric does not deliver the result by itself, so the search screen's result intent
		// is handed back to the launcher under request code 1.
		shadowOf(act).receiveResult(intent, 1, shadowOf(search).getResultIntent());
		settle();
		assertEquals("当前位置:上海市黄浦区中山东一路", text(act, R.id.tv_address));
		assertEquals("外滩小区", text(card(act, "1."), R.id.tv_name));
	}

	// swiping a card selects its marker, tapping a marker selects its card
	@Test
	public void cardsAndMarkersFollowEachOther() {
		MapLocationActivity act = start();
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// Moving one page right without animation selects the second car park, so yesbook moves
		// from marker 0 to marker 1.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		settle();
		assertEquals(R.drawable.mapp, icon(map(act).getMarkers().get(0)));
		assertEquals(R.drawable.yesbook, icon(map(act).getMarkers().get(1)));
		map(act).clickMarker(map(act).getMarkers().get(3));
		settle();
		// The endless pager position is compared modulo the five car parks, e.g. 8 % 5 = 3 for the
		// fourth marker.
		assertEquals(3, pager.getCurrentItem() % 5);
		assertEquals(R.drawable.yesbook, icon(map(act).getMarkers().get(3)));
	}

	// card details (follow, unfollow, map image) and register a space
	@Test
	public void cardOpensCarParkDetails() {
		// A logged-in member is needed for the follow button to act; when logged out it opens
		// login instead, as loggedOutGuardsOpenLogin shows.
		logIn("13900004001");
		MapLocationActivity act = start();
		card(act, "2.").findViewById(R.id.tv_cardetail).performClick();
		Intent intent = next(act);
		assertEquals(CarDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The second card is car park b2, which this member does not yet follow, so isAnttion is
		// "0".
		assertEquals("b2", data(intent).get("builderId"));
		assertEquals("0", data(intent).get("isAnttion"));
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
		settle();
		assertEquals("淮海公寓", text(detail, R.id.tv_name));
		assertEquals("黄浦区淮海中路120号", text(detail, R.id.tv_address));
		assertEquals("8元/小时", text(detail, R.id.tv_price));
		View follow = detail.findViewById(R.id.tv_attention);
		assertEquals("关注", ((TextView) follow).getText().toString());
		follow.performClick();
		settle();
		assertEquals("取消关注", ((TextView) follow).getText().toString());
		// A fresh detail screen on the same intent reads the follow state again, which proves the
		// follow was stored and not only shown.
		detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get(); // again: 59 says followed
		settle();
		follow = detail.findViewById(R.id.tv_attention);
		assertEquals("取消关注", ((TextView) follow).getText().toString());
		follow.performClick();
		settle();
		assertEquals("关注", ((TextView) follow).getText().toString());
		detail.findViewById(R.id.tv_image).performClick();
		Intent image = next(detail);
		assertEquals(CarImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("b2", data(image).get("builderId"));
		assertEquals("淮海公寓", data(image).get("name"));
		Activity parkMap = Robolectric.buildActivity(CarImageActivity.class, image).setup().get();
		// The image view fills only after the screen's request and then the image download, so
		// waitFor polls the drawable instead of a single settle.
		waitFor(() -> ((ImageView) parkMap.findViewById(R.id.iv_name)).getDrawable() != null); // 66, then the image's own fetch

		card(act, "1.").findViewById(R.id.tv_regist).performClick();
		intent = next(act);
		assertEquals(RegistParkingLotActivity.class.getName(), intent.getComponent().getClassName());
		// Registering from the first card passes flag "2" and the car park id b1 as posId.
		assertEquals("2", data(intent).get("flag"));
		assertEquals("b1", data(intent).get("posId"));
	}

	// navigation without the Baidu Map app
	@Test
	public void navigationFallsBackToTheRouteScreen() {
		MapLocationActivity act = start();
		card(act, "1.").findViewById(R.id.tv_daohang).performClick();
		// A dialog appears when the map app is missing; its positive button leads to the in-app
		// NavigationActivity.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next(act)).setup().get();
		assertEquals("起点：31.230416,121.473701", text(nav, R.id.tv_start));
		assertEquals("终点：31.2341,121.4786", text(nav, R.id.tv_end));
		assertEquals("距离：621米", text(nav, R.id.tv_distance));
	}

	// navigation needs a location fix
	@Test
	public void navigationWithoutAFixSaysSo() {
		// Setting baidu.location to empty runs the screen without a fix, as the toast confirms;
		// clearing it in finally gives later tests their fix back.
		System.setProperty("baidu.location", "");
		try {
			// Built directly rather than through start(); the map is then centred on the first car
			// park by hand, so that a card exists to tap.
			MapLocationActivity act = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
			map(act).setMapStatus(MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(new LatLng(31.2341, 121.4786)).zoom(16).build()));
			settle();
			card(act, "1.").findViewById(R.id.tv_daohang).performClick();
			assertEquals("对不起！当前没有定位成功", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	// the selected car park's info-window buttons
	@Test
	public void infoWindowOpensOrderAndBookingDetails() {
		// This member has a booking at the first car park, so its info window opens the order
		// details.
		logIn("13800000002");
		MapLocationActivity act = start();
		map(act).getInfoWindow().getView().performClick();
		settle();
		Intent intent = next(act);
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		String tid = ((PositionLendDetailsVo) data(intent).get("orderDetail")).getTid();
		// Renaming the booking's tid in the server's live state makes the next lookup miss it,
		// which must produce the deleted-order toast.
		stored("bookings", tid).addProperty("tid", tid + "-deleted");
		map(act).getInfoWindow().getView().performClick();
		settle();
		assertEquals("该订单已删除", ShadowToast.getTextOfLatestToast());
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// With the second car park selected, the info window belongs to it and opens
		// BookDetailActivity with home b2.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		map(act).getInfoWindow().getView().performClick();
		intent = next(act);
		assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("b2", data(intent).get("home"));
	}

	// the menu opens by its button and by a swipe
	@Test
	public void menuOpensByButtonAndBySwipe() {
		MapLocationActivity act = start();
		final View menu = act.findViewById(R.id.menu);
		act.findViewById(R.id.iv_mapman).performClick();
		settle();
		// The menu's left margin is 0 when the menu is open and negative when it is closed.
		assertEquals(0, margin(menu));
		act.findViewById(R.id.iv_mapman).performClick();
		settle();
		assertTrue(margin(menu) < 0);
		long t = SystemClock.uptimeMillis();
		// A touch at x 5 inside the header padding, dragged right to 310 (305 px), counts as a
		// swipe that reopens the menu.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)); // in the header's padding
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 5, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 310, 5, 0));
		settle();
		assertEquals(0, margin(menu));
	}

	// logged in, the header shows the phone and the balance, and the items open their screens
	@Test
	public void menuHeaderAndItemsForAMember() {
		logIn("13800000001");
		MapLocationActivity act = start();
		// The phone number is shown in groups of 3, 4 and 4 digits.
		assertEquals("138 0000 0001", text(act, R.id.tv_logins));
		JsonObject m1 = call("/m/member/findMemberById", "modelId", "m1");
		// The balance is money plus prizeMoney from the server, formatted to two decimals, so the
		// expected text is computed and not hard-coded.
		double money = m1.get("money").getAsDouble() + m1.get("prizeMoney").getAsDouble();
		assertEquals(new DecimalFormat("0.00").format(money), text(act, R.id.tv_mymoney));
		int[] ids = { R.id.ll_mybook, R.id.ll_carstop, R.id.ll_mymoney, R.id.ll_carinfor, R.id.ll_dollar,
				R.id.ll_informition, R.id.ll_myattion, R.id.bt_sendnotice, R.id.iv_tuxiang };
		// Parallel arrays: the id at index i must open screens[i]; ll_carstop and bt_sendnotice
		// both lead to MyCarPosActivity.
		Class<?>[] screens = { AllPredetermineActivity.class, MyCarPosActivity.class, MyAccountActivity.class,
				CarNumberActivity.class, MyCouponActivity.class, MyInformationActivity.class, MyAttionActivity.class,
				MyCarPosActivity.class, MyAboutActivity.class };
		for (int i = 0; i < ids.length; i++) {
			act.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(act).getComponent().getClassName());
		}
	}

	// logged out, each guarded item (menu, card, details) opens login; the open ones don't
	@Test
	public void loggedOutGuardsOpenLogin() {
		MapLocationActivity act = start();
		// Each of these ten ids must open LoginActivity when no member is stored.
		int[] ids = { R.id.ll_mybook, R.id.ll_carstop, R.id.ll_mymoney, R.id.ll_carinfor, R.id.ll_dollar,
				R.id.ll_informition, R.id.ll_myattion, R.id.bt_sendnotice, R.id.iv_tuxiang, R.id.tv_login };
		for (int id : ids) {
			act.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), next(act).getComponent().getClassName());
		}
		card(act, "1.").findViewById(R.id.tv_regist).performClick();
		assertEquals(LoginActivity.class.getName(), next(act).getComponent().getClassName());
		card(act, "1.").findViewById(R.id.tv_mapbook).performClick();
		assertEquals(LoginActivity.class.getName(), next(act).getComponent().getClassName());
		// Car wash and more are open to guests and go straight to their screens.
		act.findViewById(R.id.ll_carxi).performClick();
		assertEquals(StoreActivity.class.getName(), next(act).getComponent().getClassName());
		act.findViewById(R.id.ll_more).performClick();
		assertEquals(MoreActivity.class.getName(), next(act).getComponent().getClassName());
		card(act, "1.").findViewById(R.id.tv_cardetail).performClick();
		ActivityController<CarDetailActivity> detail = Robolectric.buildActivity(CarDetailActivity.class, next(act)).setup();
		settle();
		detail.get().findViewById(R.id.tv_attention).performClick();
		Intent toLogin = next(detail.get());
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// logging in as a member who follows this car park: back on the details, 59 answers for that member
		detail.pause();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_verityCode)).setText(askCode(login, "13800000001"));
		login.findViewById(R.id.tv_logins).performClick();
		// Login finishes only after the server accepts the code, so the test polls for that rather
		// than settling.
		waitFor(login::isFinishing);
		detail.resume();
		settle();
		assertEquals("取消关注", text(detail.get(), R.id.tv_attention));
	}

	// the service call popup
	@Test
	public void serviceCallDialsTheNumber() {
		MapLocationActivity act = start();
		act.findViewById(R.id.ll_telephone).performClick();
		PopupWindow pop = popup();
		assertEquals("400-600-1234", text(pop.getContentView(), R.id.tv_number));
		pop.getContentView().findViewById(R.id.tv_sure).performClick();
		assertFalse(pop.isShowing());
		Intent dial = next(act);
		// ACTION_DIAL only fills in the dialer, so the test can check the number without placing a
		// call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-600-1234", dial.getDataString());
		// A second popup tests the cancel path.
		act.findViewById(R.id.ll_telephone).performClick();
		pop = popup();
		pop.getContentView().findViewById(R.id.tv_cancel).performClick();
		assertFalse(pop.isShowing());
	}

	// back twice closes every open screen
	@Test
	public void backTwiceClosesEveryScreen() {
		MapLocationActivity act = start();
		act.findViewById(R.id.ll_more).performClick();
		// MoreActivity is built so that a second open screen exists, which the double back must
		// finish too.
		Activity more = Robolectric.buildActivity(MoreActivity.class, next(act)).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the pressAgain toast; the second press finishes the launcher
		// and the MoreActivity.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		settle();
		assertEquals(act.getString(R.string.pressAgain), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		settle();
		assertTrue(act.isFinishing());
		assertTrue(more.isFinishing());
	}

	// the marker icon follows canOrderNum (empty or 0 = none free) and the selected card
	@Test
	public void markerIconFollowsFreeSpacesAndSelection() {
		MapLocationActivity act = start();
		// Template for one car park: %d fills the tid suffix and a latitude digit, %s the
		// canOrderNum text; the last entry loses its trailing comma to keep the JSON array valid.
		String item = "{\"tid\":\"t%d\",\"lat\":\"31.2%d\",\"lon\":\"121.4\",\"canOrderNum\":\"%s\"},";
		BaseModel<?> res = new Gson().fromJson("{\"code\":1,\"object\":[" + String.format(item, 0, 0, "0")
				+ String.format(item, 1, 1, "") + String.format(item, 2, 2, "2").replace("},", "}") + "]}",
				new TypeToken<BaseModel<java.util.ArrayList<com.zenmelia.body.obj.BuilderInfoVo>>>() {
				}.getType());
		// The response is handed to onSuccess directly, with infCode 51 set on it, instead of
		// coming from the server.
		res.setInfCode(51);
		act.onSuccess(res);
		settle();
		List<Marker> markers = map(act).getMarkers();
		assertEquals(3, markers.size());
		// Selected with "0" free gives nobook, unselected with "" gives mapnop, and unselected
		// with "2" gives mapp.
		assertEquals(R.drawable.nobook, icon(markers.get(0)));
		assertEquals(R.drawable.mapnop, icon(markers.get(1)));
		assertEquals(R.drawable.mapp, icon(markers.get(2)));
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// Position 2 selects the third car park, so marker 0 becomes mapnop and marker 2 yesbook.
		pager.setCurrentItem(2, false);
		assertEquals(R.drawable.mapnop, icon(map(act).getMarkers().get(0)));
		assertEquals(R.drawable.yesbook, icon(map(act).getMarkers().get(2)));
	}

	// the endless pager shows position size as card 1 and size + 1 as card 2; dragging back to 0 jumps to size
	@Test
	public void pagerPositionsWrap() {
		MapLocationActivity act = start();
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// With five car parks, position 6 is size + 1, so card 2 and marker 1 are selected.
		pager.setCurrentItem(6, false);
		assertEquals(R.drawable.yesbook, icon(map(act).getMarkers().get(1)));
		settle();
		// Cards "1." and "2." are still b1 and b2 after wrapping, so the card number follows the
		// car park and not the pager position.
		card(act, "1.").findViewById(R.id.tv_cardetail).performClick();
		assertEquals("b1", data(next(act)).get("builderId"));
		card(act, "2.").findViewById(R.id.tv_cardetail).performClick();
		assertEquals("b2", data(next(act)).get("builderId"));
		pager.setCurrentItem(1, false);
		settle();
		// A fake drag to the right from position 1 heads for 0, which the pager replaces with 5,
		// the first car park again.
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() + pager.getPageMargin());
		assertEquals(5, pager.getCurrentItem());
		assertEquals(R.drawable.yesbook, icon(map(act).getMarkers().get(0)));
	}

	static MapLocationActivity start() {
		// windowFocusChanged(true) is part of the launch because the screen checks the version on
		// focus; settle then waits for the first car park load.
		MapLocationActivity act = Robolectric.buildActivity(MapLocationActivity.class).setup().windowFocusChanged(true).get();
		settle();
		// A null adapter means the car park list never arrived, so the test fails here rather than
		// at a later lookup.
		assertNotNull(((ViewPager) act.findViewById(R.id.viewpager)).getAdapter());
		return act;
	}


	static BaiduMap map(Activity act) {
		return ((MapView) act.findViewById(R.id.bmapView)).getMap();
	}

	static int icon(Marker marker) {
		// Markers are compared by the drawable resource id behind their icon.
		return marker.getIcon().getResourceId();
	}

	static int margin(View menu) {
		return ((LinearLayout.LayoutParams) menu.getLayoutParams()).leftMargin;
	}

	/** The card now in the pager that shows this number ("1." is the first car park). */
	static View card(Activity act, String number) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager holds only a few pages as children, so a card is found among the views
			// present by its tv_number text; a card not attached at that moment fails the lookup.
			if (number.equals(text(pager.getChildAt(i), R.id.tv_number))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no card " + number);
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, Object> data(Intent intent) {
		// Screens pass their arguments as one serializable HashMap under the "data" extra.
		return (HashMap<String, Object>) intent.getSerializableExtra("data");
	}
}
