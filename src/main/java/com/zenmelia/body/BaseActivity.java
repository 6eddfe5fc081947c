/*
 * Base for every screen, covering layout setup, title bar, screen size and locally saved data. The
 * constructor records the layout and whether a title bar exists. onCreate inflates the layout,
 * wires the back icon to finish(), measures the screen, and registers a receiver for the shared
 * finish broadcast. It then calls the subclass hooks getData, findView and refreshView in that
 * fixed order, and onDestroy undoes the registration. The remaining helpers store the logged-in
 * user, phone numbers and downloaded park lists as Gson JSON in one private preferences file; the
 * user is also cached on the Application so all screens share one object.
 */
package com.zenmelia.body;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.body.filter.FinishBroadcast;
import com.zenmelia.body.finals.OtherFinals;
import com.zenmelia.body.finals.PreferenceFinals;
import com.zenmelia.body.obj.BuildParkObj;
import com.zenmelia.body.obj.CarBuildParkObj;
import com.zenmelia.body.obj.UserObj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有页面的基类：加载布局、标题栏、屏幕宽高、本地保存的数据
 */
public abstract class BaseActivity extends Activity {

	// 本地数据都存在这个文件里（PreferencesUtil 用同一个文件）
	private static final String PREFS_NAME = "empty";
	// 已下载的城市列表
	private static final String KEY_DOWNLOAD_CITY = PreferenceFinals.KEY_DOWNLOAD + "city";

	/**
	 * Layout resource id handed to setContentView in onCreate; set only through the constructors.
	 */
	private int layout;
	/**
	 * When false, tv_title, tv_right and iv_left stay null, so subclasses built that way must not
	 * touch them.
	 */
	private boolean hasTitle;
	/**
	 * Kept so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private FinishBroadcast finishBroadcast;

	protected TextView tv_title;
	protected TextView tv_right;
	protected ImageView iv_left;
	/**
	 * w and h are filled in onCreate before getData runs, so all three subclass hooks can use
	 * them.
	 */
	protected int w;// 屏幕宽度
	protected int h;// 屏幕高度
	/**
	 * One Toast per screen, created lazily by showToast and reused afterwards.
	 */
	protected Toast mToast;

	/**
	 * Defaults to a screen with a title bar; for example, NavigationActivity passes only
	 * R.layout.act_navigation.
	 */
	public BaseActivity(int layout) {
		this(layout, true);
	}

	public BaseActivity(int layout, boolean hasTitle) {
		this.layout = layout;
		this.hasTitle = hasTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// With a title bar, the layout must contain tv_title, tv_right and iv_left; if iv_left is
		// missing, the listener call below throws.
		if (hasTitle) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_right = (TextView) findViewById(R.id.tv_right);
			iv_left = (ImageView) findViewById(R.id.iv_left);
			iv_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Real pixel size of the default display, read once per onCreate.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		w = dm.widthPixels;
		h = dm.heightPixels;

		// 收到退出广播时关闭本页面（广播只由本应用发出）
		finishBroadcast = new FinishBroadcast() {
			// 按注册它的页面关闭（Robolectric 传来的 context 是 ContextImpl，不是这个 Activity）
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(BaseActivity.this, intent);
			}
		};
		// Every screen registers for the same action, so one broadcast of OtherFinals.BROAD_ACTION
		// reaches every live screen at once.
		registerReceiver(finishBroadcast, new IntentFilter(OtherFinals.BROAD_ACTION));

