/*
 * Tests StoreActivity, the map of car-care stores near a point, opened from the launcher item.
 * Store cards sit in a ViewPager, and markers on the BaiduMap select cards. Panning the map,
 * relocating and searching each reload the stores around the new centre, and the tests poll the
 * first card's name because those reloads are asynchronous. openStores and card are shared with
 * the other carwash tests.
 */
package com.zenmelia.body.ui.carwash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.ui.SearchMapActivity;
import com.zenmelia.body.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends AppRun {

	/** The launcher's 汽车美容 item, then the store map once its cards are in. */
	static StoreActivity openStores() {
		MapLocationActivity home = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		home.findViewById(R.id.ll_carxi).performClick();
		final StoreActivity act = next(home, StoreActivity.class);
		// Stores load after setup, so the helper returns only once the first card exists.
		waitFor(() -> card(act, 0) != null);
		return act;
	}

	/** The card shown for store i (numbered i+1), or null. */
	static View card(StoreActivity act, int i) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// Scans only the pager's current child views; a card that is not built yet gives null.
		for (int c = 0; c < pager.getChildCount(); c++) {
			View v = pager.getChildAt(c);
			// Cards are numbered from 1 with a trailing dot, so i = 0 matches "1.".
			if (text(v, R.id.tv_number).equals((i + 1) + ".")) {
				return v;
			}
		}
		return null;
	}

	private static String firstStore(StoreActivity act) {
		View card = card(act, 0);
		// null while no first card is built, so polling can start before the reload.
		return card == null ? null : text(card, R.id.tv_name);
	}

	@Test
	public void storesNearMeFollowTheMapCentre() {
		final StoreActivity act = openStores();
		final BaiduMap map = ((MapView) act.findViewById(R.id.bmapView)).getMap();
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		assertEquals("当前位置:上海市黄浦区人民大道200号", text(act, R.id.tv_address));
		View card = card(act, 0);
		assertEquals("福州路汽车美容店", text(card, R.id.tv_name));
		assertEquals("283m", text(card, R.id.tv_distance));
		assertEquals("08:00-21:00", text(card, R.id.tv_startTime));
		// One marker for each nearby store.
		assertEquals(3, map.getMarkers().size());
		// a marker selects its card, the selected card's marker is the big one
		map.clickMarker(map.getMarkers().get(2));
		// Clicking marker 2 moves the pager to item 2.
		assertEquals(2, pager.getCurrentItem());
		// The selected card's marker uses big1 and the others use small1.
		assertEquals(R.drawable.big1, shadowOf(map.getMarkers().get(2).getIcon().getView().getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.small1, shadowOf(map.getMarkers().get(0).getIcon().getView().getBackground()).getCreatedFromResId());

		// panning to 杭州: only the store there, and only its marker
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(30.259, 120.16)).zoom(16).build()));
		// Both the new first store and the single marker must appear, since cards and markers
		// update separately.
		waitFor(() -> "南山路汽车服务中心".equals(firstStore(act)) && map.getMarkers().size() == 1);

		act.findViewById(R.id.request).performClick();
		// Relocating shows a toast at once and answers later.
		assertEquals("正在定位......", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "福州路汽车美容店".equals(firstStore(act)));
		// The map is centred on the located latitude again, within 1e-6.
		assertEquals(31.230416, map.getMapStatus().target.latitude, 1e-6);

		act.findViewById(R.id.ll_search).performClick();
		Intent search = shadowOf(act).getNextStartedActivity();
		// The search screen is built from the exact Intent the store map started, so its result
		// can be returned to that request.
		final SearchMapActivity s = Robolectric.buildActivity(SearchMapActivity.class, search).setup().get();
		((TextView) s.findViewById(R.id.et_search)).setText("新天地");
		s.findViewById(R.id.tv_search).performClick();
		waitFor(s::isFinishing);
		// Returns the search result, and the store map recentres on it and reloads.
		shadowOf(act).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		waitFor(() -> "淮海路洗车中心".equals(firstStore(act)));

		// logged out, the coupons button opens the login
		act.findViewById(R.id.iv_right1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
