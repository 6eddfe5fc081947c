/*
 * Edits, adds or deletes one of the member's cars, whose plate is split into a province part, a
 * city part and the remaining number. getData reads the mode and the car from the "data" map.
 * findView then fills or clears the fields depending on that mode. Province and city are picked in
 * SelectCarNumberActivity and come back through onActivityResult. Save joins the three parts and
 * sends either an add or an update; delete sends the car's id. Each of the three replies closes
 * the screen.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.MemberCarInfo;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 页面：车辆信息维护
 */
public class CarsInfoActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private LinearLayout ll_province, ll_city;
	private TextView tv_save, tv_province, tv_city, tv_delete1;
	private EditText et_carNum;
	private HashMap<String, String> map;
	/**
	 * addnew is "1" for a new car and "0" for editing an existing one. id, carNo and isSelect
	 * describe the car being edited.
	 */
	private String id, addnew, carNo, province, city, tag, isSelect;

	public CarsInfoActivity() {
		super(R.layout.act_carsinfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_province:
			// 选择“省”
			tag = "1";
			startActivityForResult(SelectCarNumberActivity.class, tag, 1);
			break;
		case R.id.ll_city:
			// 选择“市”
			tag = "2";
			startActivityForResult(SelectCarNumberActivity.class, tag, 1);
			break;
		case R.id.tv_save:
			// 保存
			if (TextUtils.isEmpty(tv_province.getText().toString())) {
				showToast("请选择省");
				return;
			}
			if (TextUtils.isEmpty(tv_city.getText().toString())) {
				showToast("请选择区");
				return;
			}
			if (TextUtils.isEmpty(et_carNum.getText().toString())) {
				showToast("请填写车牌号");
				return;
			}

			// Add mode creates a new record; any other mode updates the record with this id.
			if (addnew.equals("1")) {
				// 保存新车辆信息
				saveMemberCarInfo();
			} else {
				// 修改原有车辆信息
				updateMemberCarInfo();
			}
			break;
		case R.id.tv_delete1:
			// 删除该车辆信息
			operateMemberCarInfoById(id);
			break;
		}

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_ADDNEWCARINFO:
			// 保存车辆信息
			finish();
			break;

		case InterfaceFinals.INF_UPDATECARINFO:
			// 修改车辆信息
			finish();
			break;

		case InterfaceFinals.INF_DELETECARINFO:
			// 删除车辆信息
			finish();
			break;
		}
	}

	@Override
	protected void getData() {
		// The map comes from CarNumberActivity, which always puts "addnew" and, for a row tap,
		// "id", "carNo" and "isSelect".
		map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("data");
		if (map != null) {
			id = map.get("id");
			addnew = map.get("addnew");
			Log.i("===========addnew=========" + addnew);
			carNo = map.get("carNo");
			isSelect = map.get("isSelect");
		}
	}

	@Override
	protected void findView() {
		tv_title.setText("车辆信息");
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
		ll_province.setOnClickListener(this);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		tv_delete1 = (TextView) findViewById(R.id.tv_delete1);
		tv_delete1.setOnClickListener(this);
		et_carNum = (EditText) findViewById(R.id.et_carNum);
		// This reads addnew, which getData sets, so getData has to run before findView.
		if (addnew.equals("1")) {
			tv_delete1.setVisibility(View.GONE);
			tv_province.setText("");
			tv_city.setText("");
			et_carNum.setText("");
		} else if (addnew.equals("0")) {
			Log.i("addnew=" + addnew);
			tv_delete1.setVisibility(View.VISIBLE);
			if (carNo != null) {
				// 车牌号拆分为省、区和剩余号码
				tv_province.setText(String.valueOf(carNo.charAt(0)));
				tv_city.setText(String.valueOf(carNo.charAt(1)));
				String s = "";
				for (int i = 2; i < carNo.length(); i++) {
					s = s + carNo.charAt(i);
				}
				et_carNum.setText(s);
			}
		}

	}

	@Override
	protected void refreshView() {

	}

	/** 删除车辆信息 */
	private void operateMemberCarInfoById(String id) {
		Type t = new TypeToken<BaseModel<MemberCarInfo>>() {
		}.getType();
		BaseAsyncTask<MemberCarInfo> task = new BaseAsyncTask<MemberCarInfo>(
				CarsInfoActivity.this, t,
				InterfaceFinals.INF_DELETECARINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The car's id is sent under the key "modelId".
		params.put("modelId", id);
		task.execute(params);
	}

	/** 修改车辆信息 */
	private void updateMemberCarInfo() {
		Type t = new TypeToken<BaseModel<MemberCarInfo>>() {
		}.getType();
		BaseAsyncTask<MemberCarInfo> task = new BaseAsyncTask<MemberCarInfo>(
				CarsInfoActivity.this, t,
				InterfaceFinals.INF_UPDATECARINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("carInfoId", id);
		params.put("memberId", getUserData().getTid());
		// The plate is rebuilt by joining the three parts. For example, "A", "B" and "C123" give
		// "ABC123", the reverse of the split in findView.
		params.put("carNo", tv_province.getText().toString()
				+ tv_city.getText().toString() + et_carNum.getText().toString());
		// Keeps the car's existing selection state, so editing does not change which car is the
		// usual one.
		params.put("isSelect", isSelect);
		task.execute(params);
	}

	/** 保存新添加车辆信息 */
	private void saveMemberCarInfo() {
		Type t = new TypeToken<BaseModel<MemberCarInfo>>() {
		}.getType();
		BaseAsyncTask<MemberCarInfo> task = new BaseAsyncTask<MemberCarInfo>(
				CarsInfoActivity.this, t,
				InterfaceFinals.INF_ADDNEWCARINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getTid());
		params.put("carNo", tv_province.getText().toString()
				+ tv_city.getText().toString() + et_carNum.getText().toString());
		// A new car is always saved as not selected.
		params.put("isSelect", "0");
		task.execute(params);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled. The province or city is written only when its extra is
		// non-null, so one handler serves both pickers and leaves the other field as it is.
		if (resultCode == 1) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			Log.i("city=" + city);

			if (province != null) {
				tv_province.setText(province);
			}
			if (city != null) {
				tv_city.setText(city);
			}
		}

	}
}
