// Stand-in for the Baidu map SDK (search server): answers from the place list PLACES below,
// delivering the result to the listener on the main thread.
// Reverse: the address of the nearest listed place. Forward: the first listed place in that city
// ("上海" or "上海市") whose name or address contains the text, else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {

	/** city, name, address, latitude, longitude */
	private static final String[][] PLACES = {
			{"上海市", "人民大道", "上海市黄浦区人民大道200号", "31.230416", "121.473701"},
			{"上海市", "人民广场", "上海市黄浦区人民大道120号", "31.232360", "121.475520"},
			{"上海市", "南京东路", "上海市黄浦区南京东路300号", "31.238620", "121.484600"},
			{"上海市", "外滩", "上海市黄浦区中山东一路", "31.240000", "121.490800"},
			{"上海市", "豫园", "上海市黄浦区安仁街218号", "31.227300", "121.492100"},
			{"上海市", "新天地", "上海市黄浦区太仓路181弄", "31.219600", "121.475300"},
			{"上海市", "静安寺", "上海市静安区南京西路1686号", "31.223600", "121.445900"},
			{"上海市", "上海火车站", "上海市静安区秣陵路303号", "31.249500", "121.455700"},
			{"上海市", "陆家嘴", "上海市浦东新区陆家嘴环路", "31.239700", "121.499800"},
			{"北京市", "天安门", "北京市东城区东长安街", "39.908720", "116.397500"},
			{"北京市", "王府井", "北京市东城区王府井大街", "39.914500", "116.411600"},
			{"北京市", "北京西站", "北京市丰台区莲花池东路118号", "39.894900", "116.321000"}};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Nothing to release: the stand-in holds no searcher. */
	public void destroy() {
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : PLACES) {
			double dLat = Double.parseDouble(place[3]) - option.location.latitude;
			double dLng = Double.parseDouble(place[4]) - option.location.longitude;
			if (dLat * dLat + dLng * dLng < best) {
				best = dLat * dLat + dLng * dLng;
				nearest = place;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, nearest[2]);
		final OnGetGeoCoderResultListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean geocode(GeoCodeOption option) {
		GeoCodeResult found = new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		String text = option.address == null ? "" : option.address;
		for (String[] place : PLACES) {
			boolean inCity = place[0].equals(option.city) || place[0].equals(option.city + "市");
			if (inCity && text.length() > 0 && (place[1].contains(text) || place[2].contains(text))) {
				found = new GeoCodeResult(ERRORNO.NO_ERROR, new LatLng(Double.parseDouble(place[3]),
						Double.parseDouble(place[4])), place[2]);
				break;
			}
		}
		final GeoCodeResult result = found;
		final OnGetGeoCoderResultListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
