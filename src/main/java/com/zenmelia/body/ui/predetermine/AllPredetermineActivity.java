/*
 * Lists the signed-in member's parking-space reservations under five status tabs and runs the
 * order actions offered on each row. Each tab maps to a type code sent with the list request. Tab
 * taps, onResume and pull-down refresh all load page 0, and pull-up asks for the next page. Row
 * buttons report through the adapter's OnCustomListener, which stores the row in pos and then
 * opens a confirmation popup or the pay page, or sends a request. Every request answers through
 * onSuccess, which switches on the interface code and acts on the same shared list, page, pos and
 * map.
 */
package com.zenmelia.body.ui.predetermine;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.adapter.PredetermineAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.obj.ServiceTelephone;
import com.zenmelia.body.ui.myaccount.PayActivity;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.body.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenmelia.body.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 我的预定页面，按订单状态分页显示预定列表
 */
public class AllPredetermineActivity extends BaseInteractActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private LinearLayout ll_parent;// 弹出Pop之前的布局
	private LinearLayout ll_all, ll_approch, ll_noApproch, ll_willpay,
			ll_hasenter, ll_overTime;// 各状态订单的标签
	/**
	 * Views inside the three popups are found once in findView and reused. The confirm handler
	 * reads tv_content's text to decide which action to run.
	 */
	private TextView tv_all, tv_willpay, tv_approch, tv_hasenter, tv_alert,
			tv_noApproch, tv_number, tv_cancel, tv_sure, tv_content,
			tv_titleMsg, tv_total, tv_overAmmout, tv_stopTime, tv_titleMsg1;
	private ImageView iv_all, iv_approch, iv_willpay, iv_noApproch, iv_hasenter;// 订单标签下面的指示线
	private PullToRefreshView listview;// 刷新控件
	private ListView lv_predetermine;// 显示列表
	private PredetermineAdapter adapter;// 具体信息列表适配器
	/**
	 * Row index of the last button pressed. INF_ORDER_EXP responses and the order actions read list.get(pos)
	 * later, so the list must still hold the same row at that index when they run.
	 */
	protected int pos;// 下标
	private TextView tv_btnStatus, tv_status;// 操作按钮和状态显示
	private ArrayList<PositionLendDetailsVo> list;// 数据集合
	/**
	 * This is the zero-based page sent as nextPage. When it is 0, onSuccess replaces the rows; any
	 * higher value appends them.
	 */
	private int page = 0;// 分页数据
	private View view, view1, view2;// 弹出框布局
	/**
	 * pwv is the service-call dialog and pwv1 is the delete or unsubscribe confirmation. Each is
	 * dismissed and set to null before a new one is built, so at most one of each is open.
	 */
	private PopupWindowView pwv, pwv1, pwv2;// 弹出框布局类
	private TextView tv_sure1, tv_cancel1, tv_cancel2, tv_sure2;
	/**
	 * Holds the rows from the latest INF_GETMYPREDETERLIST reply until they are added to list.
	 */
	private ArrayList<PositionLendDetailsVo> obj;
	/**
	 * Created once and shared by the INF_POSRENEW and INF_ORDER_EXP responses, so keys put by one
	 * stay in the map for the next PayActivity launch.
	 */
	private HashMap<String, Object> map;// 传递参数
	private ServiceTelephone service;// 客服对象
	/**
	 * addPayObj and orderExpObj keep the latest renew and extension replies, which are passed on
	 * under the "renew" key.
	 */
	private PositionLendDetailsVo finishObj, addPayObj, orderExpObj;

	public AllPredetermineActivity() {
		super(R.layout.act_predetermine);
	}

	/**
	 * UI init
	 */
	@Override
	protected void findView() {
		// tv_title, tv_right, iv_left, w and h are not declared here and come from
		// BaseInteractActivity.
		tv_title.setText("我的预定");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("客服");
		tv_right.setOnClickListener(this);
		// list is created once and handed to the adapter. Every later change must mutate this same
		// object and be followed by notifyDataSetChanged, or the ListView shows stale rows.
		map = new HashMap<String, Object>();
		list = new ArrayList<PositionLendDetailsVo>();
		adapter = new PredetermineAdapter(this, list);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_all.setOnClickListener(this);
		ll_approch = (LinearLayout) findViewById(R.id.ll_approch);
		ll_approch.setOnClickListener(this);
		ll_willpay = (LinearLayout) findViewById(R.id.ll_willpay);
		ll_willpay.setOnClickListener(this);
		ll_hasenter = (LinearLayout) findViewById(R.id.ll_hasenter);
		ll_hasenter.setOnClickListener(this);
		ll_noApproch = (LinearLayout) findViewById(R.id.ll_noApproch);
		ll_noApproch.setOnClickListener(this);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_willpay = (TextView) findViewById(R.id.tv_willpay);
		tv_approch = (TextView) findViewById(R.id.tv_approch);
		tv_hasenter = (TextView) findViewById(R.id.tv_hasenter);
		tv_alert = (TextView) findViewById(R.id.tv_alert);
		tv_noApproch = (TextView) findViewById(R.id.tv_noApproch);
		iv_all = (ImageView) findViewById(R.id.iv_all);
		iv_approch = (ImageView) findViewById(R.id.iv_approch);
		iv_willpay = (ImageView) findViewById(R.id.iv_willpay);
		iv_noApproch = (ImageView) findViewById(R.id.iv_noApproch);
		iv_hasenter = (ImageView) findViewById(R.id.iv_hasenter);

		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnHeaderRefreshListener(this);
		listview.setOnFooterRefreshListener(this);

		lv_predetermine = (ListView) findViewById(R.id.lv_predetermine);
		lv_predetermine.setAdapter(adapter);
		lv_predetermine.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 订单详情
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The ListView position is used directly as the index into list. It matches only
				// while the list has no header rows.
				map.put("orderDetail", list.get(pos));
				startActivity(OrderDetailActivity.class, map);
			}
		});
		// The tab sending type "0" starts selected. onResume reads these selected states to choose
		// its first request.
		tv_all.setSelected(true);
		tv_willpay.setSelected(false);
		tv_approch.setSelected(false);
		tv_hasenter.setSelected(false);
		tv_noApproch.setSelected(false);
		iv_all.setVisibility(View.VISIBLE);
		iv_willpay.setVisibility(View.INVISIBLE);
		iv_approch.setVisibility(View.INVISIBLE);
		iv_hasenter.setVisibility(View.INVISIBLE);
		iv_noApproch.setVisibility(View.INVISIBLE);

		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// The three popup layouts are inflated once with no parent. Each time one is shown, a new
		// PopupWindowView is attached over ll_parent with the shared w and h.
		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.pop_call, null);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		view1 = inflater.inflate(R.layout.pop_upage, null);
		tv_titleMsg = (TextView) view1.findViewById(R.id.tv_pop);
		tv_content = (TextView) view1.findViewById(R.id.tv_number);
		tv_cancel1 = (TextView) view1.findViewById(R.id.tv_cancel);
		tv_sure1 = (TextView) view1.findViewById(R.id.tv_sure);
		view2 = inflater.inflate(R.layout.pop_orderfinish, null);
		tv_titleMsg1 = (TextView) view2.findViewById(R.id.tv_pop);
		tv_total = (TextView) view2.findViewById(R.id.tv_total);
		tv_overAmmout = (TextView) view2.findViewById(R.id.tv_overAmmout);
		ll_overTime = (LinearLayout) view2.findViewById(R.id.ll_overTime);
		tv_stopTime = (TextView) view2.findViewById(R.id.tv_stopTime);
		tv_cancel2 = (TextView) view2.findViewById(R.id.tv_cancel);
		tv_sure2 = (TextView) view2.findViewById(R.id.tv_sure);
		iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes every activity registered in orderAct, as onBackPressed does, then
				// empties the list so no finished activity stays referenced.
				for (int i = 0; i < EmptyApplication.orderAct.size(); i++) {
					EmptyApplication.orderAct.get(i).finish();
				}
				EmptyApplication.orderAct.clear();
			}
		});
		// 监听
		adapter.setOnCustomListener(new OnCustomListener() {
			// Fields of the listener, so remaining keeps its last value between clicks.
			private long elapsed, remaining, payWindow;

			// The adapter calls this for a button inside row position. The branch is chosen by the
			// button's label text, so these strings must exactly match what the adapter writes.
			@Override
			public void onCustomerListener(View v, int position) {
				pos = position;
				// v is the tapped button itself, because findViewById also matches the view's own
				// id.
				tv_btnStatus = (TextView) v.findViewById(R.id.tv_btnStatus);
				switch (v.getId()) {
				case R.id.tv_btnStatus:
					// An open confirmation is closed first, so a new tap never stacks a second
					// popup on the first.
					if (pwv1 != null) {
						pwv1.popupWindowDismiss();
						pwv1 = null;
					}
					if (tv_btnStatus.getText().equals("删除")) {
						tv_titleMsg.setText("提示");
						tv_content.setText("是否删除该订单？");
						tv_cancel1.setText("取消");
						tv_sure1.setText("确认");
						pwv1 = new PopupWindowView(AllPredetermineActivity.this,
								w, h, view1, ll_parent, 2);
						setListner1();
					} else if (tv_btnStatus.getText().equals("退订")) {
						tv_titleMsg.setText("提示");
						tv_content
								.setText("是否确认退订？退订的同时将取消该预定车位。");
						tv_cancel1.setText("取消");
						tv_sure1.setText("确认");
						pwv1 = new PopupWindowView(AllPredetermineActivity.this,
								w, h, view1, ll_parent, 2);
						setListner1();
					} else if (tv_btnStatus.getText().equals("支付")) {
						// createTime must follow yyyy-MM-dd HH:mm:ss. If parsing fails, the test
						// below runs on the earlier remaining value, which is 0 if none was
						// computed, so the timeout toast appears.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String createTime = list.get(position).getCreateTime();
						try {
							Date createDate = formatter.parse(createTime);
							long createMillis = createDate.getTime();
							long currentTime = System.currentTimeMillis();
							elapsed = currentTime - createMillis;
							// Payment window is 5 minutes, 300000 ms. Example: created 2 minutes
							// ago gives elapsed 120000, so remaining is 180000 and the pay page opens.
							// Created 6 minutes ago gives remaining -60000, and the timeout toast is
							// shown.
							payWindow = 5 * 60 * 1000;
							remaining = payWindow - elapsed;
						} catch (Exception e) {
						}
						if (remaining <= 0) {
							showToast("支付超时，该订单已失效");
						} else {
							// 开启支付页面
							HashMap<String, Object> map = new HashMap<String, Object>();
							// PayActivity receives the row under "orderDtail" with tag "5". The
							// two extension paths in onSuccess use tags "6" and "7" instead.
							map.put("orderDtail", list.get(position));
							map.put("tag", "5");
							startActivity(PayActivity.class, map);
						}
					} else if (tv_btnStatus.getText().equals("确认离场")) {
						// When canCancelOrder is "2", the one-hour notice is shown and the order
						// is then finished. "0" finishes at once, and any other value does
						// nothing.
						if (list.get(position).getCanCancelOrder().equals("2")) {
							showToast("请提前1小时退订，如超过可退订车位时间，将收取1小时停车费；");
							orderFinish();
						}
						if (list.get(position).getCanCancelOrder().equals("0")) {
							orderFinish();
						}
					} else if (tv_btnStatus.getText().equals("续费")) {
						// Only the price is requested here. The INF_ORDER_EXP reply in onSuccess
						// opens the pay page for the row at pos.
						orderExpCarPositionPrice();
					} else if (tv_btnStatus.getText().equals("确认离场")) {
						if (list.get(position).getCanCancelOrder().equals("2")) {
							showToast("请提前1小时退订，如超过可退订车位时间，将收取1小时停车费；");
							orderFinish();
						}
						if (list.get(position).getCanCancelOrder().equals("0")) {
							orderFinish();
						}
					}
					break;
				default:
					break;
				}
			}

			// Both confirmation buttons are rebound on each showing. The confirm handler compares
			// tv_content to the exact prompts set above, so editing one prompt requires editing
			// both places.
			private void setListner1() {
				tv_cancel1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv1 != null) {
							pwv1.popupWindowDismiss();
							pwv1 = null;
						}
					}
				});
				tv_sure1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv1 != null) {
							pwv1.popupWindowDismiss();
							pwv1 = null;
						}
						if (tv_content.getText().toString()
								.equals("是否删除该订单？")) {// 删除订单
							deleteMyFinishLendCarPosition();
						} else if (tv_content.getText().toString()
								.equals("是否确认退订？退订的同时将取消该预定车位。")) {// 退订
							cancelMyLendCarPosition();
						}
					}
				});
			}
		});
	}

	@Override
	protected void getData() {
		// Registered here so back, or the left icon, also closes this page; removed again in
		// onDestroy.
		EmptyApplication.orderAct.add(this);
		// The service phone is fetched here. Until its reply arrives, tapping tv_right shows no
		// dialog.
		findServiceTelephoneById();
	}

	/**
	 * UI refresh
	 */
	@Override
	protected void refreshView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current tab is read from the selected state of its title, which onClick keeps in
		// step with the indicator lines. The list is reloaded from the first page.
		page = 0;
		if (tv_all.isSelected()) {
			getMyLendCarPositionList("0");
		}
		if (tv_willpay.isSelected()) {
			getMyLendCarPositionList("1");
		}
		if (tv_approch.isSelected()) {
			getMyLendCarPositionList("2");
		}
		if (tv_hasenter.isSelected()) {
			getMyLendCarPositionList("4");
		}
		if (tv_noApproch.isSelected()) {
			getMyLendCarPositionList("3");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_all:
			// Reset the page and clear the list, telling the adapter, before the request, so rows
			// from the previous tab never mix with the new ones.
			page = 0;
			// Clearing only when rows exist skips a needless adapter refresh on an already empty
			// list.
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			tv_all.setSelected(true);
			tv_willpay.setSelected(false);
			tv_approch.setSelected(false);
			tv_hasenter.setSelected(false);
			tv_noApproch.setSelected(false);
			iv_all.setVisibility(View.VISIBLE);
			iv_willpay.setVisibility(View.INVISIBLE);
			iv_approch.setVisibility(View.INVISIBLE);
			iv_hasenter.setVisibility(View.INVISIBLE);
			iv_noApproch.setVisibility(View.INVISIBLE);
			// tv_alert stays visible for the tabs sending "0" and "1". The other three tabs hide
			// it with GONE after the request starts.
			tv_alert.setVisibility(View.VISIBLE);
			getMyLendCarPositionList("0");
			tv_alert.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_willpay:
			page = 0;
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			tv_all.setSelected(false);
			tv_willpay.setSelected(true);
			tv_approch.setSelected(false);
			tv_hasenter.setSelected(false);
			tv_noApproch.setSelected(false);
			iv_all.setVisibility(View.INVISIBLE);
			iv_willpay.setVisibility(View.VISIBLE);
			iv_approch.setVisibility(View.INVISIBLE);
			iv_hasenter.setVisibility(View.INVISIBLE);
			iv_noApproch.setVisibility(View.INVISIBLE);
			tv_alert.setVisibility(View.VISIBLE);
			getMyLendCarPositionList("1");
			tv_alert.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_approch:
			page = 0;
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			tv_all.setSelected(false);
			tv_willpay.setSelected(false);
			tv_approch.setSelected(true);
			tv_hasenter.setSelected(false);
			tv_noApproch.setSelected(false);
			iv_all.setVisibility(View.INVISIBLE);
			iv_willpay.setVisibility(View.INVISIBLE);
			iv_approch.setVisibility(View.VISIBLE);
			iv_hasenter.setVisibility(View.INVISIBLE);
			iv_noApproch.setVisibility(View.INVISIBLE);
			tv_alert.setVisibility(View.INVISIBLE);
			getMyLendCarPositionList("2");
			tv_alert.setVisibility(View.GONE);
			break;
		case R.id.ll_hasenter:
			page = 0;
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			tv_all.setSelected(false);
			tv_willpay.setSelected(false);
			tv_approch.setSelected(false);
			tv_hasenter.setSelected(true);
			tv_noApproch.setSelected(false);
			iv_all.setVisibility(View.INVISIBLE);
			iv_willpay.setVisibility(View.INVISIBLE);
			iv_approch.setVisibility(View.INVISIBLE);
			iv_hasenter.setVisibility(View.VISIBLE);
			iv_noApproch.setVisibility(View.INVISIBLE);
			tv_alert.setVisibility(View.INVISIBLE);
			getMyLendCarPositionList("4");
			tv_alert.setVisibility(View.GONE);
			break;
		case R.id.ll_noApproch:
			page = 0;
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			tv_all.setSelected(false);
			tv_willpay.setSelected(false);
			tv_approch.setSelected(false);
			tv_hasenter.setSelected(false);
			tv_noApproch.setSelected(true);
			iv_all.setVisibility(View.INVISIBLE);
			iv_willpay.setVisibility(View.INVISIBLE);
			iv_approch.setVisibility(View.INVISIBLE);
			iv_hasenter.setVisibility(View.INVISIBLE);
			iv_noApproch.setVisibility(View.VISIBLE);
			tv_alert.setVisibility(View.INVISIBLE);
			getMyLendCarPositionList("3");
			tv_alert.setVisibility(View.GONE);
			break;
		case R.id.tv_right:
			// The dialog opens only after the INF_SERVICEPHONE response has supplied a phone number. Until then, a
			// tap does nothing.
			if (getServicePhone() != null) {
				tv_number.setText(getServicePhone());
				if (pwv != null) {
					pwv.popupWindowDismiss();
				}
				pwv = new PopupWindowView(AllPredetermineActivity.this, w, h,
						view, ll_parent, 2);
				tv_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv != null) {
							pwv.popupWindowDismiss();
							pwv = null;
						}
						// ACTION_CALL dials straight away without a confirmation screen, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + getServicePhone()));
						startActivity(intent);
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv != null) {
							pwv.popupWindowDismiss();
							pwv = null;
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_GETMYPREDETERLIST:
			// Both refresh indicators are stopped, whichever gesture started the load.
			listview.onFooterRefreshComplete();
			listview.onHeaderRefreshComplete();
			obj = (ArrayList<PositionLendDetailsVo>) res.getObject();
			// For example, a header pull sets page 0 and a 10-row reply leaves 10 rows. A footer
			// pull then makes page 1, and 10 more rows give 20. A null object leaves the rows as
			// they are but still refreshes the adapter.
			if (page == 0) {
				list.clear();
			}
			if (obj != null) {
				list.addAll(obj);
			}
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_CANCELMYLEND:
			showToast("退订成功");
			// The list is not reloaded here. onResume reloads the selected tab when the user
			// returns from RefundTipsActivity.
			startActivity(RefundTipsActivity.class);
			break;
		case InterfaceFinals.INF_DELETELMYLEND:
			showToast("删除成功");
			// After a delete, the selected tab is reloaded from the first page.
			onHeaderRefresh(listview);
			break;
		case InterfaceFinals.INF_ORDERFINISH:
			showToast("确认后,将直接完成此订单,结算多余的费用将直接返回到您的钱包!");
			// Reloads whichever tab is selected, from the first page.
			page = 0;
			if (tv_all.isSelected()) {
				getMyLendCarPositionList("0");
			}
			if (tv_willpay.isSelected()) {
				getMyLendCarPositionList("1");
			}
			if (tv_approch.isSelected()) {
				getMyLendCarPositionList("2");
			}
			if (tv_hasenter.isSelected()) {
				getMyLendCarPositionList("4");
			}
			if (tv_noApproch.isSelected()) {
				getMyLendCarPositionList("3");
			}
			break;
		case InterfaceFinals.INF_SERVICEPHONE:
			service = (ServiceTelephone) res.getObject();
			// The stored number is what tv_right's dialog shows and dials.
			setServicePhone(service.getTelephone());
			break;
		case InterfaceFinals.INF_POSRENEW:
			addPayObj = (PositionLendDetailsVo) res.getObject();
			map.put("renew", addPayObj);
			map.put("tag", "7");
			startActivity(PayActivity.class, map);
			break;
		case InterfaceFinals.INF_ORDER_EXP:
			orderExpObj = (PositionLendDetailsVo) res.getObject();
			map.put("renew", orderExpObj);
			// addPayDetailsId is the tid of the row whose button requested the price. The tid is
			// read from list at pos when the reply arrives.
			map.put("addPayDetailsId", list.get(pos).getTid());
			map.put("tag", "6");
			startActivity(PayActivity.class, map);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called. Every registered order activity is finished instead,
		// including this one once getData has added it.
		for (int i = 0; i < EmptyApplication.orderAct.size(); i++) {
			EmptyApplication.orderAct.get(i).finish();
		}
		EmptyApplication.orderAct.clear();
	}

	/**
	 * Requests INF_ORDER_EXP. Its response opens PayActivity with tag "6" for the row at pos.
	 */
	protected void orderExpCarPositionPrice() {
		// The anonymous TypeToken subclass keeps the full generic type, so the task can parse the
		// reply body into a PositionLendDetailsVo.
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();

		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(
				this, t, InterfaceFinals.INF_ORDER_EXP, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The server identifies the order by the tid of the row at pos.
		params.put("lendDetailsId", list.get(pos).getTid());
		task.execute(params);
	}

	private void findServiceTelephoneById() {
		Type t = new TypeToken<BaseModel<ServiceTelephone>>() {
		}.getType();

		BaseAsyncTask<ServiceTelephone> task = new BaseAsyncTask<ServiceTelephone>(
				this, t, InterfaceFinals.INF_SERVICEPHONE, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", "");
		task.execute(params);
	}

	/**
	 * Requests INF_ORDERFINISH for the row at pos. The true flag is passed here as it is for list loads.
	 */
	protected void orderFinish() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task;
		// The reply is handled in onSuccess under INF_ORDERFINISH, which reloads the selected tab
		// from page 0.
		task = new BaseAsyncTask<PositionLendDetailsVo>(this, t, InterfaceFinals.INF_ORDERFINISH, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lendDetailsId", list.get(pos).getTid());
		task.execute(params);
	}

	/**
	 * 取消预定
	 */
	protected void cancelMyLendCarPosition() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(
				this, t, InterfaceFinals.INF_CANCELMYLEND, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// tid selects the reservation, and memberId ties the request to the signed-in user from
		// getUserData.
		params.put("tid", list.get(pos).getTid());
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	/**
	 * 删除预定
	 */
	protected void deleteMyFinishLendCarPosition() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(
				this, t, InterfaceFinals.INF_DELETELMYLEND, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the same parameters as cancelMyLendCarPosition. Only the interface code differs,
		// and onSuccess follows it with a header refresh.
		params.put("tid", list.get(pos).getTid());
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	/**
	 * 根据状态获取预定的的订单列表
	 */
	private void getMyLendCarPositionList(String type) {
		// The list reply is parsed as an ArrayList of rows, which onSuccess casts back from
		// getObject.
		Type t = new TypeToken<BaseModel<ArrayList<PositionLendDetailsVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<PositionLendDetailsVo>> task = new BaseAsyncTask<ArrayList<PositionLendDetailsVo>>(
				this, t, InterfaceFinals.INF_GETMYPREDETERLIST, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// nextPage is read from the page field, so callers set page before calling: 0 for a fresh
		// load, or the incremented value for more rows.
		params.put("nextPage", page + "");
		params.put("memberId", getUserData().getTid());
		params.put("type", type);
		task.execute(params);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is increased before the request, so the reply is appended. The active tab is found
		// from the first visible indicator line, checked in the same order as the tabs.
		page++;
		if (iv_all.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("0");
		} else if (iv_willpay.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("1");
		} else if (iv_approch.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("2");
		} else if (iv_hasenter.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("4");
		} else if (iv_noApproch.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("3");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting page to 0 makes onSuccess clear the old rows before adding the reply.
		// onSuccess also stops the header indicator.
		page = 0;
		if (iv_all.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("0");
		} else if (iv_willpay.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("1");
		} else if (iv_approch.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("2");
		} else if (iv_hasenter.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("4");
		} else if (iv_noApproch.getVisibility() == View.VISIBLE) {
			getMyLendCarPositionList("3");
		}
	}

}
