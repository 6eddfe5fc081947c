/*
 * Shows the user's parking spaces in three tabs: registered (type "1"), published ("2") and
 * unpublished ("3"). All three tabs share one ListView and one backing list. The current tab is
 * not stored in a field; it is whichever of iv_regist, iv_publish or iv_unpublish is VISIBLE, and
 * paging, refresh and response handling all branch on that. Requests go out through BaseAsyncTask
 * tagged with an interface code and come back in onSuccess, which fills the shared list and
 * notifies the adapter of the visible tab. Delete and cancel-publish first show a confirmation
 * popup, then act on the row index saved in pos. Each instance adds itself to
 * EmptyApplication.carPos, so back and the left icon finish every activity in that list.
 */
package com.zenmelia.body.ui.cars;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.HasPublishAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.adapter.RegistParkingLotAdapter;
import com.zenmelia.body.adapter.UnPublishAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 我的车位
 */
public class MyCarPosActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout ll_regist, ll_mypos, ll_publish,
			ll_unpublish;
	private ListView lv_regist;

	private PullToRefreshView listview;
	/**
	 * Extras from the "data" intent extra; only "tag" is read from it.
	 */
	private HashMap<String, String> map;

	private TextView tv_right;
	private ImageView iv_regist, iv_publish, iv_unpublish;

	/**
	 * Zero-based page index, sent as "nextPage". It is reset to 0 on a tab switch, header refresh
	 * or reload, incremented on footer refresh, and stepped back when a later page comes back
	 * empty.
	 */
	private int page = 0;

	private RegistParkingLotAdapter registAdapter;
	private HasPublishAdapter publishAdapter;
	private UnPublishAdapter unpublishAdapter;
	/**
	 * The most recently received page of results.
	 */
	private ArrayList<CarPosition> obj;
	/**
	 * The single list backing all three adapters, so clearing or filling it changes whichever tab
	 * is shown.
	 */
	private ArrayList<CarPosition> list;

	/**
	 * The open confirmation popup, or null when none is showing; showPopView builds a new one only
	 * while this is null.
	 */
	private PopupWindowView pop;
	/**
	 * "1" opens the registered tab; any other value, or no tag, opens the unpublished tab.
	 */
	private String tag;
	/**
	 * Reused extras for CarPosOfMineActivity, so any key left by one listener stays for the next
	 * launch unless that listener removes it.
	 */
	private HashMap<String, Object> map1;
	/**
	 * Row index of the last tapped action in the published or registered tab, read later by
	 * cancelPublishCarPosition and refreshCarPosition.
	 */
	protected int pos;

	public MyCarPosActivity() {
		super(R.layout.act_mycarpos);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("flag", "1");
			this.startActivity(RegistParkingLotActivity.class, map);
			break;
		case R.id.ll_regist:
			// The old tab's rows are cleared at once because the new request is asynchronous; the
			// newly set adapter shows an empty list until onSuccess fills it.
			if (list.size() > 0) {
				list.clear();
			}
			// Which indicator is visible is the tab state that onSuccess and the refresh handlers
			// read.
			iv_regist.setVisibility(View.VISIBLE);
			iv_publish.setVisibility(View.INVISIBLE);
			iv_unpublish.setVisibility(View.INVISIBLE);
			page = 0;
			getMyCarPositionList("1");
			lv_regist.setAdapter(registAdapter);
			setRegistListener();
			break;
		case R.id.ll_publish:
			if (list.size() > 0) {
				list.clear();
			}
			iv_regist.setVisibility(View.INVISIBLE);
			iv_publish.setVisibility(View.VISIBLE);
			iv_unpublish.setVisibility(View.INVISIBLE);
			page = 0;
			getMyCarPositionList("2");
			lv_regist.setAdapter(publishAdapter);
			setPublishListener();
			break;
		case R.id.ll_unpublish:
			if (list.size() > 0) {
				list.clear();
			}
			iv_regist.setVisibility(View.INVISIBLE);
			iv_publish.setVisibility(View.INVISIBLE);
			iv_unpublish.setVisibility(View.VISIBLE);
			page = 0;
			getMyCarPositionList("3");
			lv_regist.setAdapter(unpublishAdapter);
			setUnpublishListener();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {

		switch (res.getInfCode()) {
		case InterfaceFinals.INF_GETMYCARLOT:
			// Both refresh animations are ended whichever gesture started the request.
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			obj = (ArrayList<CarPosition>) res.getObject();
			// Page 0 replaces the list and later pages append to it. If page 2 comes back empty,
			// page drops to 1, so the next footer pull asks for page 2 again.
			if (page == 0)
				list.clear();
			if (!obj.isEmpty() && obj.size() > 0) {
				list.addAll(obj);
			} else {
				if (page != 0) {
					--page;
				}
			}
			// Only the adapter of the visible tab is notified, even though all three hold the same
			// list.
			if (iv_regist.getVisibility() == View.VISIBLE) {
				registAdapter.notifyDataSetChanged();
			} else if (iv_publish.getVisibility() == View.VISIBLE) {
				publishAdapter.notifyDataSetChanged();
			} else if (iv_unpublish.getVisibility() == View.VISIBLE) {
				unpublishAdapter.notifyDataSetChanged();
			}
			break;
		case InterfaceFinals.INF_DELETECARPOS: //删除车位
			if (pop != null) {
				pop.popupWindowDismiss();
			}
			// Cleared so the next showPopView builds a fresh popup.
			pop = null;
			showToast("车位删除成功");
			// After a delete, the list is reloaded from page 0 only if the registered tab is still
			// shown.
			if (iv_regist.getVisibility() == View.VISIBLE) {
				page = 0;
				this.getMyCarPositionList("1");
			}
			break;
		case InterfaceFinals.INF_CANCELCARPOS:	//取消发布车位
			if (pop != null) {
				pop.popupWindowDismiss();
			}
			pop = null;
			this.showToast("取消发布成功");
			// After a cancel, the published list ("2") is always reloaded from page 0, without
			// checking which tab is visible.
			page = 0;
			this.getMyCarPositionList("2");
			break;
		default:
			break;
		}

	}

	/**
	 * Builds and shows the confirmation popup only if none is open, so a call while one is showing
	 * changes nothing. The confirm button picks its action from its own label: "删除" deletes and
	 * "是" cancels publishing, and both act on the row in pos.
	 */
	private void showPopView(String content, String sure, String cancel) {
		if (pop == null) {
			View view = LayoutInflater.from(MyCarPosActivity.this).inflate(R.layout.pop_upage, null);
			TextView title = (TextView) view.findViewById(R.id.tv_pop);
			title.setText("提示");

			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_number.setText(content);

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setText(cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyCarPosActivity.this.pop.popupWindowDismiss();
					MyCarPosActivity.this.pop = null;
				}
			});

			final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_sure.setText(sure);
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tv_sure.getText().toString().equals("删除")) {
						MyCarPosActivity.this.refreshCarPosition();
					} else if (tv_sure.getText().toString().equals("是")) {
						MyCarPosActivity.this.cancelPublishCarPosition();
					}
				}
			});
			// w and h come from the base class; the popup is anchored to ll_mypos.
			pop = new PopupWindowView(MyCarPosActivity.this, w, h, view, ll_mypos, 1);
			// Closing the popup in any way resets pop, so a later showPopView can open a new one.
			pop.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					MyCarPosActivity.this.pop = null;
				}
			});
		}
	}

	@Override
	protected void getData() {
		// Registers this activity so back or the left icon can finish it along with the others in
		// the list.
		EmptyApplication.carPos.add(this);
		// findView reads tag, so tag must be set here first.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		if (null != map) {
			tag = map.get("tag");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the registered tab reloads it from page 0, so changes made in the
		// registration screen appear; the other tabs are not reloaded here.
		if (iv_regist.getVisibility()==View.VISIBLE) {
			page = 0;
			getMyCarPositionList("1");
		}
	}
	@Override
	protected void findView() {
		tv_title.setText("我的车位");

		map1 = new HashMap<String, Object>();

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("添加");
		tv_right.setOnClickListener(this);

		// The list must exist before the three adapters are built around it.
		list = new ArrayList<CarPosition>();

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnHeaderRefreshListener(this);
		listview.setOnFooterRefreshListener(this);

		lv_regist = (ListView) findViewById(R.id.lv_regist);
		ll_mypos = (LinearLayout) findViewById(R.id.ll_mypos);

		ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
		ll_publish.setOnClickListener(this);

		ll_regist = (LinearLayout) findViewById(R.id.ll_regist);
		ll_regist.setOnClickListener(this);
		ll_unpublish = (LinearLayout) findViewById(R.id.ll_unpublish);
		ll_unpublish.setOnClickListener(this);

		iv_regist = (ImageView) findViewById(R.id.iv_regist);
		iv_publish = (ImageView) findViewById(R.id.iv_publish);
		iv_unpublish = (ImageView) findViewById(R.id.iv_unpublish);

		registAdapter = new RegistParkingLotAdapter(this, list);
		publishAdapter = new HasPublishAdapter(this, list);
		unpublishAdapter = new UnPublishAdapter(this, list);

		// Picks the starting tab from tag and requests its first page.
		if ("1".equals(tag)) {
			iv_regist.setVisibility(View.VISIBLE);
			getMyCarPositionList("1");
			lv_regist.setAdapter(registAdapter);
		} else {
			iv_unpublish.setVisibility(View.VISIBLE);
			getMyCarPositionList("3");
			lv_regist.setAdapter(unpublishAdapter);
		}
		// Attaches the row listener that matches the visible tab.
		if (iv_regist.getVisibility() == View.VISIBLE) {
			lv_regist.setAdapter(registAdapter);
			setRegistListener();
		} else if (iv_unpublish.getVisibility() == View.VISIBLE) {
			lv_regist.setAdapter(unpublishAdapter);
			setUnpublishListener();
		} else if (iv_publish.getVisibility() == View.VISIBLE) {
			lv_regist.setAdapter(publishAdapter);
			setPublishListener();
		}

		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes every registered activity, this one included, then empties the shared
				// list.
				for (int i = 0; i < EmptyApplication.carPos.size(); i++) {
					EmptyApplication.carPos.get(i).finish();
				}
				EmptyApplication.carPos.clear();
				MyCarPosActivity.this.finish();
			}
		});

	}

	private void setPublishListener() {
		publishAdapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				pos = position;
				switch (v.getId()) {
				case R.id.iv_bookdetail:
					HashMap<String, String> map = new HashMap<String, String>();
					// The row's tid is passed to BookDetailActivity under the key "pos".
					map.put("pos", list.get(position).getTid());
					startActivity(BookDetailActivity.class, map);
					break;
				case R.id.iv_edit:	//已发布编辑出租车位
					// Editing and cancelling are offered only when isOrder is "0".
					if (list.get(position).getIsOrder().equals("0")) {
						map1.put("flag", "0");
						map1.put("carPositionVo", list.get(position));
						startActivity(CarPosOfMineActivity.class, map1);
					}
					break;
				case R.id.iv_cancelpublish:	//取消发布车位
					Log.i("===================="+list.get(position).getIsOrder());
					if (list.get(position).getIsOrder().equals("0")) {
						showPopView("是否取消发布？", "是", "否");
					}
					break;
				}
			}
		});
	}

	private void setUnpublishListener() {
		unpublishAdapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.iv_publish:	//未发布编辑出租车位
					// Removes any "flag" left by an earlier published-tab edit, so this launch
					// carries only the car position.
					map1.remove("flag");
					map1.put("carPositionVo", list.get(position));
					startActivity(CarPosOfMineActivity.class, map1);
					break;
				}
			}
		});
	}

	private void setRegistListener() {
		registAdapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				pos = position;
				switch (v.getId()) {
				case R.id.ll_edit:	//已登记编辑车位
					// Editing is allowed only when auditState is "0" or "2". It sends flag "3"
					// with the owner, community, area and space number to
					// RegistParkingLotActivity.
					if (list.get(position).getAuditState().equals("0")
							|| list.get(position).getAuditState().equals("2")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("flag", "3");
						map.put("ownerName", list.get(position).getOwnerName()); // 业主姓名
						map.put("ownerPhone", list.get(position).getOwnerTelephone());
						map.put("villageName", list.get(position).getBuildPark().getBuilderInfo()
								.getName());// 小区名称
						map.put("area", list.get(position).getBuildPark().getBuilderInfo()
								.getArea());// 所在区域
						map.put("parkNo", list.get(position).getPositionNo());// 车位号
						map.put("parkId", list.get(position).getTid());// 车位号id

						map.put("villageId", list.get(position).getBuildPark().getBuilderInfo().getTid());
						startActivity(RegistParkingLotActivity.class, map);
					}
					break;
				case R.id.ll_delete:	//已登记删除车位提示
					// Either condition opens the delete prompt; if both hold, the second call does
					// nothing because pop is already set.
					if (list.get(position).getIsPublish().equals("0")&&list.get(position).getIsOrder().equals("0")) {
						showPopView("是否删除车位？", "删除", "取消");
					}
					if (list.get(position).getAuditState().equals("0") || list.get(position).getAuditState().equals("2")) {
						showPopView("是否删除车位？", "删除", "取消");
					}
					break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes every activity registered in carPos, then empties the list.
		for (int i = 0; i < EmptyApplication.carPos.size(); i++) {
			EmptyApplication.carPos.get(i).finish();
		}
		EmptyApplication.carPos.clear();
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * 取消发布车位
	 */
	protected void cancelPublishCarPosition() {
		// The response body is parsed as BaseModel<CarPosition>, and the INF_CANCELCARPOS code
		// routes the result to onSuccess.
		Type type = new TypeToken<BaseModel<CarPosition>>() {
		}.getType();
		BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(this, type, InterfaceFinals.INF_CANCELCARPOS, true);
		HashMap<String, String> map = new HashMap<String, String>();
		// The row is looked up through pos when the user confirms, not when the row was tapped.
		map.put("positionNoId", list.get(pos).getTid());
		map.put("memberId", this.getUserData().getTid());
		task.execute(map);
	}

	/**
	 * 删除车位
	 */
	protected void refreshCarPosition() {
		// Sends the delete request for the row at pos; onSuccess handles the result under
		// INF_DELETECARPOS.
		Type type = new TypeToken<BaseModel<CarPosition>>() {
		}.getType();
		BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(this, type, InterfaceFinals.INF_DELETECARPOS, true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("positionNoId", list.get(pos).getTid());
		map.put("memberId", this.getUserData().getTid());
		task.execute(map);
	}

	/**
	 * Requests one page for tab type "1", "2" or "3", using the current page and the user's tid;
	 * results arrive in onSuccess under INF_GETMYCARLOT.
	 */
	private void getMyCarPositionList(String type) {
		Type t = new TypeToken<BaseModel<ArrayList<CarPosition>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CarPosition>> task = new BaseAsyncTask<ArrayList<CarPosition>>(this, t, InterfaceFinals.INF_GETMYCARLOT, true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nextPage", page + "");
		map.put("memberId", this.getUserData().getTid());
		map.put("type", type);
		task.execute(map);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before requesting it; onSuccess steps page back if that page is
		// empty.
		++page;
		if (iv_regist.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("1");
		} else if (iv_publish.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("2");
		} else if (iv_unpublish.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("3");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts again from page 0, so onSuccess replaces the list instead of appending.
		page = 0;
		if (iv_regist.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("1");
		} else if (iv_publish.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("2");
		} else if (iv_unpublish.getVisibility() == View.VISIBLE) {
			this.getMyCarPositionList("3");
		}
	}
}
