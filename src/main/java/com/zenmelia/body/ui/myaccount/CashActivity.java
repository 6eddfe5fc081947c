/*
 * Withdrawal form: shows the balance, collects amount, account name, account number and, for bank
 * cards, the opening bank, then submits the request. Three text watchers keep the active submit
 * tv_login or the placeholder tv_logins on screen as fields change. ll_zhifu opens a popup that
 * picks Alipay ("1") or bank card ("2"), relabels the fields and sets cashType. A tap on tv_login
 * checks the amount against the balance and, for bank cards, the bank name before saveCash sends
 * the request. Success opens CashMoenySucesssAcvivity and finishes this screen, and failure shows
 * a fixed toast.
 */
package com.zenmelia.body.ui.myaccount;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.StrParseUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 账号提现
 */
public class CashActivity extends BaseInteractActivity implements View.OnClickListener {

	private PopupWindowView pop = null;
	private TextView tv_login;
	private TextView tv_type;
	private TextView tv_datemoney;
	private TextView tv_name;
	private TextView tv_cardname;
	private EditText et_cardname;
	private EditText et_usename;
	private EditText et_money;
	private EditText et_bank;
	private LinearLayout ll_openbank;
	private TextView tv_logins;
	private LinearLayout ll_zhifu;
	/**
	 * Defaults to "1", matching the Alipay labels; "2" means bank card, which requires et_bank and
	 * adds cashBankName to the request.
	 */
	private String cashType = "1";

	public CashActivity() {
		super(R.layout.pay_money);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.account_get);
		ll_openbank = (LinearLayout) findViewById(R.id.ll_openbank);
		ll_zhifu = (LinearLayout) findViewById(R.id.ll_zhifu);
		ll_zhifu.setOnClickListener(this);
		tv_logins = (TextView) findViewById(R.id.tv_logins);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_datemoney = (TextView) findViewById(R.id.tv_datemoney);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_cardname = (TextView) findViewById(R.id.tv_cardname);
		et_cardname = (EditText) findViewById(R.id.et_cardname);
		et_usename = (EditText) findViewById(R.id.et_usename);
		et_money = (EditText) findViewById(R.id.et_money);
		et_bank = (EditText) findViewById(R.id.et_bank);

		// The balance is shown with two decimals, e.g. "12.5" becomes "余额：12.50元"; getMoney() must
		// hold a number string or parseDouble throws.
		DecimalFormat df = new DecimalFormat("0.00");
		tv_datemoney.setText("余额：" + df.format(Double.parseDouble(getUserData().getMoney())) + "元");
		// All three watchers call updateSubmitButton(), so the submit button follows every edit to amount,
		// name or account.
		et_cardname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		et_usename.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		et_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
	}

	/**
	 * tv_login, the active submit, is shown only when amount, name and account are filled in and
	 * the amount is above zero (unparsable text such as "." counts as zero). Otherwise the
	 * placeholder tv_logins is shown.
	 */
	private void updateSubmitButton() {
		if (!TextUtils.isEmpty(et_money.getText()) && !TextUtils.isEmpty(et_usename.getText())
				&& !TextUtils.isEmpty(et_cardname.getText())
				&& StrParseUtil.parseDouble(et_money.getText().toString()) > 0) {
			tv_login.setVisibility(View.VISIBLE);
			tv_logins.setVisibility(View.GONE);
		} else {
			tv_login.setVisibility(View.GONE);
			tv_logins.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_login:
			// Amount and balance are compared as doubles, e.g. 100.5 against 100 shows the toast
			// and sends nothing.
			if (Double.parseDouble(et_money.getText().toString()) > Double.parseDouble(getUserData().getMoney())) {
				showToast("您的提现金额不能大于您的余额");
			} else {
				// Bank cards need a non-empty opening bank before submitting; Alipay goes straight
				// to saveCash.
				if ("2".equals(cashType)) {
					if (!TextUtils.isEmpty(et_bank.getText().toString())) {
						saveCash();
					} else {
						showToast("请输入开户行");
					}
				} else {
					saveCash();
				}
			}
			break;
		case R.id.ll_zhifu:
			showOrder();
			break;
		}
	}

	private boolean select() {
		if (TextUtils.isEmpty(et_money.getText().toString()) || Integer.valueOf(et_money.getText().toString()) == 0) {
			showToast("请输入提现金额");
			return false;
		} else if (Float.valueOf(et_money.getText().toString()) > Float.valueOf(getUserData().getMoney())) {
			showToast("对不起，您的账户余额不足");
			return false;
		} else if (TextUtils.isEmpty(et_usename.getText().toString())) {
			showToast("请输入账户名");
			return false;
		} else if (TextUtils.isEmpty(et_usename.getText().toString())) {
			showToast("请输入账号");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {

		switch (res.getInfCode()) {
		case InterfaceFinals.INF_SAVECASH:
			// Finishing after starting the success screen keeps the filled form off the back
			// stack.
			startActivity(CashMoenySucesssAcvivity.class);
			finish();

			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {

		switch (res.getInfCode()) {
		case InterfaceFinals.INF_SAVECASH:
			// The toast text is fixed, so the server's message in res is not shown.
			showToast("提现失败");

			break;
		}
	}

	private void showOrder() {

		// 一个自定义的布局，作为显示的内容
		if (pop == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.cash_pop, null);

			// Each option rewrites the labels and hints, shows or hides the bank field, and sets
			// cashType before the popup closes.
			LinearLayout ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
			ll_zfb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tv_type.setText("支付宝");
					tv_cardname.setText("支付宝账号");
					et_usename.setHint("请输入用户名");
					et_cardname.setHint("请输入支付宝账号");
					ll_openbank.setVisibility(View.GONE);
					// cashType is set before the popup closes, so a submit right after uses the
					// new type.
					cashType="1";
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			LinearLayout ll_bank = (LinearLayout) view.findViewById(R.id.ll_bank);
			ll_bank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tv_type.setText("银行卡");
					tv_cardname.setText("银行卡账号");
					et_usename.setHint("请输入账户名");
					et_cardname.setHint("请输入银行卡卡号");
					cashType="2";
					// Only the bank-card option shows the opening-bank row; the Alipay option
					// hides it again.
					ll_openbank.setVisibility(View.VISIBLE);
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			// Anchored to ll_zhifu, the row that opens it.
			pop = new PopupWindowView(this, w, h, view, ll_zhifu, 3);

			// Closing the popup outside the options also clears pop, so the next tap on ll_zhifu
			// builds a new one.
			pop.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					pop = null;
				}
			});
		}
	}

	private void saveCash() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_SAVECASH, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("memberId", getUserData().getTid());
		datas.put("cashMoney", et_money.getText().toString());
		datas.put("cashName", et_usename.getText().toString());
		datas.put("cashCardNo", et_cardname.getText().toString());
		datas.put("cashType", cashType);
		// cashBankName is sent only for bank cards; for Alipay et_bank is ignored even if it holds
		// text.
		if ("2".equals(cashType)) {
			datas.put("cashBankName", et_bank.getText().toString());
		}
		task.execute(datas);
	}
}
