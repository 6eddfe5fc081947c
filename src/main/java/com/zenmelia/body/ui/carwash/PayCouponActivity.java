package com.zenmelia.body.ui.carwash;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class PayCouponActivity extends BaseInteractActivity {

	public PayCouponActivity() {
		super(R.layout.act_paycoupon);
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
}
