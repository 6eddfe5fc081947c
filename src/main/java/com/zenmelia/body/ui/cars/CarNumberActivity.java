/*
 * Lists the member's cars with paging and lets one be marked as the usual car. A row tap either
 * returns that car to the caller, when the "data" extra equals "1", or opens CarsInfoActivity to
 * edit it. The add button opens the same screen in add mode. The list is reloaded from page 0 on
 * every onResume, so changes made on the edit screen appear on return. Marking a car sends an
 * update, and its reply triggers another reload from page 0.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.CarNumberAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.MemberCarInfo;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面：我的车辆列表
 */
public class CarNumberActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private TextView tv_addNewcars;
	private ListView lv_carNumber;
	private ArrayList<MemberCarInfo> list;
	private CarNumberAdapter adapter;
	private PullToRefreshView listview;
	private int page = 0;
	private HashMap<String, String> map;
	private ArrayList<MemberCarInfo> obj;
	/**
	 * Caller's "data" extra. Null means browse and edit; "1" means pick a car and return it; any
	 * other value makes row taps do nothing.
	 */
	private Serializable flag;
	/**
	 * carInfoId and carNo hold the row last marked as usual, for updateMemberCarInfo to send.
	 */
	private String carInfoId, carNo, isSelect;

	public CarNumberActivity() {
		super(R.layout.act_carnumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addNewCars:
			// 添加新车号
			map.put("addnew", "1");
			startActivity(CarsInfoActivity.class, map);
			break;
		}
	}

	/** 接口回调 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CARSNUMBER:
			// 我的车辆信息
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			// Replies are appended to the list the adapter reads.
			obj = (ArrayList<MemberCarInfo>) res.getObject();
			if (page == 0) {
				list.clear();
			}
			if (obj != null && !obj.isEmpty() && obj.size() > 0) {
				list.addAll(obj);
			} else {
				// An empty later page undoes the increment. For example, after page 2 comes back
				// empty, page returns to 1, so the next footer pull asks for page 2 again.
				if (page != 0) {
					page--;
				}
			}
			adapter.notifyDataSetChanged();
			break;

		// The answer to updateMemberCarInfo. The list is fetched again from the first page so the new
		// default car shows.
		case InterfaceFinals.INF_UPDATECARINFO:
			page = 0;
			findMemberCarInfoById();
			break;
		}
	}

	@Override
	protected void getData() {
		flag = getIntent().getSerializableExtra("data");
	}

	@Override
	protected void onResume() {
		// Every return to this screen reloads from the first page, before the base class handles
		// resume.
		page = 0;
		findMemberCarInfoById();
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("我的车辆");
		map = new HashMap<String, String>();
		list = new ArrayList<MemberCarInfo>();
		adapter = new CarNumberAdapter(CarNumberActivity.this, list);

		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnFooterRefreshListener(this);
		listview.setOnHeaderRefreshListener(this);

		lv_carNumber = (ListView) findViewById(R.id.lv_carNumber);
		tv_addNewcars = (TextView) findViewById(R.id.tv_addNewCars);
		tv_addNewcars.setOnClickListener(this);
		lv_carNumber.setAdapter(adapter);
		lv_carNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map starts in edit mode and carries the tapped row's id, plate and selection
				// state for CarsInfoActivity.
				map.put("addnew", "0");
				map.put("id", list.get(position).getTid());
				map.put("carNo", list.get(position).getCarNo());
				map.put("isSelect", list.get(position).getIsSelect());

				if (flag != null) {
					if (flag.equals("1")) {
						Intent i = new Intent();
						i.putExtra("carNo", list.get(position).getCarNo());
						i.putExtra("carId", list.get(position).getTid());
						// Result code 1 with extras "carNo" and "carId" goes back to the caller,
						// and this screen then closes.
						setResult(1, i);
						finish();
					}
				} else {
					startActivity(CarsInfoActivity.class, map);
				}
			}
		});

		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.iv_select:
					// 选择常用车号
					carNo = list.get(position).getCarNo();
					carInfoId = list.get(position).getTid();
					updateMemberCarInfo("1");
					// Redraws straight away; the list itself is only reloaded when the update's
					// reply arrives in onSuccess.
					adapter.notifyDataSetChanged();
					break;
				}
			}
		});

	}

	@Override
	protected void refreshView() {

	}

	/** 更新被选中的车辆信息-- 选为常用车号 */
	private void updateMemberCarInfo(String isSelect) {
		Type t = new TypeToken<BaseModel<MemberCarInfo>>() {
		}.getType();
		BaseAsyncTask<MemberCarInfo> task = new BaseAsyncTask<MemberCarInfo>(
				CarNumberActivity.this, t,
				InterfaceFinals.INF_UPDATECARINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("carInfoId", carInfoId);
		params.put("memberId", getUserData().getTid());
		params.put("carNo", carNo);
		// The isSelect parameter, here "1", is sent rather than the field of the same name.
		params.put("isSelect", isSelect);
		task.execute(params);
	}

	// 我的车辆信息
	private void findMemberCarInfoById() {
		Type t = new TypeToken<BaseModel<ArrayList<MemberCarInfo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MemberCarInfo>> task = new BaseAsyncTask<ArrayList<MemberCarInfo>>(
				CarNumberActivity.this, t,
				InterfaceFinals.INF_CARSNUMBER, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nextPage", page + "");
		// The member's id is sent under the key "modelId".
		params.put("modelId", getUserData().getTid());
		task.execute(params);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page; onSuccess undoes this when that page comes back empty.
		page++;
		findMemberCarInfoById();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		findMemberCarInfoById();
	}

}
