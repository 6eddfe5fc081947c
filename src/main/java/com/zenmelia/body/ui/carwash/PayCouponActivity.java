package com.zenmelia.body.ui.carwash;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.TicketInfo;
import com.zenmelia.body.obj.TicketInfoVo;
import com.zenmelia.body.obj.WxPayObj;
import com.zenmelia.body.ui.myaccount.PayActivity;

import java.util.HashMap;

/**
 * 代金券支付：显示代金券和它的订单，微信支付（结果由 WXPayEntryActivity 按 weixin "9" 处理）
 */
public class PayCouponActivity extends BaseInteractActivity implements View.OnClickListener {

	private TicketInfoVo order;// 购买代金券生成的订单
	private TicketInfo ticket;// 代金券

	public PayCouponActivity() {
		super(R.layout.act_paycoupon);
	}

	@Override
	protected void getData() {
		EmptyApplication.orderAct.add(this);
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("data");
		order = (TicketInfoVo) map.get("getOrderNum");
		ticket = (TicketInfo) map.get("getOrderInfo");
	}

	@Override
	protected void findView() {
		tv_title.setText("支付");
		((TextView) findViewById(R.id.tv_couponName)).setText(ticket.getTicketName());
		((TextView) findViewById(R.id.tv_money)).setText("¥" + ticket.getTicketAmount());
		((TextView) findViewById(R.id.tv_orderNum)).setText(order.getOrderNum());
		((TextView) findViewById(R.id.tv_orderMoney)).setText(order.getOrderMoney() + "元");
		findViewById(R.id.tv_pay).setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		EmptyApplication.weixin = "9";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getTid());
		params.put("orderNum", order.getOrderNum());
		PayActivity.placeOrder(this, params);
	}

	@Override
	public void onSuccess(BaseModel response) {
		switch (response.getInfCode()) {
		case InterfaceFinals.INF_WXPLACEORDER:
			PayActivity.pay(this, (WxPayObj) response.getObject());
			break;
		}
	}
}
