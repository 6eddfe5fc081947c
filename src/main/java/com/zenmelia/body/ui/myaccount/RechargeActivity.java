package com.zenmelia.body.ui.myaccount;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class RechargeActivity extends BaseInteractActivity {

	public RechargeActivity() {
		super(R.layout.act_recharge);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("充值");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
