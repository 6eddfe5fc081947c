/*
 * Shows the member's combined balance and opens three other screens from menu rows. Each onResume
 * calls Member(), which sends an INF_MEMBER request keyed by the stored user's tid. The reply
 * reaches onSuccess, which stores the returned UserObj as the user data and writes Money plus
 * PrizeMoney into tv_up. findView must have set tv_up before a reply arrives.
 */
package com.zenmelia.body.ui.myaccount;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.UserObj;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;

public class MyAccountActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private LinearLayout more_upage, more_tol, more_map;
	private UserObj Obj;
	private TextView tv_up;

	public MyAccountActivity() {
		super(R.layout.my_account);
	}

	@Override
	public void onClick(View v) {
		// Each of the three row ids opens one screen; any other id does nothing.
		switch (v.getId()) {
		case R.id.more_upage:
			startActivity(AccountActivity.class);
			break;
		case R.id.more_tol:
			startActivity(RechargeActivity.class);
			break;
		case R.id.more_map:
			startActivity(CashActivity.class);
			break;

		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_MEMBER:
			Obj = (UserObj) res.getObject();
			setUserData(Obj);
			DecimalFormat df = new DecimalFormat("0.00");
			// Empty amounts are stored back as "0.00" so parseDouble does not throw on them; Money
			// "12.5" with PrizeMoney "" gives 12.5 + 0.0, which DecimalFormat "0.00" shows as
			// "12.50".
			if(TextUtils.isEmpty(getUserData().getMoney())){
				getUserData().setMoney("0.00");
			}
			if(TextUtils.isEmpty(getUserData().getPrizeMoney())){
				getUserData().setPrizeMoney("0.00");
			}
			tv_up.setText(df.format(Double.parseDouble(getUserData().getMoney())+Double.parseDouble(getUserData().getPrizeMoney())));
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.account_box);
		tv_up = (TextView) findViewById(R.id.tv_up);
		more_map = (LinearLayout) findViewById(R.id.more_map);
		more_map.setOnClickListener(this);
		more_tol = (LinearLayout) findViewById(R.id.more_tol);
		more_tol.setOnClickListener(this);
		more_upage = (LinearLayout) findViewById(R.id.more_upage);
		more_upage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The request runs on every return to this screen, so the balance is reloaded after coming
		// back from any screen opened in onClick.
		Member();
		super.onResume();
	}

	@Override
	protected void refreshView() {

	}

	// 抓取会员数据
	private void Member() {
		// The TypeToken keeps the generic type BaseModel<UserObj>, so the reply is parsed with the
		// UserObj payload that onSuccess casts res.getObject() to.
		Type mType = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> getTask = new BaseAsyncTask<UserObj>(this,
				mType, InterfaceFinals.INF_MEMBER, true);
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("modelId", getUserData().getTid());
		getTask.execute(data);
	}

}
