/*
 * Runs the main map screen. It follows the device with the Baidu location SDK and loads nearby
 * parking lots for a query point (lat/lon). It shows those lots both as map markers and as
 * ViewPager cards, and keeps the two in step through the shared list and each lot's "now" flag.
 * The query point moves when a location fix arrives, when a pan ends, when requestLocation runs or
 * when a search returns. A slide-out menu follows touch drags and is animated by ScrollTask
 * through menuParams.leftMargin. Network replies from HoseCar, OrderDetail, Verion, GetPhone and
 * Member all arrive in onSuccess or onFail, routed by interface code.
 */
package com.zenmelia.body.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.poi.IllegalPoiSearchArgumentException;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.MapVPAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuilderInfoVo;
import com.zenmelia.body.obj.GetTelephoneObj;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.obj.UserObj;
import com.zenmelia.body.obj.VersionInfo;
import com.zenmelia.body.ui.cardetail.CarDetailActivity;
import com.zenmelia.body.ui.cars.BookDetailActivity;
import com.zenmelia.body.ui.cars.CarNumberActivity;
import com.zenmelia.body.ui.cars.MyCarPosActivity;
import com.zenmelia.body.ui.cars.RegistParkingLotActivity;
import com.zenmelia.body.ui.carwash.MyCouponActivity;
import com.zenmelia.body.ui.carwash.StoreActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.ui.more.MoreActivity;
import com.zenmelia.body.ui.more.MyAttionActivity;
import com.zenmelia.body.ui.myaccount.MyAccountActivity;
import com.zenmelia.body.ui.myinformation.MyAboutActivity;
import com.zenmelia.body.ui.myinformation.MyInformationActivity;
import com.zenmelia.body.ui.predetermine.AllPredetermineActivity;
import com.zenmelia.body.ui.predetermine.OrderDetailActivity;
import com.zenmelia.body.ui.predetermine.PredeterListActivity;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车位信息
 */
