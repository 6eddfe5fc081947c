/*
 * Drives a phone-number and SMS-code sign-in screen. findView wires two text watchers that swap
 * between inactive and tappable versions of the code-request and login buttons based on field
 * lengths. onClick validates input and sends requests through BaseAsyncTask, and their results
 * come back to onSuccess, keyed by interface code. A successful code request starts the countdown
 * built in onClick and registers an SMS observer, which re-reads the newest matching message to
 * fill in the code. onDestroy cancels the countdown and unregisters the observer, and the static
 * iscount flag is read before a new countdown is built.
 */
package com.zenmelia.body.ui.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.UserObj;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.widget.MyCount;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseInteractActivity implements
		View.OnClickListener {
	/**
	 * URI of the whole SMS content provider; SMS_INBOX parses it, and both the observer
	 * registration and the query in getSmsFromPhone use it.
	 */
	public static final String SMS_URI_ALL = "content://sms/";
	private EditText et_phone;
	private EditText et_verityCode;
	private TextView tv_login, tv_logins;
	private TextView tv_agreement; // 协议
	private ImageView iv_del;
	private ImageView iv_left;
	private TextView tv_preessver;
	private CheckBox ck_yes;
	private TextView tv_verfig;
	private LinearLayout ll_parent;
	private TextView tv_pop;
	private TextView tv_number;
	private TextView tv_poptitle;
	private TextView tv_cancel, tv_sure, tv_content;
	private View view;
	private PopupWindowView pwv;
	private MyCount myCount;
	/**
	 * Static, so it is shared by every instance; onClick builds a countdown only while it is
	 * false, and onDestroy resets it to false after cancelling.
	 */
	public static boolean iscount = false;
	/**
	 * Value of "con" from the launching intent's "data" map; when it is "1", the back arrow opens
	 * MapLocationActivity, and it stays null when no map was passed.
	 */
	private String con;
	private Uri SMS_INBOX = Uri.parse(SMS_URI_ALL);
	private SmsObserver smsObserver;

	public LoginActivity() {
		super(R.layout.act_login);
	}

	@Override
	protected void getData() {
		// Unchecked cast: the extra must be a HashMap of strings or absent; an absent extra gives
		// null and con stays unset.
		HashMap<String, String> map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("data");
		if (map != null) {
			con = map.get("con");
		}
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.login);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		tv_verfig = (TextView) findViewById(R.id.tv_verfig);
		tv_preessver = (TextView) findViewById(R.id.tv_preessver);
		tv_preessver.setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_logins = (TextView) findViewById(R.id.tv_logins);
		tv_logins.setOnClickListener(this);

		ck_yes = (CheckBox) findViewById(R.id.ck_yes);
		// The agreement box starts checked, so login passes the agreement check unless the user
		// unticks it.
		ck_yes.setChecked(true);
		// 返回
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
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
				// Only the length is checked: an 11-character entry swaps the inactive tv_verfig
				// for the tappable tv_preessver, and anything else swaps back; the number's format
				// is checked with VerifyUtil only when the button is tapped.
				if (et_phone.getText().length() == 11) {
					tv_preessver.setVisibility(View.VISIBLE);
					tv_verfig.setVisibility(View.GONE);

				} else {
					tv_preessver.setVisibility(View.GONE);
					tv_verfig.setVisibility(View.VISIBLE);
				}
				// The same login check as the code field's; that field is still null at the prefill.
				if (et_phone.getText().length() == 11 && et_verityCode != null
						&& et_verityCode.getText().length() == 4) {
					tv_logins.setVisibility(View.VISIBLE);
					tv_login.setVisibility(View.GONE);
				} else {
					tv_logins.setVisibility(View.GONE);
					tv_login.setVisibility(View.VISIBLE);
				}

			}
		});
		Log.i("==================" + getPhoneNum());
		// Prefills a non-empty stored number; setText fires the watcher above, so an 11-character
		// number shows the code-request button right away.
		if (!TextUtils.isEmpty(getPhoneNum())) {
			et_phone.setText(getPhoneNum());
		}
		et_verityCode = (EditText) findViewById(R.id.et_verityCode);

		et_verityCode.addTextChangedListener(new TextWatcher() {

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

				// Login becomes tappable only with 11 phone characters and 4 code characters.
				// The phone field's watcher runs the same check.
				if (et_phone.getText().toString().length() == 11
						&& et_verityCode.getText().toString().length() == 4) {
					tv_logins.setVisibility(View.VISIBLE);
					tv_login.setVisibility(View.GONE);
				} else {
					tv_logins.setVisibility(View.GONE);
					tv_login.setVisibility(View.VISIBLE);
				}

			}
		});

		// Resets the login buttons after the prefill, so the screen always opens with the inactive
		// login label.
		tv_logins.setVisibility(View.GONE);
		tv_login.setVisibility(View.VISIBLE);

		// The prompt popup is inflated once with a fixed title, message and button labels; onClick
		// reuses it each time the format check fails, and both of its buttons only dismiss it.
		view = LayoutInflater.from(this).inflate(R.layout.pop_upage, null);
		tv_poptitle = (TextView) view.findViewById(R.id.tv_pop);
		tv_poptitle.setText("提示");
		tv_content = (TextView) view.findViewById(R.id.tv_number);
		tv_content.setText("手机号格式不正确，请重新输入您的手机号码。");
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_cancel.setText("取消");
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		tv_sure.setText("确定");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onDestroy() {
		// Stops a running countdown so it no longer updates tv_preessver, and clears the shared
		// flag so a later login screen can build a new one.
		if (myCount != null) {
			myCount.cancel();
			iscount = false;
		}
		// The observer exists only after a successful code request, hence the null check.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left: // 返回
			if ("1".equals(con)) {
				startActivity(MapLocationActivity.class);
			} else {
				finish();
			}
			finish();
			break;
		case R.id.iv_del: // 清除
			// Clears the code field, not the phone field; an already empty field is left alone.
			if (!TextUtils.isEmpty(et_verityCode.getText().toString())) {
				et_verityCode.setText("");
			}
			break;

		case R.id.tv_preessver: // 验证码
			// An empty field gives a toast; a number VerifyUtil accepts sends the code request;
			// any other input hides the keyboard and shows the format popup anchored on ll_parent.
			if (TextUtils.isEmpty(et_phone.getText().toString())) {
				showToast("请输入手机号");
				break;
			}
			if (VerifyUtil.isMobileNO(et_phone.getText().toString())) {
				sendVerityCode();
			} else {
				hideKeyboard(v);
				// Kept in pwv so the popup's cancel and confirm buttons can dismiss it.
				pwv = new PopupWindowView(this, w, h, view, ll_parent, 1);
			}

			// 倒计时在验证码发送成功后启动
			if (!iscount) {
				// Only built here. It starts in onSuccess for the code request, and no new one is built
				// while iscount is true.
				myCount = new MyCount(60 * 1000, 1000);
				myCount.setTextView(tv_preessver, this);
			}

			break;
		case R.id.tv_cancel:
			if (pwv != null) {
				pwv.popupWindowDismiss();
			}
			break;
		case R.id.tv_sure:
			if (pwv != null) {
				pwv.popupWindowDismiss();
			}
			break;
		case R.id.tv_logins: // 登录
			// The checks run in order (phone, code, agreement), and the first failure shows its
			// toast; only when all three pass is the login request sent.
			if (TextUtils.isEmpty(et_phone.getText().toString())) {
				showToast("请输入手机号");
			} else if (TextUtils.isEmpty(et_verityCode.getText().toString())) {
				showToast("请输入验证码");
			} else if (!ck_yes.isChecked()) {
				showToast("请选择服务协议");
			} else {
				loginApp();
			}
			break;

		case R.id.tv_agreement: // 协议书
			startActivity(PlatInfoActivity.class);
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_LOGIN: // 登录接口
			UserObj obj = (UserObj) res.getObject();
			// A null user object skips storing the user but still leaves the screen.
			if (obj != null) {
				setUserData(obj);
				setPhoneNum(obj.getUserName());
			}
			// When EmptyApplication.homeAct holds any entry, this screen just closes; otherwise
			// MapLocationActivity is opened.
			if (EmptyApplication.homeAct.size() > 0) {

				finish();
			} else {
				startActivity(MapLocationActivity.class);
			}
			break;
		case InterfaceFinals.INF_VERIFYCODE: // 获取验证码接口
			if (myCount != null) {

				// Runs the countdown built in onClick: 60 000 ms in 1 000 ms ticks, so 60 ticks on
				// tv_preessver.
				myCount.start();
			}
			// Watches the SMS provider so an arriving message can fill the code field; one
			// observer serves every code request and is unregistered in onDestroy.
			if (smsObserver == null) {
				smsObserver = new SmsObserver(this, smsHandler);
				getContentResolver().registerContentObserver(SMS_INBOX, true,
						smsObserver);
			}

			break;
		}
	}

	/**
	 * 从最新的短信中读取验证码
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body" };
		String where = "address like ?";
		Cursor cur = null;
		try {
			cur = cr
					.query(SMS_INBOX, projection, where, new String[] { "106%" }, "date desc");
			if (null == cur)
				return;
			if (cur.moveToNext()) {
				String body = cur.getString(0); // 这里我是要获取自己短信服务号码中的验证码~~
				// The body must contain the marker text; the first run of four digits is taken, so
				// a body with "…5821…" fills 5821, and a six-digit run yields its first four
				// digits. The code watcher then fires and may show the login button.
				if (body.contains("匹加")) {
					Pattern patter = Pattern.compile("[0-9]{4}");
					Matcher matcher = patter.matcher(body);
					if (matcher.find()) {
						et_verityCode.setText(matcher.group());
					}
				}
			}
		} catch (Exception e) {
			return;
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * onChange runs for every change under the SMS URI, including descendant URIs because
	 * registration passes true, and each change re-runs the full query.
	 */
	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getSmsFromPhone();
		}
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it; this
	 * field is initialised while the activity is constructed, so onChange, and the setText it
	 * reaches, run on that thread.
	 */
	public Handler smsHandler = new Handler() {
	};

	/**
	 * The code request sends only the phone number.
	 */
	private void sendVerityCode() {
		// The TypeToken keeps the generic type so the response is parsed as BaseModel<Object>;
		// onSuccess does not read its payload.
		java.lang.reflect.Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_VERIFYCODE, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", et_phone.getText().toString());
		task.execute(params);
	}

	private void loginApp() {
		java.lang.reflect.Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
				InterfaceFinals.INF_LOGIN, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// loginName is added only for a non-empty phone, while verityCode is always added.
		if (!TextUtils.isEmpty(et_phone.getText().toString())) {

			params.put("loginName", et_phone.getText().toString());
		}
		params.put("verityCode", et_verityCode.getText().toString());

		task.execute(params);

	}

}
