/*
 * Shows stores near the user on a Baidu map, each as a numbered marker, with a ViewPager of store
 * cards kept in step with the markers. findView starts a location client that reports a fix every
 * second and registers map, marker and pager listeners. The first fix, each finished map move, a
 * manual relocate and a search result all set the lat/lon strings and call findLimitStoreInfoList,
 * whose response in onSuccess refills the shared list and rebuilds the adapter and markers. Each
 * store's "now" flag marks the highlighted store; initOverlay reads it to pick the big or small
 * icon. Navigation starts from the coordinates the location listener copies into EmptyApplication.
 */
package com.zenmelia.body.ui.carwash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.zenmelia.body.adapter.MapStoreAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.StoreInfo;
import com.zenmelia.body.ui.NavigationActivity;
import com.zenmelia.body.ui.SearchMapActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the click and geocoder listener interfaces so that both the buttons and the
 * reverse-geocode results come back to this activity.
 */
public class StoreActivity extends BaseInteractActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Request code that onActivityResult matches to read the coordinates chosen on the search
     * screen.
     */
    private static final int REQUEST_SEARCH = 1;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * The same instance must be passed to register in findView and unregister in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    // UI相关

    private boolean isRequest = false;// 是否手动触发请求定位
    /**
     * Only the first fix sets the address label, fetches stores and zooms the map; later fixes
     * only move the location dot and refresh the stored coordinates.
     */
    private boolean isFirstLoc = true;
    private LatLng pt1;
    private LatLng pt2;
    private ViewPager viewpager;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    BitmapDescriptor mCurrentMarker;
    private Button request;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Marker mMarker;
    private Marker mMarkerA;
    private ImageView iv_right;
    private LinearLayout ll_search, ll_viewpager;
    /**
     * The one list the pager adapter, the marker handler and initOverlay all read; it is cleared
     * and refilled, never replaced, after findView creates it.
     */
    private ArrayList<StoreInfo> list;
    private ArrayList<StoreInfo> obj;
    private BDLocation location;
    /**
     * The request coordinates as strings; whichever of a fix, a map move, a relocate or a search
     * ran last decides what the next fetch sends.
     */
    private String lat;
    private String lon;
    private String cityname;
    private TextView tv_address;
    private MapStoreAdapter adapter;
    private GeoCoder mSearch;

    public StoreActivity() {
        super(R.layout.act_store);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request:
                requestLocation();
                break;
            case R.id.ll_search:
                // Passes the city from the latest fix, which is still null if no fix has arrived
                // yet; the chosen place comes back through onActivityResult with REQUEST_SEARCH.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("city", cityname);
                map.put("no", "1");
                startActivityForResult(SearchMapActivity.class, map, REQUEST_SEARCH);
                break;
            case R.id.iv_right1:
                // A null user sends the tap to the login screen instead of the coupons.
                if (getUserData() == null) {
                    startActivity(LoginActivity.class);

                } else {
                    startActivity(CouponActivity.class);
                }
                break;
        }

    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        // Created before any listener is registered, so the pager and marker callbacks never see a
        // null list.
        list = new ArrayList<>();
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_right = (ImageView) findViewById(R.id.iv_right1);
        iv_right.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        request = (Button) findViewById(R.id.request);
        request.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Must be on for setMyLocationData in the listener to draw the location dot.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, so onReceiveLocation runs about once a second.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // One geocoder serves every pan; it is released in onDestroy.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                // Fires after any finished change of position or zoom, including ones the code
                // itself starts.
                MapStatus sta = mBaiduMap.getMapStatus();
                LatLng location = sta.target;
                // The new map center becomes the request position, so the store list follows where
                // the user looks rather than where the device is.
                lat = String.valueOf(location.latitude);
                lon = String.valueOf(location.longitude);
                // `location`变量就是中心点的地理坐标
                // The reverse-geocode result arrives in onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
                findLimitStoreInfoList();
            }

            public void onMapStatusChange(MapStatus status) {
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             *
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(Marker marker) {
                // Compares exactly with the LatLng that initOverlay stored for each store, built
                // from the same parsed numbers as the marker; the loop does not stop at a match,
                // so stores with equal coordinates select the later index. Returning true consumes
                // the click.
                for (int i = 0; i < list.size(); i++) {
                    if (marker.getPosition().latitude == list.get(i).getLatlng().latitude && marker.getPosition().longitude == list.get(i).getLatlng().longitude) {
                        viewpager.setCurrentItem(i);
                    }
                }
                return true;
            }
        });

        viewpager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dim20));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // With three stores, resting on page 0 with no offset jumps to page 3, and any
                // position above 3 jumps to page 1, both without animation.
                if (list.size() > 1) {
                    if (position == 0 && positionOffsetPixels == 0) {
                        int pageIndex = list.size();
                        viewpager.setCurrentItem(pageIndex, false);
                    } else if (position > list.size()) {
                        viewpager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Maps a pager index back to a store index: with three stores, page 3 becomes
                // store 0 and page 4 becomes store 1; smaller indexes are used as they are.
                if (i == list.size()) {
                    i = 0;
                }
                if (i == list.size() + 1) {
                    i = 1;
                }
                for (int j = 0; j < list.size(); j++) {
                    if (j == i) {
                        list.get(i).setNow("1");
                    } else {
                        list.get(j).setNow("0");
                    }
                }
                // All markers are removed and redrawn so that only the newly selected store
                // carries the big icon.
                mBaiduMap.clear();
                initOverlay(1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void refreshView() {
    }


    @Override
    public void onSuccess(BaseModel res) {
        // Only the store-list response is handled; other interface codes fall through.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDSTOREINFO:
                // The TypeToken in findLimitStoreInfoList types the object as ArrayList<StoreInfo>.
                obj = (ArrayList<StoreInfo>) res.getObject();
                list.clear();
                // An empty response leaves the list cleared, so the pager and the map both show no
                // stores.
                if (!obj.isEmpty() && obj.size() > 0) {
                    list.addAll(obj);
                }

                // A new adapter is built for each response over the same shared list.
                adapter = new MapStoreAdapter(list, this, 0);
                viewpager.setAdapter(adapter);
                //初始化覆盖物
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        list.get(i).setNow("1");
                    } else {
                        list.get(i).setNow("0");
                    }
                }
                mBaiduMap.clear();
                initOverlay(1);
                adapter.setOnCustomListener(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View view, int i) {
                        switch (view.getId()) {
                            case R.id.tv_cardetail:
                                // Same page-to-store mapping as in onPageSelected, so a card on a
                                // repeated page acts on the right store.
                                if(i==list.size()){//如果是最后一个，重置到第一个
                                    i=0;
                                }
                                if(i==list.size()+1){
                                    i=1;
                                }
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                // The store's tid and name are what CarWashActivity receives for
                                // the chosen store.
                                map1.put("info", list.get(i).getTid());
                                map1.put("name", list.get(i).getStoreName());
                                startActivity(CarWashActivity.class, map1);
                                break;

                            case R.id.tv_daohang:
                                if(i==list.size()){//如果是最后一个，重置到第一个
                                    i=0;
                                }
                                if(i==list.size()+1){
                                    i=1;
                                }
                                // Routes from the last fix copied into EmptyApplication to the
                                // store; the store's coordinates are strings and are parsed here.
                                go(EmptyApplication.latitude, EmptyApplication.longitude, Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));

                                break;

                        }
                    }
                });
                break;
        }

    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The accuracy circle uses the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every fix refreshes the city, the request strings and the shared coordinates used by
            // relocate and navigation.
            cityname = location.getCity();
            lon = String.valueOf(location.getLongitude());
            lat = String.valueOf(location.getLatitude());
            EmptyApplication.latitude = location.getLatitude();
            EmptyApplication.longitude = location.getLongitude();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 保存当前位置
                cityname = location.getCity();

                // A fix without a resolved address shows the fallback text in the label.
                if (location.getAddrStr() == null) {
                    tv_address.setText("当前位置:" + "无法定位");
                } else {
                    tv_address.setText("当前位置:" + location.getAddrStr());
                }

                lon = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());
                EmptyApplication.latitude = location.getLatitude();
                EmptyApplication.longitude = location.getLongitude();
                findLimitStoreInfoList();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * For each store, parses its coordinates, stores the LatLng on the store for the marker-click
     * match, and adds a marker labeled with the 1-based index, so the store at index 2 shows "3".
     * zIndex i draws later stores above earlier ones. The parameter is not read.
     */
    private void initOverlay(int c) {
        // add marker overlay
        LatLng latLng;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                latLng = new LatLng(Double.parseDouble(list.get(i).getLat()),
                        Double.parseDouble(list.get(i).getLon()));
                list.get(i).setLatlng(latLng);
                TextView big = new TextView(getApplicationContext());
                big.setBackgroundResource(R.drawable.big1);
                big.setText("" + (i + 1));
                big.setTextColor(getResources().getColor(R.color.tff8901));
                big.setGravity(Gravity.CENTER);
                BitmapDescriptor big_bitmap = BitmapDescriptorFactory.fromView(big);
                TextView small = new TextView(getApplicationContext());
                small.setBackgroundResource(R.drawable.small1);
                small.setText("" + (i + 1));
                small.setTextColor(getResources().getColor(R.color.tff8901));
                small.setGravity(Gravity.CENTER);
                BitmapDescriptor small_bitmap = BitmapDescriptorFactory.fromView(small);

                // Only a "0" flag gives the small icon; "1" or a null flag gives the big one.
                if ("0".equals(list.get(i).getNow())) {
                    OverlayOptions ooa = new MarkerOptions().position(latLng)
                            .icon(small_bitmap).zIndex(i);

                    mMarker = (Marker) (mBaiduMap.addOverlay(ooa));
                } else {
                    OverlayOptions ooa = new MarkerOptions().position(latLng)
                            .icon(big_bitmap).zIndex(i);
                    mMarker = (Marker) (mBaiduMap.addOverlay(ooa));
                }

            }
        }
    }


    /**
     * 启动百度地图导航(Native)
     */
    public void go(double mLat1, double mLon1, double mLat2, double mLon2) {
        // 构建 导航参数

        pt1 = new LatLng(mLat1, mLon1);
        pt2 = new LatLng(mLat2, mLon2);
        NaviParaOption para = new NaviParaOption();
        para.startPoint(pt1);
        para.endPoint(pt2);

        // With web navigation turned off, a missing or too-old map app goes to the dialog, which
        // offers the in-app route screen.
        try {
            BaiduMapNavigation.setSupportWebNavi(false);
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException | IllegalPoiSearchArgumentException e) {
            // On failure, asks the user whether to open NavigationActivity, which gets the four
            // coordinates as strings.
            AlertDialog.Builder builder = new AlertDialog.Builder(StoreActivity.this);
            builder.setMessage("您尚未安装百度地图app或app版本过低，现在去线路界面？");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("latstartPoint", "" + mLat1);
                    map.put("lngstartPoint", "" + mLon1);
                    map.put("latendPoint", "" + mLat2);
                    map.put("lngendPoint", "" + mLon2);
                    startActivity(NavigationActivity.class, map);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
            builder.create();
        }

    }


    /**
     * 手动请求定位
     */
    public void requestLocation() {
        isRequest = true;
        // Works only when the location client is running; otherwise it just logs.
        if (null != mLocClient && mLocClient.isStarted()) {
            showToast("正在定位......");
            // FOLLOWING is applied and at once replaced, so the map ends in NORMAL mode; the map is
            // moved back to the stored fix below.
            mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
            mBaiduMap
                    .setMyLocationConfigeration(new MyLocationConfiguration(
                            mCurrentMode, false, null));
            mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            mBaiduMap
                    .setMyLocationConfigeration(new MyLocationConfiguration(
                            mCurrentMode, false, null));
            // Uses the last stored fix rather than waiting for a new one, recenters at zoom 16 and
            // fetches stores there.
            lat = String.valueOf(EmptyApplication.latitude);
            lon = String.valueOf(EmptyApplication.longitude);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(EmptyApplication.latitude, EmptyApplication.longitude), 16));
            findLimitStoreInfoList();
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }

    }

    @Override
    public void showToast(String text) {
        // One toast is reused, so quick calls replace its text instead of queueing more toasts.
        if (mToast == null) {
            mToast = Toast.makeText(StoreActivity.this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    public static Bitmap getBitmapFromView(View view) {

        // UNSPECIFIED specs let the view take its natural size, and layout places it at the origin
        // before the drawing cache is built and returned.
        view.measure(

                View.MeasureSpec.makeMeasureSpec(0,

                        View.MeasureSpec.UNSPECIFIED),

                View.MeasureSpec.makeMeasureSpec(0,

                        View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(),

                view.getMeasuredHeight());

        view.buildDrawingCache();

        return view.getDrawingCache();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_SEARCH:
                    // The search screen returns the coordinates as String extras under "lat" and
                    // "lng"; the map jumps to them at zoom 18 without animation and then fetches
                    // stores there.
                    lat = (String) data.getSerializableExtra("lat");
                    lon = (String) data.getSerializableExtra("lng");
                    LatLng cenpt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(cenpt)
                            .zoom(18)
                            .build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    findLimitStoreInfoList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the one-second fixes and releases the listener, the geocoder and the map view.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result shows an error toast and leaves the address label as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result != null) {
            // A result without an address shows the same fallback text as a fix without one.
            if (result.getAddress() == null) {
                tv_address.setText("当前位置:" + "无法定位");
            } else {
                tv_address.setText("当前位置:" + result.getAddress());
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    private void findLimitStoreInfoList() {
        // The TypeToken keeps the generic type BaseModel<ArrayList<StoreInfo>> for parsing the
        // response, and the INF_FINDSTOREINFO code is what onSuccess switches on.
        Type type = new TypeToken<BaseModel<ArrayList<StoreInfo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<StoreInfo>> task = new BaseAsyncTask<ArrayList<StoreInfo>>(
                this, type, InterfaceFinals.INF_FINDSTOREINFO, true);
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the current strings; responses each replace the list, so the one that arrives last
        // is what is shown.
        map.put("lon", lon);
        map.put("lat", lat);
        task.execute(map);
    }
}
