/*
 * Confirmation screen shown after a withdrawal succeeds; its one button just closes it.
 * CashActivity finishes itself when it starts this screen, so closing here does not return to the
 * filled form.
 */
package com.zenmelia.body.ui.myaccount;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BaseModel;

/**
 * 提现成功
 */
public class CashMoenySucesssAcvivity extends BaseInteractActivity implements View.OnClickListener {

	private TextView tv_login;

	public CashMoenySucesssAcvivity() {
		super(R.layout.cash_money);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("提现");
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_login:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * This screen sends no requests, so there are no results to handle.
	 */
	@Override
	public void onSuccess(BaseModel res) {

	}
}
