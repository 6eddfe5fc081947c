/*
 * Shows one parking-space rental order and turns its server state into a status label and action
 * buttons. onResume takes the order id either from the intent's "data" map or from the shared
 * EmptyApplication.id, and findPositionLendDetailsById requests the detail. onSuccess handles the
 * result under INF_DETAILORDER: it stores orderDtail, chooses tv_btn's label from the order type,
 * and fills the text fields through initData. onClick then acts on that label text, either opening
 * PayActivity, showing a confirm popup, or sending another request whose result comes back to
 * onSuccess under its own interface code. For unpaid orders, countdown() runs a timer over the
 * payment window and reloads the order when the timer ends.
 */
package com.zenmelia.body.ui.predetermine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.poi.IllegalPoiSearchArgumentException;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.obj.ServiceTelephone;
import com.zenmelia.body.ui.NavigationActivity;
import com.zenmelia.body.ui.myaccount.PayActivity;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.datetime.AxTimerCount;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class OrderDetailActivity extends BaseInteractActivity implements View.OnClickListener{
	private TextView tv_place, tv_parkLot, tv_status, tv_rentTime, tv_orderNum,
			tv_orderDate, tv_orderTime, tv_bookTime, tv_money, tv_plateNum,
			tv_minute,tv_btn,tv_btnrefund;
	private TextView tv_titleMsg;
	private LinearLayout ll_Countdown,ll_parent,ll_overTime;
	private TextView tv_cancel,tv_sure;
	private TextView tv_number,tv_content,tv_cancel1,tv_sure1;
	private TextView tv_titleMsg1,tv_total,tv_overAmmout,tv_stopTime,tv_cancel2,tv_sure2;
	private LatLng pt1;
	private LatLng pt2;
	/**
	 * orderDtail is replaced on every INF_DETAILORDER result, and every click handler and request
	 * reads it. passedOrder is set only when the intent carries a data map.
	 */
	private PositionLendDetailsVo orderDtail,passedOrder,finishObj;
	private PositionLendDetailsVo orderExpObj;
	/**
	 * The intent's "data" extra. Whether it is null decides which id findPositionLendDetailsById
	 * sends.
	 */
	private HashMap<String, Object> map;
	private View view,view1,view2;
	/**
	 * pwv shows the service-phone popup built from view, and pwv1 shows the shared confirm popup
	 * built from view1. Each is set to null once dismissed, so the null checks in the listeners
	 * make a second dismiss a no-op.
	 */
	private PopupWindowView pwv,pwv1,pwv2;
	private ServiceTelephone service;
	private String status, createTime;
	private AxTimerCount timer;
	private Date currentTime = null;
	/**
	 * remaining is the milliseconds left in the payment window and elapsed is the milliseconds
	 * since the order was created. Both are written only by countdown(). remaining is also read by
	 * the pay click and by the timer's expiry listener.
	 */
	private long remaining,minute1,elapsed,second;


	public OrderDetailActivity() {
		super(R.layout.act_orderdetail);
	}
	/**
	 * Used only when no data map was passed. It keeps its value across resumes because the shared
	 * id is cleared after being read.
	 */
	String orderId;
	
	@Override
	protected void getData() {
		EmptyApplication.orderAct.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The intent is read again and the detail re-requested on every resume. Coming back from
		// PayActivity therefore reloads the order and recomputes its label and buttons.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if(map!=null){
        	passedOrder = (PositionLendDetailsVo) map.get("orderDetail");
        }else{
			// Reads the shared id and then resets it to empty, so the same value is not picked up
			// again; a later resume keeps the order it has.
			if(!TextUtils.isEmpty(EmptyApplication.id)) orderId=EmptyApplication.id;
			EmptyApplication.id="";
        }
        findPositionLendDetailsById();
	}

	@Override
	protected void findView() {
		tv_title.setText("订单详情");
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setText("客服");
        tv_right.setOnClickListener(this);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_parkLot = (TextView) findViewById(R.id.tv_parkLot);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_rentTime = (TextView) findViewById(R.id.tv_rentTime);
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_orderDate = (TextView) findViewById(R.id.tv_orderDate);
		tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
		tv_bookTime = (TextView) findViewById(R.id.tv_bookTime);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_plateNum = (TextView) findViewById(R.id.tv_plateNum);
		tv_btn=(TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(this);
		tv_btnrefund= (TextView) findViewById(R.id.tv_btnrefund);
		tv_btnrefund.setOnClickListener(this);
		ll_Countdown= (LinearLayout) findViewById(R.id.ll_Countdown);
		ll_parent= (LinearLayout) findViewById(R.id.ll_parent);

		// The three popup layouts are inflated once and reused. view1 serves both the unsubscribe
		// and the delete confirmation, and setListner1 tells them apart by tv_content's text.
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
		view2= inflater.inflate(R.layout.pop_orderfinish, null);
		tv_titleMsg1 = (TextView) view2.findViewById(R.id.tv_pop);
		tv_total = (TextView) view2.findViewById(R.id.tv_total);
		tv_overAmmout = (TextView) view2.findViewById(R.id.tv_overAmmout);
		ll_overTime = (LinearLayout) view2.findViewById(R.id.ll_overTime);
		tv_stopTime = (TextView) view2.findViewById(R.id.tv_stopTime);
		tv_cancel2 = (TextView) view2.findViewById(R.id.tv_cancel);
		tv_sure2 = (TextView) view2.findViewById(R.id.tv_sure);
		// The toolbar back arrow and the system back key both finish the activity after a 1000 ms
		// delay rather than at once.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						OrderDetailActivity.this.finish();
					}
				}, 1000);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its listener no longer writes to this activity's views after
		// destruction.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 系统返回键监听
	 */
	@Override
	public void onBackPressed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				OrderDetailActivity.this.finish();
			}
		}, 1000);
	}


	/**
	 * Remaining payment window is 5 minutes (300000 ms) from the order's creation time. Example:
	 * created 120000 ms ago gives remaining = 180000, and the timer runs 188000 ms because 8000 ms is
	 * added. If createTime fails to parse, remaining keeps its previous value (0 at first), so no timer
	 * starts.
	 */
	private void countdown() {
		Calendar calendar = Calendar.getInstance();
		// The pattern must match the server's createTime text exactly, with a 24-hour HH field. A
		// text that does not match throws and is silently ignored below.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date createD = formatter.parse(createTime);

			Log.i("TAG createD", createTime + "...." + formatter.format(createD.getTime()));
			elapsed=System.currentTimeMillis()-createD.getTime();

			// Goes negative once more than 300000 ms have passed, which makes the pay button show
			// the timeout toast.
			remaining= 5*60*1000-elapsed;

		} catch (Exception e) {

		}
		if(0<remaining){
			timer = AxTimerCount.getInstance(remaining + 8000, 1000);
			timer.registListener(new AxTimerCount.TimerCountDataChange() {
				// On expiry the timer is cancelled, the order is reloaded after 3000 ms, and
				// tv_btn gets a new listener until the reloaded order gives it back to this
				// activity's onClick.
				@Override
				public void finish() {
					timer.cancel();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							findPositionLendDetailsById();
						}
					},3000);
					ll_Countdown.setVisibility(View.VISIBLE);
					// Forces a zero display, since the last tick may not have shown zero.
					tv_minute.setText(" 00 ' " + "00 ' ");
					tv_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This shows the timeout message only while the label is still "支付".
							// remaining is not changed by the timer itself.
							if (remaining<=0&&tv_btn.getText().toString().equals("支付")) {

								showToast("支付超时，该订单已失效");

							}

						}
					});
				}

				@Override
				public void dataChange(String data) {
					if (tv_minute != null) {
						tv_minute.setText("" + data);
					}
				}
			});

		}

	}
	private void initData() {
		tv_place.setText(orderDtail.getBuilderName());
		tv_parkLot.setText(orderDtail.getPositionName()+"号车位");
		// Every date text has its dashes turned into dots. The dash added between begin and end
		// then stays distinct as the range separator.
		String lendbegin=orderDtail.getLendBeginTime().replaceAll("-", ".");
		String lendend=orderDtail.getLendEndTime().replaceAll("-", ".");
		tv_bookTime.setText(lendbegin + "-" + lendend);
		tv_orderNum.setText(orderDtail.getOrderNum());
		// This local createTime shadows the field. The field keeps the dashed text that
		// countdown() parses.
		String createTime=orderDtail.getCreateTime().replaceAll("-", ".");
		tv_orderDate.setText(createTime);
		String publishbegin=orderDtail.getPublishBeginTime().replaceAll("-", ".");
		String publishend=orderDtail.getPublishEndTime().replaceAll("-", ".");
		tv_rentTime.setText(publishbegin + "-" + publishend);
		tv_money.setText(orderDtail.getOrderMoney()+"元");
		tv_plateNum.setText(orderDtail.getCarNo());
	}

	@Override
	protected void refreshView() {
	    
	}

	/**
	 * tv_btn actions depend on the exact label text set in onSuccess for INF_DETAILORDER, so labels there and
	 * comparisons here must match. The orderType "6" check runs after the label checks. It is
	 * skipped only when the payment-timeout path breaks out early.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_btn:
				// The label checks are separate ifs, but tv_btn shows one label at a time, so at
				// most one of them matches.
				if(tv_btn.getText().toString().equals("退订")){
					tv_titleMsg.setText("提示");
					tv_content.setText("是否确认退订？退订的同时将取消该预定车位。");
					tv_cancel1.setText("取消");
					tv_sure1.setText("确认");
					pwv1 = new PopupWindowView(OrderDetailActivity.this, w, h, view1,
							ll_parent, 2);
					setListner1();
				}
				if(tv_btn.getText().toString().equals("支付")){

					// remaining was computed by countdown() when the order loaded with type "1",
					// so this check uses the value from the last load.
					if (remaining <= 0) {
						showToast("支付超时，该订单已失效");
						break;
					}else{
						// PayActivity receives the order as orderDtail, tag "2" and the order tid
						// as id, unlike the renewal path, which sends tag "3".
						HashMap<String, Object> map=new HashMap<>();
						map.put("orderDtail",orderDtail);
						map.put("tag","2");
						map.put("id",orderDtail.getTid());
						startActivity(PayActivity.class,map);
					}

				}
				if(tv_btn.getText().toString().equals("删除")){

					tv_titleMsg.setText("提示");
					tv_content.setText("是否删除该订单？");
					tv_cancel1.setText("取消");
					tv_sure1.setText("确认");
					pwv1 = new PopupWindowView(OrderDetailActivity.this, w, h, view1,
							ll_parent, 2);
					setListner1();
				}
				if(tv_btn.getText().toString().equals("确认离场")){

					// canCancelOrder "2" shows the one-hour notice and then finishes the order.
					// "0" finishes it directly. Any other value sends nothing.
					if(orderDtail.getCanCancelOrder().equals("2")){
						showToast("请提前1小时退订，如超过可退订车位时间，将收取1小时停车费；");
						orderFinish();
					}else if(orderDtail.getCanCancelOrder().equals("0")){
						orderFinish();
					}

				}
				// Type "6" is labelled "续费", which none of the checks above match, so renewal is
				// started only here.
				if(orderDtail.getOrderType().equals("6")){
					orderExpCarPositionPrice();
				}

                break;
			//客服
			case R.id.tv_right:
				findServiceTelephoneById();
				break;
			case R.id.tv_btnrefund:
				if(tv_btnrefund.getText().toString().equals("导航")){
					if (orderDtail!=null){
						// Routes from the device position held in EmptyApplication to the order's
						// lat/lon. Both order values must parse as doubles.
						go(EmptyApplication.latitude,
								EmptyApplication.longitude,
								Double.parseDouble(orderDtail.getLat()),
								Double.parseDouble(orderDtail.getLon()));
					}

				}
				break;

			default:
				break;
		}

	}

	/**
	 * Must be called after pwv1 is created, because both listeners dismiss it. The confirm action
	 * depends on the tv_content text that onClick set just before, so those strings must match the
	 * ones compared here exactly.
	 */
	private void setListner1(){
		tv_cancel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwv1 != null) {
					pwv1.popupWindowDismiss();
					pwv1 = null;
				}

			}
		});
		tv_sure1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwv1 != null) {
					pwv1.popupWindowDismiss();
					pwv1 = null;
				}
				if(tv_content.getText().toString().equals("是否删除该订单？")){
					deleteMyFinishLendCarPosition();
				}else if(tv_content.getText().toString().equals("是否确认退订？退订的同时将取消该预定车位。")){
					cancelMyLendCarPosition();
				}

			}
		});

	}


	@Override
	public void onSuccess(BaseModel newModel) {
		// The interface code is the one each request method passed to its BaseAsyncTask, so adding
		// a request needs a matching case here.
		switch (newModel.getInfCode()) {
			// There is no break here, so after RefundTipsActivity starts, this activity also
			// finishes as for INF_DELETELMYLEND.
			case InterfaceFinals.INF_CANCELMYLEND:// 退订成功
				startActivity(RefundTipsActivity.class);
			case InterfaceFinals.INF_DELETELMYLEND:// 删除订单
				finish();

				break;
			case InterfaceFinals.INF_ORDERFINISH:
				showToast("确认后,将直接完成此订单,结算多余的费用将直接返回到您的钱包!");
				finish();
				break;
			case InterfaceFinals.INF_SERVICEPHONE:// 客服电话
				// Stored in a field so the dial listener reads the number when it is clicked.
				service = (ServiceTelephone) newModel.getObject();
				setServicePhone(service.getTelephone());
				tv_number.setText(service.getTelephone());
				// Any earlier service popup is dismissed first, so repeated taps on the service
				// button do not stack popups.
				if (pwv != null) {
					pwv.popupWindowDismiss();
				}
				pwv = new PopupWindowView(OrderDetailActivity.this, w, h, view,
						ll_parent, 2);
				tv_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv != null) {
							pwv.popupWindowDismiss();
							pwv = null;
						}
						// ACTION_CALL starts the call directly rather than opening the dialer,
						// which on Android requires the CALL_PHONE permission.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + service.getTelephone()));
						startActivity(intent);

					}
				});
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwv != null) {
							pwv.popupWindowDismiss();
							pwv = null;
						}
					}
				});
				break;
			case InterfaceFinals.INF_ORDER_EXP:
				// PayActivity receives renew, addPayDetailsId, tag "3" and id.
				orderExpObj = (PositionLendDetailsVo) newModel.getObject();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("renew", orderExpObj);
				if(orderDtail!=null){
					map.put("addPayDetailsId", orderDtail.getTid());
				}
				map.put("tag","3");
				map.put("id",orderDtail.getTid());
				startActivity(PayActivity.class, map);
				break;

			case InterfaceFinals.INF_DETAILORDER:
				orderDtail = (PositionLendDetailsVo) newModel.getObject();
				status = orderDtail.getOrderType();
				// Gives tv_btn back to this activity's onClick, undoing the listener that the
				// timer's expiry installed.
				tv_btn.setOnClickListener(this);
				createTime = orderDtail.getCreateTime();



				if (orderDtail != null) {
					if(!TextUtils.isEmpty(status)) {
						// Type "1" waits for payment. "3", "5" and "4" are finished, refunded and
						// cancelled, and all three offer only delete. "6" is overtime and offers
						// renewal. "2" splits on isParking below.
						if (status.equals("1")) {
							// countdown() sets remaining, and the branch below reads it. Both branches
							// show the countdown row; only a non-positive remaining forces the zero
							// display.
							countdown();
							if (remaining <= 0) {
								ll_Countdown.setVisibility(View.VISIBLE);
								tv_minute.setText("00 ' " + "00 ' ");
							} else {
								ll_Countdown.setVisibility(View.VISIBLE);
							}

							tv_btn.setVisibility(View.VISIBLE);
							tv_btn.setText("支付");

							tv_btnrefund.setVisibility(View.GONE);

							tv_status.setText("待支付");
						}
						if (status.equals("3")) {
							tv_btn.setVisibility(View.VISIBLE);
							ll_Countdown.setVisibility(View.GONE);
							tv_btn.setText("删除");
							tv_btnrefund.setVisibility(View.GONE);
							tv_status.setText("已完成");
						}
						if (status.equals("5")) {
							tv_btn.setVisibility(View.VISIBLE);
							ll_Countdown.setVisibility(View.GONE);
							tv_btn.setText("删除");
							tv_btnrefund.setVisibility(View.GONE);
							tv_status.setText("已退款");
						}
						if (status.equals("4")) {
							tv_btn.setVisibility(View.VISIBLE);
							ll_Countdown.setVisibility(View.GONE);
							tv_btn.setText("删除");
							tv_btnrefund.setVisibility(View.GONE);
							tv_status.setText("已取消");
						}

					}
					if (orderDtail != null) {
						if (status.equals("6")) {
							tv_btn.setVisibility(View.VISIBLE);
							ll_Countdown.setVisibility(View.GONE);
							tv_btn.setText("续费");
							tv_btnrefund.setVisibility(View.GONE);
							tv_status.setText("已超时");
						}
						// While the car is inside the lot, every action button is hidden, so this
						// screen offers no action.
						if (status.equals("2") && orderDtail.getIsParking().equals("1")) {
							ll_Countdown.setVisibility(View.GONE);
							tv_btnrefund.setVisibility(View.GONE);
							tv_btn.setVisibility(View.GONE);
							tv_status.setText("场内");
						}
						if (status.equals("2") && orderDtail.getIsParking().equals("0")) {
							tv_btn.setVisibility(View.VISIBLE);
							// canCancelOrder "1" allows unsubscribing plus navigation. Every other
							// value offers only confirming departure.
							if (orderDtail.getCanCancelOrder().equals("1")) {//退款  离场
								ll_Countdown.setVisibility(View.GONE);
								tv_btn.setText("退订");
								tv_btnrefund.setVisibility(View.VISIBLE);
								tv_btnrefund.setText("导航");
								tv_status.setText("场外");
							} else if (orderDtail.getCanCancelOrder().equals("2")) {//离场
								ll_Countdown.setVisibility(View.GONE);
								tv_btn.setText("确认离场");
								tv_btnrefund.setVisibility(View.GONE);
								tv_status.setText("场外");
							} else {//离场
								ll_Countdown.setVisibility(View.GONE);
								tv_btn.setText("确认离场");
								tv_btnrefund.setVisibility(View.GONE);
								tv_status.setText("场外");

							}
						}
					}
					// Fills the text fields after the labels are set. It assumes every date and
					// name getter returns non-null text.
					initData();
				}

				break;
			default:
				break;
		}
		
	}
	/**
	 * 导航功能
	 */
	public void go(double mLat1, double mLon1, double mLat2, double mLon2) {
		// Baidu Map navigation from pt1 to pt2 with web navigation turned off. If the map app is
		// missing or rejects the points, the dialog offers NavigationActivity, which receives the
		// four coordinates as strings.
		pt1 = new LatLng(mLat1, mLon1);
		pt2 = new LatLng(mLat2, mLon2);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.endPoint(pt2);
		try {
			BaiduMapNavigation.setSupportWebNavi(false);
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException | IllegalPoiSearchArgumentException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，现在去线路界面？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							HashMap<String,String> data = new HashMap<String,String>();
							data.put("latstartPoint", mLat1 + "");
							data.put("lngstartPoint", mLon1 + "");
							data.put("latendPoint", mLat2 + "");
							data.put("lngendPoint", mLon2 + "");
							startActivity(NavigationActivity.class, data);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			builder.create();
		}

	}
	/**
	 * Result arrives in onSuccess as INF_ORDER_EXP, which opens payment with tag "3".
	 */
	protected void orderExpCarPositionPrice(){
		// Each request method builds a Gson type for BaseModel of the expected object so the
		// response is parsed into it. The task's interface code routes the parsed result to the
		// matching onSuccess case.
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(this, t, InterfaceFinals.INF_ORDER_EXP, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lendDetailsId",orderDtail.getTid());
		task.execute(params);
	}

	/**
	 * Result arrives as INF_DELETELMYLEND, which finishes the activity.
	 */
	protected void deleteMyFinishLendCarPosition() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(this, t, InterfaceFinals.INF_DELETELMYLEND, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the order tid together with the logged-in member's tid.
		params.put("tid", orderDtail.getTid());
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}


	/**
	 * Result arrives as INF_ORDERFINISH.
	 */
	protected void orderFinish() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(this, t, InterfaceFinals.INF_ORDERFINISH, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Without a loaded order, the request is sent with no lendDetailsId.
		if(orderDtail!=null){
			params.put("lendDetailsId", orderDtail.getTid());
		}
		task.execute(params);
	}

	/**
	 * Result arrives as INF_CANCELMYLEND.
	 */
	protected void cancelMyLendCarPosition() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<ArrayList<PositionLendDetailsVo>> task = new BaseAsyncTask<ArrayList<PositionLendDetailsVo>>(
				this, t, InterfaceFinals.INF_CANCELMYLEND, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the same parameters as the delete request, and its result also ends in finish()
		// after RefundTipsActivity starts.
		params.put("tid", orderDtail.getTid());
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	 //客服
    private void findServiceTelephoneById(){
    	 Type t = new TypeToken<BaseModel<ServiceTelephone>>() {
         }.getType();
         BaseAsyncTask<ServiceTelephone> task = new BaseAsyncTask<ServiceTelephone>(this, t,
                 InterfaceFinals.INF_SERVICEPHONE, false);
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("", "");
         task.execute(params);
    }

	 //获取订单详情
    private void findPositionLendDetailsById(){
    	 Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
         }.getType();
         BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(this, t,
                 InterfaceFinals.INF_DETAILORDER, true);
         HashMap<String, String> params = new HashMap<String, String>();
         // With a data map, the passed order's tid is sent. Otherwise orderId is sent, which stays
         // null if the shared id was empty on the first resume.
         if(map!=null){
        	 params.put("modelId", passedOrder.getTid());
         }else{
        	 params.put("modelId", orderId);
         }
         task.execute(params);
    }
}
