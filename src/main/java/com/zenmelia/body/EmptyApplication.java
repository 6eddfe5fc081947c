/*
 * Sets up the process at startup. It initializes the map SDK, the image loader with default
 * settings and push, and creates the image directory. It also holds app-wide state in static
 * fields: lists of open screens grouped by flow so they can be closed together, the last location,
 * an update-prompt flag, and WeChat payment context. The package-private user fields are the cache
 * that BaseActivity reads and writes.
 */
package com.zenmelia.body;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmelia.body.finals.OtherFinals;
import com.zenmelia.body.obj.UserObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化地图、图片加载、推送，保存全局状态
 */
public class EmptyApplication extends Application {

	// 首页（地图页、更多页），退出登录时全部关闭
	public static List<Activity> homeAct = new ArrayList<Activity>();
	// 我的车位流程里的页面
	public static List<Activity> carPos = new ArrayList<Activity>();
	// 预定、订单、代金券页面，支付完成后全部关闭
	public static List<Activity> orderAct = new ArrayList<Activity>();

	// 最近一次定位的经纬度
	public static double latitude;
	/**
	 * Static, so every screen reads the same last-known coordinates.
	 */
	public static double longitude;

	// 0 = 本次运行还没有处理过新版本提示
	public static int update = 0;

	// 微信支付完成后要打开的订单 id
	public static String id = "";
	// 微信支付是从哪个页面发起的
	public static String weixin = "";

	// 当前登录用户，BaseActivity 只从本地读一次
	UserObj user;
	/**
	 * Separates "not read yet" from "read, but no user saved", so a logged-out user does not cause
	 * a preferences read on every call.
	 */
	boolean userLoaded;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so the map SDK is ready before any map
		// screen.
		SDKInitializer.initialize(getApplicationContext());
		// Must run before any displayImage call in BaseActivity or the adapters.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		// mkdirs does nothing if the directory already exists.
		new File(OtherFinals.DIR_IMG).mkdirs();
	}
}
