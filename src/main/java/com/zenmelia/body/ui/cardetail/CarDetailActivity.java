/*
 * Parking detail screen. The "data" map supplies builderId, name, coordinates and the initial
 * follow state. Each onResume requests the community info, adding memberId when a user is logged
 * in. onSuccess switches on the response's request code: the info response fills the views and
 * replaces the follow state, and the follow response flips it locally. Following requires login;
 * otherwise the tap opens the login screen.
 */
package com.zenmelia.body.ui.cardetail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuilderInfoVo;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.ui.more.CarImageActivity;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 车位详情：小区信息、关注/取消关注、查看停车场地图
 */
public class CarDetailActivity extends BaseInteractActivity implements OnClickListener {
	private HashMap<String, String> map;
	/**
	 * Starts from the intent, then is replaced by each info response and flipped after each follow
	 * request.
	 */
	private String isAnttion;// "1" 已关注
	private TextView tv_name, tv_address, tv_price, tv_book, tv_attention;

	public CarDetailActivity() {
		super(R.layout.act_cardetail);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		isAnttion = map.get("isAnttion");
	}

	// 每次回到本页（如登录后）都按当前登录用户重新取小区信息和关注状态
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the views from findView exist before the
		// first request starts.
		BuilderInfo();
	}

	@Override
	protected void findView() {
		tv_title.setText("车位详情");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_book = (TextView) findViewById(R.id.tv_book);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_attention.setOnClickListener(this);
		findViewById(R.id.tv_image).setOnClickListener(this);
		// Shows the name from the intent until the info response replaces it.
		tv_name.setText(map.get("name"));
	}

	@Override
	protected void refreshView() {
		tv_attention.setText("1".equals(isAnttion) ? "取消关注" : "关注");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_attention:
			// Checked on every tap, so logging in and coming back enables following without
			// reopening the screen.
			if (getUserData() != null) {
				operateAttentionInfo();
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.tv_image:
			HashMap<String, String> data = new HashMap<String, String>();
			// Only the id and name are passed on; the map screen gets no coordinates.
			data.put("builderId", map.get("builderId"));
			data.put("name", map.get("name"));
			startActivity(CarImageActivity.class, data);
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Each request's task is created with its own code, and this switch picks the handler by
		// that code.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_BUILDERINFO:
			BuilderInfoVo vo = (BuilderInfoVo) res.getObject();
			tv_name.setText(vo.getName());
			tv_address.setText(vo.getAddress());
			tv_price.setText(vo.getHourPrice() + "元/小时");
			tv_book.setText("可预定车位：" + vo.getCanOrderNum());
			// The server's value overrides the one from the intent.
			isAnttion = vo.getIsAttention();
			refreshView();
			break;
		case InterfaceFinals.INF_OPERATEATTENTIOINFO:
			// Flipped locally without asking again: "1" becomes "0", and anything else becomes
			// "1".
			isAnttion = "1".equals(isAnttion) ? "0" : "1";
			refreshView();
			break;
		}
	}

	// 小区信息
	private void BuilderInfo() {
		Type t = new TypeToken<BaseModel<BuilderInfoVo>>() {
		}.getType();
		BaseAsyncTask<BuilderInfoVo> task = new BaseAsyncTask<BuilderInfoVo>(this, t, InterfaceFinals.INF_BUILDERINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("modelId", map.get("builderId"));
		params.put("lat", map.get("lat"));
		params.put("lon", map.get("lon"));
		// memberId is sent only when a user is logged in.
		if (getUserData() != null) {
			params.put("memberId", getUserData().getTid());
		}
		task.execute(params);
	}

	// 关注或取消关注
	private void operateAttentionInfo() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_OPERATEATTENTIOINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Reached only after the null check in onClick, so getUserData is not null here.
		params.put("memberId", getUserData().getTid());
		params.put("builderId", map.get("builderId"));
		// Sends the opposite of the current state: when following ("1"), it sends "0"; otherwise
		// it sends "1".
		params.put("operateType", "1".equals(isAnttion) ? "0" : "1");
		task.execute(params);
	}
}
