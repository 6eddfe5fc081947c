/*
 * Place search within a city. getData reads the city from the "data" map, and tapping tv_search
 * geocodes the trimmed input with a new GeoCoder whose callback is this activity. On success, the
 * coordinates as strings and the address go back under "lat", "lng" and "adress" with result code
 * 1, and the screen closes. On failure, a toast appears and the screen stays open.
 */
package com.zenmelia.body.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

import java.util.HashMap;

/**
 * 搜索地点：在传入的城市里查找输入的地点，返回 "lat"、"lng"、"adress"。
 */
public class SearchMapActivity extends BaseInteractActivity implements OnGetGeoCoderResultListener {
	private EditText et_search;
	private String city;

	public SearchMapActivity() {
		super(R.layout.act_searchmap);
	}

	@Override
	protected void getData() {
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		// A null map makes this throw, so callers must always send the "data" map.
		city = map.get("city");
	}

	@Override
	protected void findView() {
		tv_title.setText("搜索地点");
		et_search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new GeoCoder is made on each tap, with results delivered to onGetGeoCodeResult
				// below.
				GeoCoder mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(SearchMapActivity.this);
				// A null city becomes an empty string.
				mSearch.geocode(new GeoCodeOption().city(city == null ? "" : city).address(et_search.getText().toString().trim()));
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code leaves the screen open so the user can search again.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未能找到该地点");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("lat", String.valueOf(result.getLocation().latitude));
		intent.putExtra("lng", String.valueOf(result.getLocation().longitude));
		intent.putExtra("adress", result.getAddress());
		// The result code is 1, not RESULT_OK, so the caller must compare against 1.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
