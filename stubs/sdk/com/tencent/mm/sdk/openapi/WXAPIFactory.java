// Stand-in for the WeChat SDK (billing): no WeChat app, no money. sendReq of a PayReq answers
// unpaid: it starts <package>.wxapi.WXPayEntryActivity with a pay response (type 5, errCode -2,
// cancelled), which that activity reads back through handleIntent. Only a test's own call to
// setPaidForTest(true) makes it answer paid (errCode 0); no key or setting does.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

	static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	/** Marks a response made by this stand-in in this process; handleIntent ignores intents without it. */
	static final String EXTRA_TOKEN = "_wxapi_stand_in_token";
	private static final String TOKEN = UUID.randomUUID().toString();

	private static boolean paidForTest;

	/** Test-only: true makes later pay requests answer paid (errCode 0) until set back to false. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND_TYPE, 5);
				intent.putExtra(EXTRA_ERRCODE, paidForTest ? 0 : -2);
				intent.putExtra(EXTRA_TOKEN, TOKEN);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !TOKEN.equals(intent.getStringExtra(EXTRA_TOKEN))
						|| intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
