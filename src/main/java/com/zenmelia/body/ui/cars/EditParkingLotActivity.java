/*
 * Lets the user edit a stored parking-spot record: the owner's name and phone, its area, its
 * village and its spot number. getData reads the record from the launching intent, and findView
 * shows its values and builds a popup with three linked pickers for province, city and district.
 * Village and spot are chosen on separate screens, and their results come back through
 * onActivityResult. Two network requests share onSuccess and are told apart by interface code: one
 * loads the region tree for the pickers, the other submits the edit and closes the screen.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.obj.CitysObj;
import com.zenmelia.body.obj.ProvinceObj;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改车位界面
 * 
 */
public class EditParkingLotActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView tv_village, tv_parkLot, tv_right, tv_area, tv_cancel,
			tv_sure;
	private LinearLayout ll_village, ll_park, ll_parent, ll_area;
	/**
	 * id starts as the record's village id and is replaced when a village is picked; parkposId
	 * stays null until a spot is picked, which decides what updateCarPosition sends.
	 */
	private String name, id, parkpos, parkNo, parkposId;
	private CarPosition carPosition, carPositionVo;
	private EditText et_name, et_phone;
	private String ownerName, ownerPhone, area, villageName, descript;
	private View view;
	private HashMap<String, String> map;
	private ArrayList<ProvinceObj> provinceList;
	private ArrayList<CitysObj> cityList;
	private ArrayList<String> qus, citys, provinces;
	/**
	 * These pickers live in the inflated popup view, not in the activity layout, so they are
	 * looked up through view.
	 */
	private ScrollerNumberPicker province, city, couny;
	private String provinceText,cityText,areaText;
	/**
	 * Only selectors for initData's switch, naming which picker to refill.
	 */
	private static final int PROVINCE_FLAG = 1, CITY_FLAG = 2, COUNY_FLAG = 4;
	private PopupWindowView pwv;

	public EditParkingLotActivity() {
		super(R.layout.act_editparklot);
	}

	@Override
	protected void getData() {
		// Expects the intent to carry a CarPosition under "data" whose build park and builder info
		// are present, since each chain is dereferenced without checks.
		carPositionVo = (CarPosition) getIntent().getSerializableExtra("data");
		ownerName = carPositionVo.getOwnerName();
		ownerPhone = carPositionVo.getOwnerTelephone();
		area = carPositionVo.getBuildPark().getBuilderInfo().getArea();
		villageName = carPositionVo.getBuildPark().getBuilderInfo().getName();
		id = carPositionVo.getBuildPark().getBuilderInfo().getTid();
		parkNo = carPositionVo.getPositionNo();
		if (!TextUtils.isEmpty(carPositionVo.getModifyDescription())) {
			descript = carPositionVo.getModifyDescription();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("修改车位");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("提交");
		tv_right.setOnClickListener(this);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_village = (TextView) findViewById(R.id.tv_village);
		tv_parkLot = (TextView) findViewById(R.id.tv_parkLot);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		ll_area.setOnClickListener(this);
		ll_village = (LinearLayout) findViewById(R.id.ll_village);
		ll_village.setOnClickListener(this);
		ll_park = (LinearLayout) findViewById(R.id.ll_park);
		ll_park.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		// setDatas copies the strings getData read, so it shows the record only if getData has
		// already run.
		if (carPositionVo != null) {
			setDatas();
		}
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// Inflated once and handed to every PopupWindowView opened from ll_area, so the pickers
		// keep their data between openings until a new region list refills them.
		view = LayoutInflater.from(this)
				.inflate(R.layout.pop_citypicker, null);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		province = (ScrollerNumberPicker) view.findViewById(R.id.province);
		city = (ScrollerNumberPicker) view.findViewById(R.id.city);
		couny = (ScrollerNumberPicker) view.findViewById(R.id.couny);
		setListener();
	}
	
	private void setListener() {
		province
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void endSelect(int id, String text) {
						if (TextUtils.isEmpty(text))
							return;
						provinceText = text;
						// The picker position id is used as an index, so the picker's order must
						// match provinceList; replacing cityList here makes later city selections
						// index into this province's cities.
						cityList = provinceList.get(id).getSubList();
						ArrayList<String> citys = new ArrayList<String>();
						for (CitysObj o : cityList) {
							citys.add(o.getName());
						}
						// The city picker is refilled, then the districts of its default city.
						initData(CITY_FLAG, citys);
						qus = cityList.get(cityList.size() > 1 ? 1 : 0).getSubList();
						initData(COUNY_FLAG, qus);
					}

					@Override
					public void selecting(int id, String text) {

					}
				});
		city.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (TextUtils.isEmpty(text))
					return;
				cityText = text;
				// Indexes the cityList set by the last province refill, which is why the province
				// listener must update cityList before the city picker is used.
				qus = cityList.get(id).getSubList();
				initData(COUNY_FLAG, qus);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		couny.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (TextUtils.isEmpty(text))
					return;
				areaText = text;
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	/**
	 * Loads a list into one picker and preselects its second entry when there is more than one,
	 * else the first, storing that text as the current choice. Example: ["A","B","C"] preselects
	 * index 1 and sets "B"; ["A"] preselects index 0 and sets "A". A non-empty list is expected.
	 */
	private void initData(int flag, ArrayList<String> list) {
		switch (flag) {
		case PROVINCE_FLAG:
			province.setData(list);
			if (list.size() > 1) {
				province.setDefault(1);
				provinceText = list.get(1);
			} else {
				province.setDefault(0);
				provinceText = list.get(0);
			}
			break;
		case CITY_FLAG:
			city.setData(list);
			if (list.size() > 1) {
				city.setDefault(1);
				cityText = list.get(1);
			} else {
				city.setDefault(0);
				cityText = list.get(0);
			}
			break;
		case COUNY_FLAG:
			// A city with no district list leaves the district picker and areaText as they were.
			if(list==null)return;
			couny.setData(list);
			if (list.size() > 1) {
				couny.setDefault(1);
				areaText = list.get(1);
			} else {
				couny.setDefault(0);
				areaText = list.get(0);
			}
			break;
		default:
			break;
		}
	}

	private void setDatas() {
		et_name.setText(ownerName);
		et_phone.setText(ownerPhone);
		tv_area.setText(area);
		tv_village.setText(villageName);
		tv_parkLot.setText(parkNo);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both selection screens use request code 1 and report back with result code 1. A village
		// result carries "name" and "id", a spot result "parkpos" and "parkposId"; each sets only
		// its own fields.
		if (resultCode == 1) {
			name = data.getStringExtra("name");
			parkpos = data.getStringExtra("parkpos");
			if (name != null) {
				id = data.getStringExtra("id");
				tv_village.setText(name);
			}
			if (parkpos != null) {
				parkposId = data.getStringExtra("parkposId");
				tv_parkLot.setText(parkpos);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_area:
			findOpenProvinceCityDistrict();
			// The popup opens at once, while the pickers are filled only when the province list
			// response reaches onSuccess.
			pwv = new PopupWindowView(EditParkingLotActivity.this, w, h, view,
					ll_parent, 2);
			break;
		case R.id.ll_village:
			startActivityForResult(SelectVillageActivity.class, "", 1);
			break;
		case R.id.ll_park:
			// id is the village id returned by SelectVillageActivity, or the record's own village
			// until one has been picked.
			startActivityForResult(SelectParkingLotActivity.class, id, 1);
			break;
		case R.id.tv_right:
			// Checks the displayed text rather than fields, so values loaded from the record count
			// as chosen and only a cleared field blocks the update.
			if (TextUtils.isEmpty(tv_area.getText().toString()))
				showToast("请选择区域");
			else if (TextUtils.isEmpty(tv_village.getText().toString()))
				showToast("请选择小区");
			else if (TextUtils.isEmpty(tv_parkLot.getText().toString()))
				showToast("请选择车位");
			else
				updateCarPosition();
			break;
		case R.id.tv_cancel:
			if (pwv != null)
				pwv.popupWindowDismiss();
			break;
		case R.id.tv_sure:
			if (pwv != null)
				pwv.popupWindowDismiss();
			// The three parts are joined with no separator, e.g. "A", "B" and "C" give "ABC". This
			// only changes the label; updateCarPosition sends no area.
			tv_area.setText(provinceText + cityText + areaText);
			break;
		default:
			break;

		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// The screen closes only after the update succeeds.
		case InterfaceFinals.INF_EDICARPOSINFO:
			finish();
			break;
		case InterfaceFinals.INF_GETPROVINCELIST:
			// The region list for the area picker.
			provinceList = (ArrayList<ProvinceObj>) res.getObject();
			provinces = new ArrayList<String>();
			if (provinceList != null) {
				for (ProvinceObj o : provinceList) {
					provinces.add(o.getName());
				}
				initData(PROVINCE_FLAG, provinces);
				citys = new ArrayList<String>();
				// cities of the province selected by default in initData
				cityList = provinceList.get(provinceList.size() > 1 ? 1 : 0).getSubList();
				for (CitysObj o : cityList) {
					citys.add(o.getName());
				}
				initData(CITY_FLAG, citys);
				// districts of the city selected by default in initData
				qus = cityList.get(cityList.size() > 1 ? 1 : 0).getSubList();
				// This mirrors the province listener's refill chain, so the pickers start out
				// consistent with their defaults.
				initData(COUNY_FLAG, qus);
			}
			break;
		default:
			break;
		}
	}

	private void findOpenProvinceCityDistrict() {
		// The TypeToken keeps the generic element type, so the response can be parsed as a list of
		// ProvinceObj.
		Type t = new TypeToken<BaseModel<ArrayList<ProvinceObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<ProvinceObj>> task = new BaseAsyncTask<ArrayList<ProvinceObj>>(
				this, t, InterfaceFinals.INF_GETPROVINCELIST, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", "");
		task.execute(params);
	}

	private void updateCarPosition() {
		Type t = new TypeToken<BaseModel<CarPosition>>() {
		}.getType();
		BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(this,
				t, InterfaceFinals.INF_EDICARPOSINFO, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// Name and phone are sent exactly as typed; onClick does not check them.
		params.put("ownerName", et_name.getText().toString());
		params.put("ownerTelephone", et_phone.getText().toString());
		// Sends the id picked in SelectParkingLotActivity; with no new pick, the id of the record
		// being edited.
		if (!TextUtils.isEmpty(parkposId)) {
			params.put("positionNoId", parkposId);
		} else {
			params.put("positionNoId", carPositionVo.getTid());
		}
		// The member id comes from the logged-in user data, not from the record being edited.
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}
}
