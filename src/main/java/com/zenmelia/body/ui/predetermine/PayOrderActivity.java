package com.zenmelia.body.ui.predetermine;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.obj.WxPayObj;
import com.zenmelia.body.ui.myaccount.PayActivity;

import java.util.HashMap;

/**
 * 预定提交后的订单，用微信支付
 */
public class PayOrderActivity extends BaseInteractActivity implements View.OnClickListener {

	private PositionLendDetailsVo orderObj;
	private TextView tv_place, tv_bookTime, tv_plateNum, tv_orderNum, tv_money, tv_pay;

	public PayOrderActivity() {
		super(R.layout.act_payorder);
	}

	@Override
	protected void getData() {
		EmptyApplication.orderAct.add(this);
		orderObj = (PositionLendDetailsVo) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("支付订单");
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_bookTime = (TextView) findViewById(R.id.tv_bookTime);
		tv_plateNum = (TextView) findViewById(R.id.tv_plateNum);
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_place.setText(orderObj.getBuilderName() + " " + orderObj.getPositionName() + "号车位");
		tv_bookTime.setText(orderObj.getLendBeginTime() + "-" + orderObj.getLendEndTime());
		tv_plateNum.setText(orderObj.getCarNo());
		tv_orderNum.setText(orderObj.getOrderNum());
		tv_money.setText(orderObj.getOrderMoney() + "元");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_pay) {
			EmptyApplication.weixin = "1";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", getUserData().getTid());
			params.put("orderNum", orderObj.getOrderNum());
			PayActivity.placeOrder(this, params);
		}
	}

	@Override
	public void onSuccess(BaseModel response) {
		if (response.getInfCode() == InterfaceFinals.INF_WXPLACEORDER) {
			PayActivity.pay(this, (WxPayObj) response.getObject());
		}
	}
}
