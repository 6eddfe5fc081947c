package com.zenmelia.body.ui.predetermine;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class PayOrderActivity extends BaseInteractActivity {

	public PayOrderActivity() {
		super(R.layout.act_payorder);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("支付订单");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
