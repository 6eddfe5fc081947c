/*
 * Route screen that reads start and end coordinates from the "data" map and shows both points. It
 * also shows the great-circle distance between them, rounded to whole metres. It sends no
 * requests, so the response callback and refreshView are empty.
 */
package com.zenmelia.body.ui;

import android.widget.TextView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

import java.util.HashMap;

/**
 * 线路界面（手机上没有百度地图app时）：显示起点、终点和两点间的距离。
 */
public class NavigationActivity extends BaseInteractActivity {
	private HashMap<String, String> map;

	public NavigationActivity() {
		super(R.layout.act_navigation);
	}

	@Override
	protected void getData() {
		// The map must have been sent by the previous screen under the key "data".
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("线路");
		// All four keys must hold decimal strings; a missing key or non-numeric text makes the
		// parse throw before anything is shown.
		double lat1 = Double.parseDouble(map.get("latstartPoint"));
		double lng1 = Double.parseDouble(map.get("lngstartPoint"));
		double lat2 = Double.parseDouble(map.get("latendPoint"));
		double lng2 = Double.parseDouble(map.get("lngendPoint"));
		((TextView) findViewById(R.id.tv_start)).setText("起点：" + lat1 + "," + lng1);
		((TextView) findViewById(R.id.tv_end)).setText("终点：" + lat2 + "," + lng2);
		((TextView) findViewById(R.id.tv_distance)).setText("距离：" + Math.round(distance(lat1, lng1, lat2, lng2)) + "米");
	}

	@Override
	protected void refreshView() {

	}

	// 两点间的球面距离（米）
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula, with 6378137 used as the radius in metres. Example: (0,0) to (1,0)
		// gives h = sin²(0.5°), asin(sqrt(h)) = 0.5° = 0.0087266 rad, and the result is about
		// 111319 m.
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		// Math.sqrt(h) stays within asin's domain because h lies between 0 and 1.
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
