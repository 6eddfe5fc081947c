package com.zenmelia.body.ui.myaccount;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.WxPayObj;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PayActivity extends BaseInteractActivity {

	public PayActivity() {
		super(R.layout.act_pay);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("支付");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}

	/**
	 * 生成微信预付单（64）：params 为 memberId 和 orderNum（充值时为 money），结果回到 act 的 onSuccess
	 */
	public static void placeOrder(BaseInteractActivity act, HashMap<String, String> params) {
		Type t = new TypeToken<BaseModel<WxPayObj>>() {
		}.getType();
		BaseAsyncTask<WxPayObj> task = new BaseAsyncTask<WxPayObj>(act, t, 64);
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
