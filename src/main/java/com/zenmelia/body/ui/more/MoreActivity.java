/*
 * Builds the "more" screen and checks whether a newer app release exists. getData registers the
 * activity in EmptyApplication.homeAct and sends a version request with the installed versionName
 * and the platform, and onSuccess keeps the returned VersionInfo in info. Until that reply
 * arrives, info is null, so the update row shows a toast instead of the update popup. The quit row
 * clears the user data and opens LoginActivity with con set to 1. It then finishes every activity
 * registered in homeAct and empties the list.
 */
package com.zenmelia.body.ui.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.VersionInfo;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MoreActivity extends BaseInteractActivity implements
		View.OnClickListener {
	/**
	 * Null whenever no update popup is held; every dismiss path resets it so the next tap builds a
	 * new one.
	 */
	private PopupWindowView pop = null;
	private LinearLayout more_my, more_upage,more_tol,more_map;
	private LinearLayout ll_moremneu,ll_quit;
	private VersionInfo info;
	private TextView tv_up;

	public MoreActivity() {
		super(R.layout.act_more);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only INF_VERSION replies are kept; any other interface code is ignored.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_VERSION:
			info = (VersionInfo) res.getObject();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// Registering here lets the quit action finish this activity along with the others in the
		// list.
		EmptyApplication.homeAct.add(this);
		Verion();
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.map_more);
		more_my = (LinearLayout) findViewById(R.id.more_my);
		more_my.setOnClickListener(this);
		more_upage = (LinearLayout) findViewById(R.id.more_upage);//更新
		more_upage.setOnClickListener(this);
		more_tol = (LinearLayout) findViewById(R.id.more_tol);//反馈
		more_tol.setOnClickListener(this);
		more_map = (LinearLayout) findViewById(R.id.more_map);//离线地图
		more_map.setOnClickListener(this);
		ll_moremneu = (LinearLayout) findViewById(R.id.ll_moremneu);
		ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
		ll_quit.setOnClickListener(this);
		tv_up=(TextView)findViewById(R.id.tv_up);
		// The quit row is shown only while user data is present.
		if(getUserData()!=null){
			ll_quit.setVisibility(View.VISIBLE);
		}else{
			ll_quit.setVisibility(View.GONE);
		}
		// getVersionName can throw if the package lookup fails; the label then keeps its layout
		// text.
		try {
			tv_up.setText("V"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_my:
			startActivity(AboutWebView.class);
			break;
		case R.id.more_upage:
			if(info!=null){
				showOrder("检测到新版本，可更新但前版本至最新版本"+info.getVersionNo());
			}else{
				showToast("您已经是最新版本");
			}
			break;
		case R.id.more_tol:
			// Feedback needs a logged-in user; without one the login screen opens instead.
			if(getUserData()!=null){
				startActivity(FeedbackActivity.class);
			}else{
				startActivity(LoginActivity.class);
			}
			
			break;
		case R.id.more_map:
			startActivity(MoreBuildParkActivity.class);
			break;
		case R.id.ll_quit:
			setUserData(null);
			HashMap<String, String >map=new HashMap<String, String>();
			map.put("con", "1");
			startActivity(LoginActivity.class,map);
			// Login is started before this loop, which also finishes this activity; the list is
			// then cleared so it keeps no finished activities.
			for (int i = 0; i < EmptyApplication.homeAct.size(); i++) {
				EmptyApplication.homeAct.get(i).finish();
			}
			EmptyApplication.homeAct.clear();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the versionName of this app's own package, passing no extra flags.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	private void showOrder(String num) {
		// The message is set only when the popup is built, so taps while one is open neither stack
		// popups nor change its text.
		if (null == pop) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_upage, null);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_number.setText(num);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// info is non-null here because onClick calls showOrder only after checking
					// it.
					Uri uri = Uri.parse(info.getUpdateUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			pop = new PopupWindowView(this, w, h, view, ll_moremneu, 1);
			// Also resets pop when the window is dismissed other than through the two buttons.
			pop.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					pop = null;
				}
			});

		}
	}
	private void Verion() {
		Type t = new TypeToken<BaseModel<VersionInfo>>() {
		}.getType();
		BaseAsyncTask<VersionInfo> task = new BaseAsyncTask<VersionInfo>(this,
				t, InterfaceFinals.INF_VERSION, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// If the version lookup throws, the request goes out without versionNo.
		try {
			datas.put("versionNo",getVersionName());
		} catch (Exception e) {
		}
		datas.put("platform", "Android");
		task.execute(datas);
	}
}
