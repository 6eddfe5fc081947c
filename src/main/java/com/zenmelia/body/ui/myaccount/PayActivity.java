package com.zenmelia.body.ui.myaccount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.obj.WxPayObj;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PayActivity extends BaseInteractActivity implements View.OnClickListener {

	private HashMap<String, Object> map;
	private String tag;
	// 要付的订单：待支付的预定（orderDtail），或超时续费（renew）
	private PositionLendDetailsVo order;
	private TextView tv_place, tv_orderNum, tv_money, tv_pay;

	public PayActivity() {
		super(R.layout.act_pay);
	}

	@Override
	protected void getData() {
		EmptyApplication.orderAct.add(this);
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		tag = (String) map.get("tag");
		order = (PositionLendDetailsVo) (map.get("orderDtail") != null ? map.get("orderDtail") : map.get("renew"));
	}

	@Override
	protected void findView() {
		tv_title.setText("支付");
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_place.setText(order.getBuilderName() + " " + order.getPositionName() + "号车位");
		tv_orderNum.setText(order.getOrderNum());
		tv_money.setText(order.getOrderMoney() + "元");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_pay) {
			EmptyApplication.weixin = tag;
			if (map.get("id") != null) {
				EmptyApplication.id = (String) map.get("id");
			}
			// 续费先生成续费订单（37），再用它的订单号下微信预付单
			if (map.get("addPayDetailsId") != null) {
				orderExpCarPosition();
			} else {
				placeOrder(order.getOrderNum());
			}
		}
	}

	@Override
	public void onSuccess(BaseModel response) {
		switch (response.getInfCode()) {
		case InterfaceFinals.INF_POSRENEW:
			placeOrder(((PositionLendDetailsVo) response.getObject()).getOrderNum());
			break;
		case InterfaceFinals.INF_WXPLACEORDER:
			pay(this, (WxPayObj) response.getObject());
			break;
		default:
			break;
		}
	}

	private void placeOrder(String orderNum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getTid());
		params.put("orderNum", orderNum);
		placeOrder(this, params);
	}

	/**
	 * 生成超时续费订单（37）
	 */
	private void orderExpCarPosition() {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(this, t, InterfaceFinals.INF_POSRENEW, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lendDetailsId", (String) map.get("addPayDetailsId"));
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	/**
	 * 生成微信预付单（INF_WXPLACEORDER）：params 为 memberId 和 orderNum（充值时为 money），结果回到 act 的 onSuccess
	 */
	public static void placeOrder(BaseInteractActivity act, HashMap<String, String> params) {
		Type t = new TypeToken<BaseModel<WxPayObj>>() {
		}.getType();
		BaseAsyncTask<WxPayObj> task = new BaseAsyncTask<WxPayObj>(act, t, InterfaceFinals.INF_WXPLACEORDER);
		task.execute(params);
	}

	/**
	 * 用预付单调起微信支付，结果由 WXPayEntryActivity 处理
	 */
	public static void pay(Context context, WxPayObj obj) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, obj.getAppid());
		api.registerApp(obj.getAppid());
		PayReq req = new PayReq();
		req.appId = obj.getAppid();
		req.partnerId = obj.getPartnerid();
		req.prepayId = obj.getPrepayid();
		req.nonceStr = obj.getNoncestr();
		req.timeStamp = obj.getTimestamp();
		req.packageValue = obj.getPackageValue();
		req.sign = obj.getSign();
		api.sendReq(req);
	}
}
