package com.zenmelia.body.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenmelia.body.ui.login.LoginActivity;

/**
 * 验证码倒计时: while it runs the button shows the seconds left and cannot be tapped, and
 * LoginActivity.iscount is true; at the end the button gets its text back and iscount is false.
 */
public class MyCount extends CountDownTimer {

	private TextView textView;
	private String text = "获取验证码";

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setTextView(TextView textView, Context context) {
		this.textView = textView;
		if (!TextUtils.isEmpty(textView.getText())) {
			text = textView.getText().toString();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		LoginActivity.iscount = true;
		if (textView != null) {
			textView.setEnabled(false);
			textView.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onFinish() {
		LoginActivity.iscount = false;
		if (textView != null) {
			textView.setEnabled(true);
			textView.setText(text);
		}
	}
}
