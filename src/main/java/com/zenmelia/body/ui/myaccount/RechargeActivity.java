package com.zenmelia.body.ui.myaccount;

import android.view.View;
import android.widget.EditText;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.WxPayObj;

import java.util.HashMap;

/**
 * 充值：输入金额，用微信支付
 */
public class RechargeActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText et_money;

	public RechargeActivity() {
		super(R.layout.act_recharge);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("充值");
		et_money = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.bt_pay).setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("memberId", getUserData().getTid());
		data.put("money", et_money.getText().toString());
		PayActivity.placeOrder(this, data);
	}

	@Override
	public void onSuccess(BaseModel response) {
		switch (response.getInfCode()) {
		case InterfaceFinals.INF_WXPLACEORDER:
			// 充值不在 WXPayEntryActivity 的跳转里：清掉上一次支付的来源，结果页只关闭自己
			EmptyApplication.weixin = "";
			PayActivity.pay(this, (WxPayObj) response.getObject());
			break;
		}
	}
}
