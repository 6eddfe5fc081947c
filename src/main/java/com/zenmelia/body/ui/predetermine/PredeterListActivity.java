package com.zenmelia.body.ui.predetermine;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

public class PredeterListActivity extends BaseInteractActivity {

	public PredeterListActivity() {
		super(R.layout.act_predeterlist);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("预定车位");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
