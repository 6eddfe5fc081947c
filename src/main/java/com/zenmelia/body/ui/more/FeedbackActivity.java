/*
 * Feedback screen with a call-service shortcut. Watchers on the three inputs swap the inactive
 * tv_suren for the active tv_sures only when all three are non-empty. Submitting runs checkInput
 * and then posts INF_SPEEDBACK; on success a thank-you toast appears and the screen closes.
 * getData fetches the service phone number (INF_TELEPHONE) into tv_tel. Tapping it opens a popup
 * built from the pop_call layout, which findView inflates once, and confirming opens the dialer.
 */
package com.zenmelia.body.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.Feedback;
import com.zenmelia.body.obj.GetTelephoneObj;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我要反馈
 * 
 * 
 */
public class FeedbackActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText et_txt;
	private EditText et_mail;
	private EditText et_phone;
	private TextView tv_suren;
	private TextView tv_sures;
	private RelativeLayout rl_hoe;
	private TextView tv_tel;
	/**
	 * This holds the telephone response, which onSuccess copies into tv_tel.
	 */
	private GetTelephoneObj obj;
	private TextView tv_number;
	private View view;
	private TextView tv_cancel;
	private TextView tv_sure;
	/**
	 * The popup currently shown, or null when none is open; each handler dismisses it before
	 * replacing or dropping it.
	 */
	private PopupWindowView pwv;

	public FeedbackActivity() {
		super(R.layout.feedback);
	}

	@Override
	public void onSuccess(BaseModel res) {

		switch (res.getInfCode()) {
		case InterfaceFinals.INF_SPEEDBACK:
			showToast("谢谢您的意见");
			finish();
			break;
		case InterfaceFinals.INF_TELEPHONE:
			obj = (GetTelephoneObj) res.getObject();
			tv_tel.setText(obj.getTelephone());
			break;

		default:
			break;
		}

	}

	@Override
	protected void getData() {
		GetPhone();
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.more_tol);
		et_txt = (EditText) findViewById(R.id.et_txt);
		et_mail = (EditText) findViewById(R.id.et_mail);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_suren = (TextView) findViewById(R.id.tv_suren);
		tv_sures = (TextView) findViewById(R.id.tv_sures);
		rl_hoe = (RelativeLayout) findViewById(R.id.rl_hoe);
		tv_sures.setOnClickListener(this);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);

		// The popup content is inflated once here, and the same view is reused for every popup
		// this screen opens.
		view = LayoutInflater.from(this).inflate(R.layout.pop_call, null);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		et_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// All three watchers share one check, so an edit to any field re-evaluates the
				// submit state.
				updateSubmitButton();
			}
		});
		et_mail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sures:
			if (checkInput()) {
				Speedback();
			}
			break;
		case R.id.tv_tel:
			// Any earlier popup is dismissed first so at most one stays on screen.
			if (pwv != null) {
				pwv.popupWindowDismiss();
			}
			// The popup shows whatever number tv_tel currently holds, which is the fetched service
			// number once INF_TELEPHONE has returned.
			tv_number.setText(tv_tel.getText().toString());
			pwv = new PopupWindowView(FeedbackActivity.this, w, h, view,
					rl_hoe, 1);
			break;

		case R.id.tv_cancel:
			if (pwv != null) {
				pwv.popupWindowDismiss();
				pwv = null;
			}
			break;

		case R.id.tv_sure:
			if (pwv != null) {
				pwv.popupWindowDismiss();
				// The reference is cleared so the next tv_tel tap builds a new popup.
				pwv = null;
			}

			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tv_tel.getText().toString()));
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure with its own toast. For example, 501
	 * characters of text gives the length message without the email being checked.
	 */
	private boolean checkInput() {
		boolean valid = false;
		if (et_txt.getText().length() > 500) {
			showToast("请控制在500字以内");

		} else if (!VerifyUtil.isValidEmail(et_mail.getText().toString())) {
			showToast("请正确的邮箱");

		} else {
			if (!VerifyUtil.isMobileNO(et_phone.getText().toString())) {
				showToast("请填写正确手机号");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	private void updateSubmitButton() {
		// Only emptiness is checked here; format and length rules are left to checkInput on
		// submit.
		if (!TextUtils.isEmpty(et_txt.getText().toString())
				&& !TextUtils.isEmpty(et_mail.getText().toString())&&
				!TextUtils.isEmpty(et_phone.getText().toString())
				) {
			tv_suren.setVisibility(View.GONE);
			tv_sures.setVisibility(View.VISIBLE);
		} else {
			tv_suren.setVisibility(View.VISIBLE);
			tv_sures.setVisibility(View.GONE);
		}
	}

	/**
	 * 吐槽意见
	 **/
	private void Speedback() {
		Type t = new TypeToken<BaseModel<Feedback>>() {
		}.getType();
		BaseAsyncTask<Feedback> task = new BaseAsyncTask<Feedback>(this, t,
				InterfaceFinals.INF_SPEEDBACK, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("memberId", getUserData().getTid());
		datas.put("infoMessage", et_txt.getText().toString());
		datas.put("mobile", et_phone.getText().toString());
		datas.put("email", et_mail.getText().toString());
		// The device type is always sent as the fixed string "ANDROID".
		datas.put("equipment", "ANDROID");
		task.execute(datas);
	}

	/**
	 * Sends an empty request; the number arrives asynchronously in onSuccess under INF_TELEPHONE.
	 */
	private void GetPhone() {
		Type t = new TypeToken<BaseModel<GetTelephoneObj>>() {
		}.getType();
		BaseAsyncTask<GetTelephoneObj> task = new BaseAsyncTask<GetTelephoneObj>(
				this, t, InterfaceFinals.INF_TELEPHONE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		task.execute(datas);
	}

}
