package com.zenmelia.body.ui.cars;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class SelectVillageActivity extends BaseInteractActivity {

	public SelectVillageActivity() {
		super(R.layout.act_selectvillage);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("选择小区");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
