package com.zenmelia.body.ui.predetermine;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

/**
 * 取消预订后的退款说明。
 */
public class RefundTipsActivity extends BaseInteractActivity {

	public RefundTipsActivity() {
		super(R.layout.act_refundtips);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("退款说明");
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {

	}
}
