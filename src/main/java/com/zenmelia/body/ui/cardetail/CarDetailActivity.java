package com.zenmelia.body.ui.cardetail;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class CarDetailActivity extends BaseInteractActivity {

	public CarDetailActivity() {
		super(R.layout.act_cardetail);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("车位详情");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
