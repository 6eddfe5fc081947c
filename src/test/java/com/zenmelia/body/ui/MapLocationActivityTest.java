package com.zenmelia.body.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest extends AppRun {

	@Test
	public void launcherShowsTheFixAndTheCarParksNearIt() {
		MapLocationActivity act = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		final ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		final TextView phone = (TextView) act.findViewById(R.id.tv_numphone);
		waitFor(() -> pager.getAdapter() != null && phone.getText().length() > 0);
		assertEquals("当前位置:上海市黄浦区人民大道200号", ((TextView) act.findViewById(R.id.tv_address)).getText().toString());
		int markers = ((MapView) act.findViewById(R.id.bmapView)).getMap().getMarkers().size();
		assertTrue(markers > 1);
	}
}