@SuppressLint("ResourceAsColor")
public class MapLocationActivity extends BaseInteractActivity implements
		OnTouchListener, OnClickListener,OnGetGeoCoderResultListener {
	/**
	 * Call popup for the service number. It is created by ll_telephone, cleared by tv_cancel or
	 * tv_sure, and any earlier one is dismissed before a new one is made.
	 */
	private PopupWindowView pwv;
	private View view;
	private TextView tv_number, tv_cancel, tv_sure;
	private ImageView iv_mapman;
	/**
	 * Fling speed in pixels per second, since getScrollVelocity measures over 1000 ms. Above it, a
	 * released drag snaps the menu regardless of distance.
	 */
	public final static int SNAP_VELOCITY = 200;
	/**
	 * Request code for the address search; onActivityResult only acts on this code.
	 */
	private static final int REQUEST_SEARCH=1;
	private VelocityTracker mVelocityTracker;
	private LinearLayout ll_map;
	private LinearLayout ll_telephone;
	private TextView tv_address;
	/**
	 * City from the latest location fix, passed to the search screen under "city".
	 */
	private String cityname;
	/**
	 * Device coordinates as strings from the latest fix. They stay empty until the first fix,
	 * which is why the navigation button checks them before parsing.
	 */
	private String mylat, mylon;

	// 定位按钮
	private Button request;

	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Pixels of content left uncovered when the menu is open: the menu is screenWidth minus this
	 * wide, and shouldScrollToContent adds it back to the drag distance.
	 */
	private static final int menuPadding = 140;
	private static final int speed = 100;
	private LinearLayout content;
	private PopupWindowView pop = null;
	/**
	 * Extras shared by several onClick branches. It is never cleared, so keys put by one click
	 * stay for the next start that passes it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private LinearLayout menu;
	private Toast mToast;
	private GetTelephoneObj obj;
	private PositionLendDetailsVo pos;

	private LinearLayout ll_myattion, ll_informition, ll_more;

	private LinearLayout.LayoutParams menuParams;
	private float xDown;
	private float xMove;
	private float xUp;
	private ViewPager viewpager;
	private TextView tv_login, tv_logins, tv_numphone, tv_mymoney;
	private ImageView iv_tuxiang;
	private ImageView iv_tuxiangs;
	private ImageView iv_mapmans;


	/**
	 * Nearby lots from the last INF_HOSE reply. The pager adapter, the markers and marker clicks
	 * all index into it, and each reply replaces it rather than merging.
	 */
	private ArrayList<BuilderInfoVo> list;
	private Button bt_sendnotice;
	private MapView mMapView;

	private MapVPAdapter adapter;
	private LinearLayout ll_mybook;
	private LinearLayout ll_carstop, ll_carxi, ll_dollar;
	private LinearLayout ll_mymoney, ll_money;// 个人信息我的钱包
	private LinearLayout ll_carinfor;// 个人信息车辆信息

	private LocationClient mLocClient;
	private GeoCoder mSearch;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean isRequest = false;
	/**
	 * True until the first location fix, which alone sets the address label, loads lots and
	 * centres the map.
	 */
	private boolean isFirstLoc = true;

	BitmapDescriptor mCurrentMarker;
	private BaiduMap mBaiduMap;
	private Marker mMarkerA;
	private Marker mMarkerB;
	/**
	 * Marker icons: A for a lot with free order slots and B for none; D and C cover the same two
	 * cases when the lot is the current page.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.mapp);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.mapnop);

	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.drawable.nobook);
	BitmapDescriptor bdD = BitmapDescriptorFactory
			.fromResource(R.drawable.yesbook);

	private double la, lo;
	/**
	 * Index of the current lot, set while its info windows are drawn. The window buttons read it
	 * at click time.
	 */
	private int builderid;
	/**
	 * Coordinates sent by HoseCar. Every location fix, the end of a pan, requestLocation and a
	 * search result all write them, so the last writer decides the query point.
	 */
	private String lat, lon, adress;
	private VersionInfo info;

	private int disPlayWidth;
	/**
	 * Time of the last warned back press, for the two-press exit in onKeyDown.
	 */
	private long exitTime = 0;

	private boolean mIsShow = false;

	public boolean isMenu = false;
	/**
	 * Menu left margin when fully hidden, equal to minus the menu width; rightEdge 0 means fully
	 * shown. Both bound every drag and every scroll step.
	 */
	private int leftEdge;
	private int rightEdge = 0;
	private int screenWidth;

	/**
	 * Set by ScrollTask when a scroll ends. It decides which way a drag or the avatar toggle moves
	 * the menu.
	 */
	private boolean isMenuVisible;

	public MapLocationActivity() {
		super(R.layout.activity_main, false);
	}

	@Override
	protected void getData() {

		EmptyApplication.homeAct.add(MapLocationActivity.this);

		// Loads the service phone number; the reply lands in the INF_TELEPHONE branch of
		// onSuccess.
		GetPhone();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findView() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_logins = (TextView) findViewById(R.id.tv_logins);
		tv_numphone = (TextView) findViewById(R.id.tv_numphone);
		tv_mymoney = (TextView) findViewById(R.id.tv_mymoney);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);

		iv_tuxiang = (ImageView) findViewById(R.id.iv_tuxiang);
		iv_tuxiang.setOnClickListener(this);

		bt_sendnotice = (Button) findViewById(R.id.bt_sendnotice);
		bt_sendnotice.setOnClickListener(this);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);

		ll_mybook = (LinearLayout) findViewById(R.id.ll_mybook);
		ll_mybook.setOnClickListener(this);
		ll_carstop = (LinearLayout) findViewById(R.id.ll_carstop);
		ll_carstop.setOnClickListener(this);
		ll_mymoney = (LinearLayout) findViewById(R.id.ll_mymoney);
		ll_mymoney.setOnClickListener(this);
		ll_carinfor = (LinearLayout) findViewById(R.id.ll_carinfor);
		ll_carinfor.setOnClickListener(this);
		ll_carxi = (LinearLayout) findViewById(R.id.ll_carxi);
		ll_carxi.setOnClickListener(this);
		ll_dollar = (LinearLayout) findViewById(R.id.ll_dollar);
		ll_dollar.setOnClickListener(this);
		ll_informition = (LinearLayout) findViewById(R.id.ll_informition);
		ll_informition.setOnClickListener(this);
		ll_myattion = (LinearLayout) findViewById(R.id.ll_myattion);
		ll_myattion.setOnClickListener(this);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		ll_map.setOnClickListener(this);

		ll_telephone = (LinearLayout) findViewById(R.id.ll_telephone);
		ll_telephone.setOnClickListener(this);
		request = (Button) findViewById(R.id.request);
		request.setOnClickListener(this);

		// The call popup's content is inflated once and reused; its cancel and confirm texts share
		// onClick with the main views.
		view = LayoutInflater.from(this).inflate(R.layout.pop_call, null);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		// Enables the my-location layer so setMyLocationData in the listener can draw the device
		// position.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, so onReceiveLocation runs repeatedly, not once. Address
		// lookup is turned on so getAddrStr can fill the label.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);

		mLocClient.setLocOption(option);
		// Location updates start here and are stopped in onDestroy.
		mLocClient.start();
		// Reverse-geocode replies come back to this activity through onGetReverseGeoCodeResult.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			// 地图状态改变开始
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			// 地图状态改变结束
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// When a pan or zoom ends, the map centre becomes the new query point. It is
				// stored, turned into an address for the label, and nearby lots are reloaded for
				// it.
				MapStatus sta = mBaiduMap.getMapStatus();
				LatLng location = sta.target;
				lat = String.valueOf(location.latitude);
				lon = String.valueOf(location.longitude);
				lo = location.longitude;
				la = location.latitude;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(location));

				HoseCar();

			}

			// 地图状态发生变化
			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Finds the lot whose stored LatLng equals the marker position exactly and shows
				// its card. This matches because initOverlay places each marker at the very LatLng
				// it saves into the list. Returning true consumes the click.
				for (int i = 0; i < list.size(); i++) {
					if (marker.getPosition().latitude == list.get(i).getLatlng().latitude
							&& marker.getPosition().longitude == list.get(i).getLatlng().longitude) {
						viewpager.setCurrentItem(i);
					}
				}

				return true;
			}
		});
		viewpager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.dim20));
		list = new ArrayList<BuilderInfoVo>();

		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the extra pages at either end back to real items: position size becomes 0
				// and size + 1 becomes 1. With 3 lots, page 3 selects item 0.
				if (position == list.size()) {
					position = 0;
				}
				if (position == list.size() + 1) {
					position = 1;
				}

				// Marks only the selected lot "1" and the rest "0", then redraws all markers so
				// the current one gets its own icon and info windows.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(position).setNow("1");

					} else {
						list.get(i).setNow("0");
					}
				}
				mBaiduMap.clear();
				initOverlay(1);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Wrap-around applies only with more than one lot. Resting on page 0 jumps to page
				// size, and going past size jumps to page 1, both without animation. With 3 lots,
				// landing on 0 jumps to 3, which onPageSelected maps to item 0.
				if (list.size() > 1) {
					if (position == 0 && positionOffsetPixels == 0) {
						int size = list.size();
						viewpager.setCurrentItem(size, false);
					} else if (position > list.size()) {
						viewpager.setCurrentItem(1, false);
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Shows the cached service number at once; GetPhone refreshes it later.
		if (this.getServicePhone() != null) {
			tv_numphone.setText(this.getServicePhone());
		}
		WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The screen width in pixels sizes both the menu and the content.
		screenWidth = window.getDefaultDisplay().getWidth();
		 content = (LinearLayout) findViewById(R.id.content);
		menu = (LinearLayout) findViewById(R.id.menu);
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		// Example: on a 1080 px screen the menu is 940 px wide and leftEdge is -940. The hidden
		// menu sits just off the left edge while the content keeps the full width.
		menuParams.width = screenWidth - menuPadding;
		// 菜单完全隐藏时的左边距
		leftEdge = -menuParams.width;
		// 初始时菜单隐藏
		menuParams.leftMargin = leftEdge;
		content.getLayoutParams().width = screenWidth;
		iv_mapman = (ImageView) findViewById(R.id.iv_mapman);
		iv_mapman.setOnClickListener(this);
		menu.setOnTouchListener(this);
		if (getUserData() != null) {
			if (!TextUtils.isEmpty(getUserData().getImagePath())) {
				displayImage(iv_mapman,
						InterfaceFinals.URL_IMAGE_HEAD
								+ getUserData().getImagePath(), 100);
				displayImage(iv_tuxiang,InterfaceFinals.URL_IMAGE_HEAD
						+ getUserData().getImagePath(), 100);
			}
			ll_money.setVisibility(View.VISIBLE);
			tv_logins.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);

			// Splits the username into characters 1-3, 4-7 and 8-11 for display. The name must
			// have at least 11 characters, or substring throws StringIndexOutOfBoundsException.
			String one = getUserData().getUserName().substring(0, 3);
			String two = getUserData().getUserName().substring(3, 7);
			String three = getUserData().getUserName().substring(7, 11);
			tv_logins.setText(one + " " + two + " " + three);
			// Empty balances are stored as "0.00" first so parseDouble can read them. The label
			// shows money plus prize money to two places, so "12.5" and "3" give 15.50.
			DecimalFormat df = new DecimalFormat("0.00");
			if (TextUtils.isEmpty(getUserData().getMoney())) {
				getUserData().setMoney("0.00");
			}
			if (TextUtils.isEmpty(getUserData().getPrizeMoney())) {
				getUserData().setPrizeMoney("0.00");
			}
			tv_mymoney.setText(""
					+ df.format(Double.parseDouble(getUserData().getMoney())
							+ Double.parseDouble(getUserData().getPrizeMoney())));
		} else {
			ll_money.setVisibility(View.GONE);
		}

	}

	// 添加覆盖物
	private void initOverlay(int styl) {

		// add marker overlay
		if (list != null) {

			// Adds one marker per lot; callers clear the map first. Each lot's lat and lon strings
			// must parse as doubles, and the resulting LatLng is saved back for marker-click
			// matching.
			for (int i = 0; i < list.size(); i++) {

				LatLng llA = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));

				list.get(i).setLatlng(llA);
				// A lot with an empty or zero order count counts as unavailable and gets icon B,
				// or C if current; otherwise it gets A, or D if current.
				if (TextUtils.isEmpty(list.get(i).getCanOrderNum())
						|| Integer.parseInt(list.get(i).getCanOrderNum()) == 0) {
					// A non-current lot gets only a marker. The current one may also get an info
					// window leading to booking when it has a published order, and one leading to
					// order details when it has a parking order.
					if ("0".equals(list.get(i).getNow())) {
						OverlayOptions ooB = new MarkerOptions().position(llA)
								.icon(bdB).zIndex(9).draggable(true);

						mMarkerA = (Marker) mBaiduMap.addOverlay(ooB);
					} else {
						// 预定过，没有停车记录
						if ("1".equals(list.get(i).getHavePublishPositionOrder())) {
							builderid = i;
							Button button = new Button(getApplicationContext());
							button.setBackgroundResource(R.drawable.mapicon);
							InfoWindow mInfoWindow = new InfoWindow(button, llA,
									-75);
							mBaiduMap.showInfoWindow(mInfoWindow);
							button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 预定
									HashMap<String, Object> extras = new HashMap<String, Object>();
									// Reads builderid at click time; initOverlay set it to the
									// current lot's index.
									extras.put("home", list.get(builderid)
											.getTid());
									startActivity(BookDetailActivity.class,
											extras);

								}

							});
						}
						// 已停车
						// A_有停车记录
						if ("1".equals(list.get(i).getHavePositionOrder())) {
							builderid = i;
							Button button = new Button(getApplicationContext());
							button.setBackgroundResource(R.drawable.mapbookicon);
							InfoWindow mInfoWindow = new InfoWindow(button, llA,
									-75);
							mBaiduMap.showInfoWindow(mInfoWindow);
							button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Fetches the order by its details id. On success onSuccess
									// opens OrderDetailActivity; on failure onFail shows the
									// deleted-order toast.
									OrderDetail(list.get(builderid)
											.getPositionLeandDetailsId());
								}

							});
						}
						OverlayOptions ooA = new MarkerOptions().position(llA)
								.icon(bdC).zIndex(9).draggable(true);

						mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
					}
				} else {
					// Same split for lots with free slots, using icons A and D.
					if ("0".equals(list.get(i).getNow())) {
						OverlayOptions ooA = new MarkerOptions().position(llA)
								.icon(bdA).zIndex(9).draggable(true);

						mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
					} else {
						// 预定过，没有停车记录
						if ("1".equals(list.get(i).getHavePublishPositionOrder())) {
							builderid = i;
							Button button = new Button(getApplicationContext());
							button.setBackgroundResource(R.drawable.mapicon);
							InfoWindow mInfoWindow = new InfoWindow(button, llA,
									-75);
							mBaiduMap.showInfoWindow(mInfoWindow);
							button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 预定
									HashMap<String, Object> extras = new HashMap<String, Object>();
									extras.put("home", list.get(builderid)
											.getTid());
									startActivity(BookDetailActivity.class,
											extras);
								}

							});
						}
						// 已停车
						// A_有停车记录
						if ("1".equals(list.get(i).getHavePositionOrder())) {
							builderid = i;
							Button button = new Button(getApplicationContext());
							button.setBackgroundResource(R.drawable.mapbookicon);
							InfoWindow mInfoWindow = new InfoWindow(button, llA,
									-75);
							mBaiduMap.showInfoWindow(mInfoWindow);
							button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									OrderDetail(list.get(builderid)
											.getPositionLeandDetailsId());
								}

							});
						}
						OverlayOptions ooB = new MarkerOptions().position(llA)
								.icon(bdD).zIndex(9).draggable(true);

						mMarkerA = (Marker) mBaiduMap.addOverlay(ooB);
					}
				}
			}

		}

	}

	// 创建速度计算器对象
	private void createVelocityTracker(MotionEvent event) {
		// Obtains one tracker per gesture on demand. recycleVelocityTracker releases it on
		// ACTION_UP, so the next gesture obtains a new one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// 记录触摸事件
		mVelocityTracker.addMovement(event);

	}

	// 获取手指当前的x轴速度
	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second. The sign is dropped so left and right flings
		// compare alike against SNAP_VELOCITY.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);

	}

	// 回收VelocityTracker对象
	private void recycleVelocityTracker() {
		// Needs a tracker obtained earlier in the same gesture; the field is null otherwise.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 线程休眠
	 * 
	 * @param time
	 */
	private void sleep(long time) {
		try {
			// Called from ScrollTask's background thread to pace the animation; an interrupt just
			// ends the pause early.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Refreshes the header on every return, since login or logout may happen on another
		// screen. When logged in it also reloads the member record to update the balance.
		if (getUserData() != null) {
			ll_money.setVisibility(View.VISIBLE);
			tv_logins.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);
			String one = getUserData().getUserName().substring(0, 3);
			String two = getUserData().getUserName().substring(3, 7);
			String three = getUserData().getUserName().substring(7, 11);
			tv_logins.setText(one + " " + two + " " + three);
			displayImage(iv_mapman,
					InterfaceFinals.URL_IMAGE_HEAD
							+ getUserData().getImagePath(), 100);
			displayImage(iv_tuxiang,
					InterfaceFinals.URL_IMAGE_HEAD
							+ getUserData().getImagePath(), 100);
			Member();
		} else {
			// Logged out: the default avatar and a login prompt replace the number.
			iv_tuxiang.setBackgroundResource(R.drawable.mapman);
			iv_mapman.setBackgroundResource(R.drawable.mapman);
			tv_login.setVisibility(View.VISIBLE);
			tv_logins.setVisibility(View.GONE);
		}
		// Fetches the service number on each resume as well as in getData.
		GetPhone();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the location listener, the location client and the geocoder that findView
		// created.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	private LatLng pt1;
	private LatLng pt2;

	public void go(final double mLat1, final double mLon1, final double mLat2,
			final double mLon2) {
		// 构建 导航参数
		pt1 = new LatLng(mLat1, mLon1);
		pt2 = new LatLng(mLat2, mLon2);
		// The route runs from pt1 as start to pt2 as end.
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);

		try {
			// Web navigation is turned off, so when no suitable map app handles the request, the
			// caught exceptions lead to the dialog below.
			BaiduMapNavigation.setSupportWebNavi(false);
			BaiduMapNavigation.openBaiduMapNavi(para,
					MapLocationActivity.this.getApplication());
		} catch (BaiduMapAppNotSupportNaviException | IllegalPoiSearchArgumentException e) {
			// The dialog offers NavigationActivity, passing the four coordinates as strings under
			// start and end keys.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，现在去线路界面？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("latstartPoint", "" + mLat1);
							map.put("lngstartPoint", "" + mLon1);
							map.put("latendPoint", "" + mLat2);
							map.put("lngendPoint", "" + mLon2);
							startActivity(NavigationActivity.class, map);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.show();
			builder.create();

		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes and any that arrive before the map view is set.
			if (location == null || mMapView == null)
				return;
			// The direction is fixed at 100 degrees, not taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Every fix stores the device position here and in EmptyApplication and overwrites
			// lat/lon. The next HoseCar therefore queries from the device unless a pan or search
			// writes them later.
			cityname = location.getCity();
			mylon = String.valueOf(location.getLongitude());
			mylat = String.valueOf(location.getLatitude());
			EmptyApplication.latitude = location.getLatitude();
			EmptyApplication.longitude = location.getLongitude();
			lon = mylon;
			lat = mylat;
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix sets the address label, loads nearby lots and animates to the
			// device at zoom 16.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				cityname = location.getCity();
				if (location.getAddrStr() == null) {
					tv_address.setText("当前位置:无法定位");
				} else {
					tv_address.setText("当前位置:" + location.getAddrStr());
				}
				mylon = String.valueOf(location.getLongitude());
				mylat = String.valueOf(location.getLatitude());
				EmptyApplication.latitude = location.getLatitude();
				EmptyApplication.longitude = location.getLongitude();
				lon = mylon;
				lat = mylat;
				HoseCar();
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						16.0f);
				mBaiduMap.animateMapStatus(u);

			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Recentres at zoom 16 on the position last stored in EmptyApplication and reloads nearby
	 * lots. It only logs when the client is missing or not started.
	 */
	public void requestLocation() {

		isRequest = true;
		if (mLocClient != null && mLocClient.isStarted()) {
			showToast("正在定位......");

			// Setting FOLLOWING and then NORMAL back to back leaves the layer in NORMAL mode.
			mCurrentMode = LocationMode.FOLLOWING;
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, false, null));

			mCurrentMode = LocationMode.NORMAL;
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, false, null));

			lat=String.valueOf(EmptyApplication.latitude);
			lon=String.valueOf(EmptyApplication.longitude);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(EmptyApplication.latitude, EmptyApplication.longitude), 16.0f));
			HoseCar();
		} else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
	}

	@Override
	public void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	

	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED specs let the view take its natural size. It is then laid out at the origin
		// so the drawing cache has that size.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(); // 启用DrawingCache并创建位图
		return view.getDrawingCache();
	}



	@Override
	public void onClick(View v) {
		// Branches that need an account open the login screen when getUserData() is null.
		switch (v.getId()) {
		case R.id.tv_login:// 登录
			startActivity(LoginActivity.class);
			break;
		case R.id.request:
			requestLocation();
			break;
		case R.id.iv_tuxiang:
			if (getUserData() != null) {
				startActivity(MyAboutActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_mybook:// 我的预定
			if (getUserData() != null) {
				startActivity(AllPredetermineActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_carstop:// 我的车位
			if (getUserData() != null) {
				// Tag "1" here and tag "2" from bt_sendnotice open MyCarPosActivity with different
				// extras.
				map.put("tag", "1");
				startActivity(MyCarPosActivity.class, map);
			} else {
				startActivity(LoginActivity.class);
			}

			break;
		case R.id.ll_mymoney:// 我的钱包
			if (getUserData() != null) {
				startActivity(MyAccountActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_carinfor:// 车辆信息
			if (getUserData() != null) {
				startActivity(CarNumberActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_carxi:// 汽车美容
			startActivity(StoreActivity.class);

			break;
		case R.id.ll_dollar:// 优惠券
			if (getUserData() != null) {
				startActivity(MyCouponActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_informition:// 个人资料
			if (getUserData() != null) {
				startActivity(MyInformationActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_myattion:// 我的关注
			if (getUserData() != null) {
				startActivity(MyAttionActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_more:// 更多
			startActivity(MoreActivity.class);
			break;
		case R.id.ll_telephone:// 客服电话
			if (pwv != null) {
				pwv.popupWindowDismiss();
			}
			tv_number.setText(tv_numphone.getText().toString());
			// Any earlier call popup is dismissed first so only one is open; the new one is
			// anchored to ll_map.
			pwv = new PopupWindowView(this, w, h, view, ll_map,
					1);
			break;
		case R.id.iv_mapman:// 侧边菜单
			
			// Toggles on the finished state isMenuVisible; isMenu only records the direction
			// requested.
			if (isMenuVisible) {
				isMenu = false;
				scrollToContent();
			} else {
				isMenu = true;
				scrollToMenu();
			}

			break;
		case R.id.ll_map://搜索地址
			// The chosen place comes back in onActivityResult under REQUEST_SEARCH.
			map.put("city", cityname);
			map.put("no", "2");
			startActivityForResult(SearchMapActivity.class,map, REQUEST_SEARCH);
			break;
		case R.id.bt_sendnotice:
			if (getUserData() != null) {
				map.put("tag", "2");
				startActivity(MyCarPosActivity.class, map);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.tv_cancel:
			if (pwv != null) {
				pwv.popupWindowDismiss();
				pwv=null;
			}
			break;
		case R.id.tv_sure:
			if (pwv != null) {
				pwv.popupWindowDismiss();
				pwv=null;
			}
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tv_numphone.getText().toString()));
			startActivity(intent);
			break;
		}  
	}

	@Override
	public void onFail(BaseModel res) {
		// Only a failed order lookup is reported; other failures pass silently here.
		switch (res.getInfCode()) {

		case InterfaceFinals.INF_DETAILORDER:
			showToast("该订单已删除");
			break;

		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_HOSE:
			// Each reply replaces the list and builds a fresh adapter. The first lot is marked
			// current before markers are drawn, so exactly one gets the current icon.
			list = (ArrayList<BuilderInfoVo>) res.getObject();
			adapter = new MapVPAdapter(list, MapLocationActivity.this, 0);
			viewpager.setAdapter(adapter);
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					list.get(i).setNow("1");
				} else {
					list.get(i).setNow("0");
				}

			}
			mBaiduMap.clear();
			initOverlay(1);
			adapter.notifyDataSetChanged();
			adapter.setOnCustomListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int position) {
					HashMap<String, String> map = new HashMap<String, String>();
					switch (v.getId()) {
					// 车位详情
					case R.id.tv_cardetail:
						// Pages beyond the last item are mapped back as in onPageSelected, here
						// for the card's own position.
						if (position == list.size()) {
							position = 0;
						}
						if (position == list.size() + 1) {
							position = 1;
						}
						map.put("lat", lat);
						map.put("lon", lon);
						map.put("builderId", list.get(position).getTid());
						map.put("name", list.get(position).getName());
						map.put("isAnttion", list.get(position)
								.getIsAttention());
						startActivity(CarDetailActivity.class, map);

						break;

					// 导航
					case R.id.tv_daohang:
						if (position == list.size()) {
							position = 0;
						}
						if (position == list.size() + 1) {
							position = 1;
						}
						// Navigation starts from the device fix, not the map centre, so it needs
						// at least one fix.
						if (!TextUtils.isEmpty(mylat)
								&& !TextUtils.isEmpty(mylon)) {
							go(Double.parseDouble(mylat),
									Double.parseDouble(mylon),
									Double.parseDouble(list.get(position)
											.getLat()), Double
											.parseDouble(list.get(position)
													.getLon()));
						} else {
							showToast("对不起！当前没有定位成功");
						}

						break;

					// 预定规则
					case R.id.tv_mapbook:
						if (getUserData() != null) {
							if (position == list.size()) {
								position = 0;
							}
							if (position == list.size() + 1) {
								position = 1;
							}
							map.put("builderId", list.get(position).getTid());
							map.put("builderName", list.get(position).getName());
							startActivity(PredeterListActivity.class, map);
						} else {
							startActivity(LoginActivity.class);
						}

						break;
					// 注册车位
					case R.id.tv_regist:
						if (getUserData() != null) {
							map.put("flag", "2");
							// Uses modulo instead of the two checks: with 3 lots, position 4 gives
							// item 1, the same as the checks would.
							map.put("posId", list.get(position % list.size())
									.getTid());
							map.put("posName", list.get(position % list.size())
									.getName());
							startActivity(RegistParkingLotActivity.class, map);
						} else {
							startActivity(LoginActivity.class);
						}

						break;
					}
				}
			});
			break;
		case InterfaceFinals.INF_TELEPHONE:
			obj = (GetTelephoneObj) res.getObject();
			// Caches the number in the base class so findView can show it at once next time.
			setServicePhone(obj.getTelephone());
			tv_numphone.setText(obj.getTelephone());
			break;
		case InterfaceFinals.INF_DETAILORDER:
			pos = (PositionLendDetailsVo) res.getObject();
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("orderDetail", pos);

			startActivity(OrderDetailActivity.class, extras);
			break;
		case InterfaceFinals.INF_VERSION:
			info = (VersionInfo) res.getObject();
			// Shows the update prompt with the server's version number; showOrder builds it only
			// if none is open.
			showOrder("检测到新版本，可更新但前版本至最新版本" + info.getVersionNo());
			break;
		case InterfaceFinals.INF_MEMBER:
			// Replaces the stored user with the fresh record, then recomputes the balance the same
			// way findView does.
			UserObj userObj = (UserObj) res.getObject();
			setUserData(userObj);
			DecimalFormat df = new DecimalFormat("0.00");
			if (TextUtils.isEmpty(getUserData().getMoney())) {
				getUserData().setMoney("0.00");
			}
			if (TextUtils.isEmpty(getUserData().getPrizeMoney())) {
				getUserData().setPrizeMoney("0.00");
			}
			tv_mymoney.setText(""
					+ df.format(Double.parseDouble(getUserData().getMoney())
							+ Double.parseDouble(getUserData().getPrizeMoney())));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first back press, or one more than 2000 ms after the last, only warns and stamps
			// the time. A second press within 2000 ms resets the update flag and broadcasts the
			// finish-all action. Returning true stops the back key from closing just this screen.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(getResources().getString(R.string.pressAgain));
				exitTime = System.currentTimeMillis();
			} else {
				EmptyApplication.update=0;
				Intent intent = new Intent();
				intent.setAction("com.zenmelia.Empty.finshAllActivity");
				sendBroadcast(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The check repeats on each focus gain until either button of the update prompt sets
			// update to 1.
			if (EmptyApplication.update == 0) {// 尚未处理更新提示时检查版本
				Verion();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获取手指的速度
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();

			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			// 活动的总距离
			int distanceX = (int) (xMove - xDown);
			// An open menu starts from margin 0 and a hidden one from leftEdge, and the result is
			// clamped to [leftEdge, 0]. With leftEdge -940, a 300 px right drag on the hidden menu
			// gives -640.
			if (isMenuVisible) {
				menuParams.leftMargin = distanceX;
			} else {
				menuParams.leftMargin = leftEdge + distanceX;
			}
			if (menuParams.leftMargin < leftEdge) {
				menuParams.leftMargin = leftEdge;
			} else if (menuParams.leftMargin > rightEdge) {
				menuParams.leftMargin = rightEdge;
			}
			menu.setLayoutParams(menuParams);
			break;
		case MotionEvent.ACTION_UP:

			xUp = event.getRawX();
			// A rightward release on a hidden menu opens it if far or fast enough, otherwise it
			// snaps shut; a leftward release on an open menu does the reverse. Any other release
			// leaves the margin where the drag put it.
			if (wantToShowMenu()) {
				if (shouldScrollToMenu()) {
					scrollToMenu();
				} else {
					scrollToContent();
				}
			} else if (wantToShowContent()) {
				if (shouldScrollToContent()) {
					scrollToContent();
				} else {
					scrollToMenu();
				}
			}
			recycleVelocityTracker();
			break;
		default:
			break;

		}
		// Consumes all touches on the menu.
		return true;
	}

	/**
	 * 判断是否想展开菜单
	 */
	private boolean wantToShowMenu() {
		return xUp - xDown > 0 && !isMenuVisible;
	}

	/**
	 * 判断是否应滚动展开菜单
	 */
	private boolean shouldScrollToMenu() {
		// Opens on a rightward drag over half the screen, 540 px on a 1080 px screen, or on a
		// fling faster than SNAP_VELOCITY.
		return xUp - xDown > screenWidth / 2||getScrollVelocity()>SNAP_VELOCITY;
	}

	/**
	 * 判断是否想收起菜单
	 */
	private boolean wantToShowContent() {
		return xUp - xDown < 0 && isMenuVisible;
	}

	/**
	 * 滚动展开
	 */
	private void scrollToMenu() {
		new ScrollTask().execute(30);
		// Map gestures are off while the menu opens and back on when it closes, so drags over the
		// menu do not pan the map.
		mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
	}

	/**
	 * 滚动收起
	 */
	private void scrollToContent() {
		new ScrollTask().execute(-30);
		mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
	}

	/**
	 * 判断是否应滚动收起菜单
	 */
	private boolean shouldScrollToContent() {
		// Adding menuPadding lowers the bar: on a 1080 px screen, a leftward drag over 400 px
		// closes the menu.
		return xDown - xUp + menuPadding > screenWidth / 2||getScrollVelocity()>SNAP_VELOCITY ;
	}

	/**
	 * 滚动任务 改变参数并改变menu位置
	 */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			// Steps the margin by the given amount, 30 or -30, every 20 ms until it passes an
			// edge, then clamps to that edge. Opening from -940 takes 32 steps, with 31 published
			// updates and about 620 ms of sleeps.
			int leftMargin = menuParams.leftMargin;

			while (true) {
				leftMargin = leftMargin + speed[0];
				if (leftMargin > rightEdge) {
					leftMargin = rightEdge;
					break;
				}
				if (leftMargin < leftEdge) {
					leftMargin = leftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20);

			}
			// 判断是否完全展开
			if (speed[0] > 0) {
				isMenuVisible = true;
			} else {
				isMenuVisible = false;
			}

			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {

			// Runs on the UI thread with each intermediate margin.
			menuParams.leftMargin = leftMargin[0];
			menu.setLayoutParams(menuParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {

			menuParams.leftMargin = leftMargin;
			menu.setLayoutParams(menuParams);
		}
	}

	/**
	 * 获得app版本号
	 * 
	 * @return String
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// The manifest versionName, sent to the server as versionNo.
		return packInfo.versionName;
	}

	// 版本升级
	private void showOrder(String con) {
		// Only one prompt exists at a time; pop is cleared by either button or on dismissal.
		if (pop == null) {
			// 获取自定义layout
			View view = LayoutInflater.from(this).inflate(R.layout.pop_upage,
					null);

			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_number.setText(con);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Either answer sets update to 1, which stops further version checks in
					// onWindowFocusChanged.
					EmptyApplication.update=1;
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EmptyApplication.update=1;
					// Opens the server's update URL in whatever app handles it.
					Uri uri = Uri.parse(info.getUpdateUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			pop = new PopupWindowView(this, w, h, view, content,
					1);
			pop.getwindow().setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					pop = null;
				}
			});

		}

	}

	// 获取附近车位
	private void HoseCar() {

		Type t = new TypeToken<BaseModel<ArrayList<BuilderInfoVo>>>() {
		}.getType();

		BaseAsyncTask<ArrayList<BuilderInfoVo>> task = new BaseAsyncTask<ArrayList<BuilderInfoVo>>(
				this, t, InterfaceFinals.INF_HOSE, false);

		HashMap<String, String> datas = new HashMap<String, String>();

		// Sends the current query point; memberId is added only when logged in.
		datas.put("lon", lon);
		datas.put("lat", lat);

		// 根据是否登陆，传入用户id
		if (getUserData() != null) {
			datas.put("memberId", getUserData().getTid());
		}
		task.execute(datas);
	}

	// 获取个人订单信息
	private void OrderDetail(String modelid) {
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(
				this, t, InterfaceFinals.INF_DETAILORDER, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The id passed in is the current lot's positionLeandDetailsId.
		datas.put("modelId", modelid);
		task.execute(datas);
	}

	// 检查版本信息
	private void Verion() {
		Type t = new TypeToken<BaseModel<VersionInfo>>() {
		}.getType();
		BaseAsyncTask<VersionInfo> task = new BaseAsyncTask<VersionInfo>(this,
				t, InterfaceFinals.INF_VERSION, false);
		// 传入请求参数
		HashMap<String, String> datas = new HashMap<String, String>();
		// If the version name cannot be read, versionNo is left out and the request still goes.
		try {
			datas.put("versionNo", getVersionName());
		} catch (Exception e) {
		}
		datas.put("platform", "Android");
		task.execute(datas);
	}

	// 获取客服电话
	private void GetPhone() {

		Type t = new TypeToken<BaseModel<GetTelephoneObj>>() {
		}.getType();

		BaseAsyncTask<GetTelephoneObj> task = new BaseAsyncTask<GetTelephoneObj>(
				this, t, InterfaceFinals.INF_TELEPHONE, false);

		// 传入请求参数
		HashMap<String, String> datas = new HashMap<String, String>();

		// The request carries no parameters.
		task.execute(datas);
	}

	// 获取会员信息
	private void Member() {
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
				InterfaceFinals.INF_MEMBER, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Needs a logged-in user; onResume calls it only after checking getUserData().
		params.put("modelId", getUserData().getTid());
		task.execute(params);
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Fills the address label from reverse geocoding of a pan or search point; any error shows
		// a long toast instead.
		if (result != null && result.error == ERRORNO.NO_ERROR) {
			if (result.getAddress() == null) {
				tv_address.setText("当前位置:无法定位");
			} else {
				tv_address.setText("当前位置:" + result.getAddress());
			}
		} else {
			Toast.makeText(MapLocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the data intent is checked, not resultCode. The extras lat, lng and adress are read
		// as serialized strings, and lat and lng must parse as doubles.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_SEARCH:// 选取地点返回
				lat=(String)data.getSerializableExtra("lat");
				lon=(String) data.getSerializableExtra("lng");
				adress=(String)data.getSerializableExtra("adress");
				LatLng cenpt = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
				// 定义地图状态
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
						.zoom(18).build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				// 改变地图状态
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				// Jumps straight to zoom 18 without animation, then resolves the address and
				// reloads lots for the chosen point.
				LatLng lnt = new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lon));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(lnt));
				HoseCar();
				break;

			default:
				break;
			}
		}
	}
}
