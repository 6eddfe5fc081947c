// Stand-in for the Baidu location SDK (location device): start() delivers one fix, on the main
// thread, to the registered listeners. The fix comes from the Java system property
// "baidu.location", formatted "lat,lng,city,address"; unset, it is DEFAULT_LOCATION; empty, there is
// no fix (as on a phone that cannot locate itself).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String DEFAULT_LOCATION = "31.230416,121.473701,上海市,上海市黄浦区人民大道200号";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		String setting = System.getProperty("baidu.location", DEFAULT_LOCATION);
		if (setting.isEmpty()) {
			return;
		}
		String[] parts = setting.split(",", 4);
		final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), parts[2], parts[3]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public boolean isStarted() {
		return started;
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void stop() {
		started = false;
	}
}
