package com.zenmelia.body.ui.myaccount;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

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
}
