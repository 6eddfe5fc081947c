/*
 * Receives WeChat pay results. onCreate and onNewIntent hand the incoming intent to the WeChat
 * API, which calls back onResp. For a pay response, onResp shows a dialog that cannot be
 * dismissed. Its single button routes by the app-wide EmptyApplication.weixin code to the
 * reservation list, order detail or coupon screen. It then finishes the activities held in
 * EmptyApplication.orderAct and closes this one.
 */
package com.zenmelia.body.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.carwash.CouponActivity;
import com.zenmelia.body.ui.predetermine.AllPredetermineActivity;
import com.zenmelia.body.ui.predetermine.OrderDetailActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate; onNewIntent calls it directly, so it must already exist when a later
	 * intent arrives.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		// The API object must exist before handleIntent, which reads the result from the intent
		// and dispatches it to onReq or onResp on this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new result instead of the one that
		// first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming WeChat requests are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay-by-WeChat response type
		if(resp.getType() == 5){
		// errCode 0 is success and -2 is user cancel. Any other code is a failure, shown and
		// routed as a cancel.
		if (resp.errCode == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, "支付成功"));
			builder.setCancelable(false);

			builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// weixin records which screen started the payment. On success, "1" or
							// "5" opens the reservation list and clears the code, while "2" or "3"
							// opens the order detail and leaves the code set.
							if(!TextUtils.isEmpty(EmptyApplication.weixin)){
								if(EmptyApplication.weixin.equals("1")
										||EmptyApplication.weixin.equals("5")){//预定管理	
								Intent in = new Intent(WXPayEntryActivity.this,AllPredetermineActivity.class);
									startActivity(in);
									finish();
									EmptyApplication.weixin="";
								}
								if(EmptyApplication.weixin.equals("2")
										||EmptyApplication.weixin.equals("3")){//订单管理	
									Intent in = new Intent(WXPayEntryActivity.this,OrderDetailActivity.class);
									startActivity(in);
									finish();
								}
							}
							// Finishes each order-flow activity stored in orderAct, then empties
							// the list so a later result does not try to finish them again.
							if(EmptyApplication.orderAct!=null){
								for(int i=0;i<EmptyApplication.orderAct.size();i++){
									EmptyApplication.orderAct.get(i).finish();
								}
								EmptyApplication.orderAct.clear();
							}
							finish();
						}
					});
			builder.show();
		} else {
			// Cancel and failure route "1", "5", "6" and "7" to the reservation list and "9" to the
			// coupon list, clearing weixin in both cases.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, resp.errCode == -2 ? "支付取消" : "支付失败"));
			builder.setCancelable(false);

			builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!TextUtils.isEmpty(EmptyApplication.weixin)){
						if(EmptyApplication.weixin.equals("1")
								||EmptyApplication.weixin.equals("5")
								||EmptyApplication.weixin.equals("6")
								||EmptyApplication.weixin.equals("7")){//预定管理	
							Intent in = new Intent(WXPayEntryActivity.this,AllPredetermineActivity.class);
							startActivity(in);
							finish();
							EmptyApplication.weixin="";
						}
						if(EmptyApplication.weixin.equals("9")){//洗车券管理	
							Intent in = new Intent(WXPayEntryActivity.this,CouponActivity.class);
							startActivity(in);
							finish();
							EmptyApplication.weixin="";
						}
					}
					if(EmptyApplication.orderAct!=null){
						for(int i=0;i<EmptyApplication.orderAct.size();i++){
							EmptyApplication.orderAct.get(i).finish();
						}
						EmptyApplication.orderAct.clear();
					}
					finish();
				}
			});
			builder.show();
		}
		}
	}
	/**
	 * Empty override: the back key does nothing here, so the dialog button is the only way out,
	 * and that button always runs the routing above.
	 */
	@Override
	public void onBackPressed(){
	};
}
