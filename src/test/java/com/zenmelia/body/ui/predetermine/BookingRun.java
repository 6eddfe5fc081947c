package com.zenmelia.body.ui.predetermine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.net.HttpUtil;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/** Booking tests' own records, made through the server replacement's endpoints. */
public class BookingRun extends AppRun {
	static final Random random = new Random();

	/** Posts to the server; must succeed. */
	public static JsonObject call(String path, String... kv) {
		HashMap<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		JsonObject r = JsonParser.parseString(HttpUtil.httpPost(server.url() + path + "?", p)).getAsJsonObject();
		assertEquals(r.toString(), 1, r.get("code").getAsInt());
		return r.get("object") != null && r.get("object").isJsonObject() ? r.getAsJsonObject("object") : null;
	}

	public static String me() {
		String user = RuntimeEnvironment.getApplication().getSharedPreferences("empty", 0).getString("user", null);
		return JsonParser.parseString(user).getAsJsonObject().get("tid").getAsString();
	}

	/** Logs in a new member with these cars (the first is the default). */
	public static String[] newMemberWithCars(String... plates) {
		logIn("1391" + (1000000 + random.nextInt(9000000)));
		String[] ids = new String[plates.length];
		for (int i = 0; i < plates.length; i++) {
			ids[i] = call("/m/memberCarInfo/saveMemberCarInfo", "memberId", me(), "carNo", plates[i], "isSelect", "0").get("tid").getAsString();
		}
		return ids;
	}

	/** Books a space (27): one hour, 2-10 days ahead. */
	public static PositionLendDetailsVo book(String position, String car) {
		return book(position, car, (System.currentTimeMillis() / 60000 + (2 * 24 + random.nextInt(8 * 24)) * 60) * 60000);
	}

	public static PositionLendDetailsVo book(String position, String car, long begin) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JsonObject k = call("/m/carPosition/orderCarPosition", "positionId", position, "memberId", me(), "carId", car,
				"lendBeginTime", f.format(new Date(begin)), "lendEndTime", f.format(new Date(begin + 3600000)));
		return new Gson().fromJson(k, PositionLendDetailsVo.class);
	}

	public static View row(ListView lv, String orderNum) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (text(v, R.id.tv_orderNum).equals(orderNum)) {
				return v;
			}
		}
		throw new AssertionError("no row " + orderNum);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
