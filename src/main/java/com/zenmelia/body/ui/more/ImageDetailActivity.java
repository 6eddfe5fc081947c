/*
 * Shows the parking space tapped on the map. It reads the ClickImageObj and lot name that
 * CarImageActivity passes in "data", fills the labels, and requests the full position by the
 * object's tid. The book button is shown only when the space is not already ordered and the
 * fetched position is published. Booking depends on the user: anyone without user data goes to
 * login, a user whose isCar is not "1" goes to add a car, and otherwise the position is opened for
 * reservation. findView reads obj and name, which getData sets.
 */
package com.zenmelia.body.ui.more;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.obj.ClickImageObj;
import com.zenmelia.body.ui.cars.CarsInfoActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.ui.predetermine.PredeterActivity;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ImageDetailActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private ClickImageObj obj;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_date;
	private TextView tv_book;
	private String name;
	private CarPositionVo carPositionVo;

	public ImageDetailActivity() {
		super(R.layout.videoview);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CARPOSITIONBYID:
			carPositionVo = (CarPositionVo) res.getObject();
			// An isOrder value of "1" hides booking whatever the publish state is.
			if ("1".equals(obj.getIsOrder())) {
				tv_book.setVisibility(View.GONE);
			} else {
				if ("1".equals(carPositionVo.getIsPublish())) {
					tv_book.setVisibility(View.VISIBLE);
				} else {
					tv_book.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("data");
		obj = (ClickImageObj) map.get("obj");
		name = (String) map.get("name");

		findBuilderInfoList();

	}

	@Override
	protected void findView() {
		tv_title.setText("车位详情");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_book = (TextView) findViewById(R.id.tv_book);
		tv_book.setOnClickListener(this);
		tv_name.setText(name);
		tv_num.setText(obj.getPositionNo());
		tv_date.setText(obj.getReleaseBeginTime() + "-"
				+ obj.getReleaseEndTime());

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_book:
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Without user data the screen goes straight to login; otherwise isCar "1" chooses
			// between reserving and adding a car with "addnew" set to "1".
			if (getUserData() != null) {
				if ("1".equals(getUserData().getIsCar())) {
					// The night discount and hour price from the map-tap result are copied onto
					// the fetched position before it is passed under "carpositionVo".
					carPositionVo.setDiscountNight(obj.getDiscountNight());
					carPositionVo.setHourPrice(obj.getHourPrice());
					map.put("carpositionVo", carPositionVo);
					startActivity(PredeterActivity.class, map);
				} else {
					map.put("addnew", "1");
					startActivity(CarsInfoActivity.class, map);
				}

			} else {
				startActivity(LoginActivity.class);
			}

			break;

		default:
			break;
		}

	}

	private void findBuilderInfoList() {
		Type t = new TypeToken<BaseModel<CarPositionVo>>() {
		}.getType();

		BaseAsyncTask<CarPositionVo> task = new BaseAsyncTask<CarPositionVo>(
				this, t, InterfaceFinals.INF_CARPOSITIONBYID, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// The position is looked up by the tapped object's tid, sent as modelId.
		params.put("modelId", obj.getTid());
		task.execute(params);
	}
}