		// 顺序不能变：findView 要用 getData 取到的数据
		getData();
		findView();
		// Runs once here; subclasses call it again when their data changes, as CarDetailActivity
		// does after each response.
		refreshView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so each screen removes exactly the one
		// receiver it added.
		unregisterReceiver(finishBroadcast);
		// 订单、支付页面登记在 orderAct 里，关闭后移出
		EmptyApplication.orderAct.remove(this);
		// The list removal above is harmless for screens that were never added to orderAct.
		super.onDestroy();
	}

	/** 取上一个页面传来的数据 */
	protected abstract void getData();

	/** 初始化控件 */
	protected abstract void findView();

	/** 刷新界面 */
	protected abstract void refreshView();

	/**
	 * Reusing one Toast makes quick successive messages replace each other instead of queueing
	 * several toasts.
	 */
	public void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 显示网络图片
	 * 
	 * @param radius
	 *            圆角半径
	 */
	public void displayImage(ImageView iv, String url, int radius) {
		// New options are built on each call, and images are cached in memory and on disk with
		// corners rounded by the given radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	/**
	 * All stored values below share this one preferences file, opened in private mode.
	 */
	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 当前登录用户，未登录时为 null（只从本地读一次，之后每次都返回同一个对象） */
	public UserObj getUserData() {
		// The cache lives on the Application. The first call parses the stored JSON and sets
		// userLoaded even when nothing was stored, so later calls return null without reading
		// again.
		EmptyApplication app = (EmptyApplication) getApplication();
		if (!app.userLoaded) {
			String json = getPrefs().getString(PreferenceFinals.KEY_USER, null);
			if (!TextUtils.isEmpty(json)) {
				app.user = new Gson().fromJson(json, UserObj.class);
			}
			app.userLoaded = true;
		}
		return app.user;
	}

	/** 保存登录用户，传 null 即退出登录 */
	public void setUserData(UserObj obj) {
		EmptyApplication app = (EmptyApplication) getApplication();
		// The cache is updated first, so getUserData on any screen sees the new user at once; the
		// file write then makes it survive a restart.
		app.user = obj;
		app.userLoaded = true;
		if (obj == null) {
			// commit() writes synchronously on the calling thread.
			getPrefs().edit().remove(PreferenceFinals.KEY_USER).commit();
		} else {
			getPrefs().edit()
					.putString(PreferenceFinals.KEY_USER, new Gson().toJson(obj))
					.commit();
		}
	}

	/** 客服电话，没有保存过时为 null */
	public String getServicePhone() {
		return getPrefs().getString(PreferenceFinals.KEY_SERVICE_PHONE, null);
	}

	public void setServicePhone(String phone) {
		getPrefs().edit().putString(PreferenceFinals.KEY_SERVICE_PHONE, phone)
				.commit();
	}

	/** 上次登录的手机号 */
	public String getPhoneNum() {
		return getPrefs().getString(PreferenceFinals.KEY_USERNAME, null);
	}

	public void setPhoneNum(String phone) {
		getPrefs().edit().putString(PreferenceFinals.KEY_USERNAME, phone)
				.commit();
	}

	/** 已下载的停车场地图，没有时返回空列表 */
	public ArrayList<BuildParkObj> getDownData() {
		// A missing or empty value, or a parse that yields null, becomes a new empty list, so
		// callers never receive null.
		String json = getPrefs().getString(PreferenceFinals.KEY_DOWNLOAD, null);
		ArrayList<BuildParkObj> list = null;
		if (!TextUtils.isEmpty(json)) {
			list = new Gson().fromJson(json,
					new TypeToken<ArrayList<BuildParkObj>>() {
					}.getType());
		}
		if (list == null) {
			list = new ArrayList<BuildParkObj>();
		}
		return list;
	}

	public void setDownData(ArrayList<BuildParkObj> list) {
		// The whole list is written as one JSON string and replaces whatever was stored before.
		getPrefs().edit()
				.putString(PreferenceFinals.KEY_DOWNLOAD, new Gson().toJson(list))
				.commit();
	}

	/** 按城市分组的停车场列表，没有保存过时为 null */
	public ArrayList<CarBuildParkObj> getDownCityData() {
		// Unlike getDownData, this returns null when nothing was saved, so callers must check for
		// null.
		String json = getPrefs().getString(KEY_DOWNLOAD_CITY, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json,
				new TypeToken<ArrayList<CarBuildParkObj>>() {
				}.getType());
	}

	public void setDownCityData(ArrayList<CarBuildParkObj> list) {
		getPrefs().edit()
				.putString(KEY_DOWNLOAD_CITY, new Gson().toJson(list)).commit();
	}

	/** 隐藏软键盘 */
	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the given view, so v must be attached to this window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 数据放在 "data" 里传给下一个页面 */
	public void startActivity(Class<?> cls, Serializable data) {
		Intent intent = new Intent(this, cls);
		// The extra key is "data"; receiving screens read it with getSerializableExtra("data"), as
		// NavigationActivity.getData does.
		intent.putExtra("data", data);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Serializable data,
			int requestCode) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("data", data);
		// The result comes back through onActivityResult with this requestCode.
		startActivityForResult(intent, requestCode);
	}
}
