/*
 * Shows the details of one store, loaded over the network. getData reads a store id and name from
 * the launching intent and starts an asynchronous store-info request. onSuccess receives the
 * parsed StoreInfo, keeps it in obj, builds the banner from its image URLs and fills the address,
 * hours, phone and service sections. After that, the click handler reads obj for two actions: map
 * navigation through the Baidu Map app (with a dialog that falls back to NavigationActivity) and a
 * call-confirmation popup that dials the store. Until a response arrives, obj is null, and the map
 * and phone taps do nothing.
 */
package com.zenmelia.body.ui.carwash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.poi.IllegalPoiSearchArgumentException;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.BannerAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.StoreInfo;
import com.zenmelia.body.ui.NavigationActivity;
import com.zenmelia.body.widget.BannerPager;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for its own clicks: the map row, the phone row and both popup buttons all register this
 * activity in findView.
 */
public class CarWashActivity extends BaseInteractActivity implements View.OnClickListener {

	/**
	 * Hands the car_wash layout resource to the base activity.
	 */
	public CarWashActivity() {
		super(R.layout.car_wash);
	}
	
	private TextView tv_address;
	private TextView tv_openTime;
	private TextView tv_phone;
	private TextView tv_cancel;
	private TextView tv_sure;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	private LinearLayout ll_dots;
	private LinearLayout ll_washing;
    private LinearLayout ll_impLooks;
	private LinearLayout ll_maintenace;
	private LinearLayout ll_map;
	private LinearLayout ll_pant;
	private TextView tv_storeName;
	private LinearLayout ll_washing1;
	private LinearLayout ll_impLooks1;
	private LinearLayout ll_maintenace1;
	private LinearLayout ll_washing2;
	private LinearLayout ll_impLooks2;
	private LinearLayout ll_maintenace2;
	private LinearLayout ll_butiff;
	private LinearLayout ll_wash;
	private LinearLayout ll_tenance;
	private LinearLayout ll_butiff1;
	private LinearLayout ll_wash1;
	private LinearLayout ll_tenance1;
	private LinearLayout ll_butiff2;
	private LinearLayout ll_wash2;
	private LinearLayout ll_tenance2;
	private BannerPager bp_homebanner;
	private LinearLayout ll_phone;
	/**
	 * Holds the call popup currently showing, or null when none is open; onClick dismisses it
	 * before replacing or closing it.
	 */
	private PopupWindowView pwv;
	/**
	 * The pop_call layout is inflated once in findView and reused by every popup, so tv_number,
	 * tv_cancel and tv_sure always belong to this same view.
	 */
	private View view;
	private TextView tv_number;


	/**
	 * Store name from the intent extra; findView copies it into tv_storeName.
	 */
	private  String  name;
	
	/**
	 * Scratch reference to the row most recently inflated in initData; every row is added to its
	 * container at once, so only the last one is kept here.
	 */
	private View view1;
	private String storeInfoId;
	/**
	 * Store loaded by the request; it stays null until the first successful INF_STOREINFO
	 * response.
	 */
	private StoreInfo obj;
	/**
	 * Rebuilt from scratch on each store response, holding only the non-empty image URLs in order.
	 */
	private ArrayList<String> bannerList;
	private BannerAdapter bannerAdapter;
	
	/**
	 * Dispatches on the clicked view id; ids not listed here fall through to the empty default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_map:
			// Both coordinate strings go through Double.parseDouble, so a null one throws
			// NullPointerException and a non-numeric one throws NumberFormatException. The start
			// point is the location kept in EmptyApplication.
			if (obj != null){
					go(EmptyApplication.latitude,EmptyApplication.longitude,
						Double.parseDouble(obj.getLat()),Double.parseDouble(obj.getLon()));
			}
			break;
		case R.id.ll_phone:
			if (obj != null){
				// Dismissing first means repeated taps never leave two popups stacked; the number
				// is set before the popup is built, so it already shows the current telephone.
				if (pwv != null) {
					pwv.popupWindowDismiss();
				}
				tv_number.setText(obj.getTelephone());
				pwv = new PopupWindowView(CarWashActivity.this, w, h, view, ll_pant,
						1);
			}
			break;
		case R.id.tv_cancel:
			if (pwv != null) {
				pwv.popupWindowDismiss();
				// Clearing the reference stops the next phone tap from dismissing a popup that is
				// already gone.
				pwv = null;
			}
			break;
		case R.id.tv_sure:
			if (pwv != null){
				pwv.popupWindowDismiss();
				pwv = null;
			}
			 // ACTION_CALL dials at once, without the dialer confirmation step. On Android this
			 // needs the CALL_PHONE permission, and the number is read from obj again here.
			 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+obj.getTelephone()));  
			 startActivity(intent); 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles only the INF_STOREINFO response code; any other code leaves the screen unchanged. A
	 * null store object leaves bannerList empty and skips drawing entirely.
	 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
			case InterfaceFinals.INF_STOREINFO:
				obj = (StoreInfo)res.getObject();
				bannerList = new ArrayList<String>();
				if (null != obj) {
					// TextUtils.isEmpty is true for both null and "", so missing URLs are skipped.
					// For example, with only the first and third images set, bannerList becomes
					// [url1, url3], of size 2.
					if (!TextUtils.isEmpty(obj.getImageUrl1())) {
						bannerList.add(obj.getImageUrl1());
					}
					if (!TextUtils.isEmpty(obj.getImageUrl2())) {
						bannerList.add(obj.getImageUrl2());
					}
					if (!TextUtils.isEmpty(obj.getImageUrl3())) {
						bannerList.add(obj.getImageUrl3());
					}
					if (!TextUtils.isEmpty(obj.getImageUrl4())) {
						bannerList.add(obj.getImageUrl4());
					}
					if (!TextUtils.isEmpty(obj.getImageUrl5())) {
						bannerList.add(obj.getImageUrl5());
					}
					// The banner is set up before the text, and both read the obj that was just
					// stored.
					initAd();
					initData();
				}
				break;
		}
	}

	/**
	 * Fills the text fields, then shows one section per service entry: index 0 goes to the
	 * plain-named views, index 1 to the views ending in 1, and index 2 to those ending in 2. A
	 * list of size 0, or of 4 or more, matches none of the three size checks, so no section is
	 * shown. Rows are appended with addView without clearing, so a second successful response adds
	 * a second set of rows.
	 */
	private void initData() {
		tv_address.setText(obj.getAddress());
		// Builds the hours line by joining the begin and end times with a hyphen after the fixed
		// label, using the values exactly as the server sent them.
		tv_openTime.setText("营业时间  "+obj.getOpenBeginTime()+"-"+obj.getOpenEndTime());
		tv_phone.setText(obj.getTelephone());
		// The layout blocks stay hidden unless shown here; a single entry reveals only ll_one.
		if(obj.getServiceList().size()==1){
			ll_one.setVisibility(View.VISIBLE);
			// Since the size is exactly 1, this loop runs once with i equal to 0, so get(i) and
			// get(0) refer to the same entry.
			for(int i=0;i<obj.getServiceList().size();i++){
				// Each type block is shown only when the type name equals its fixed label (beauty,
				// car wash or maintenance) and the entry has at least one item. An entry with an
				// unknown name or no items shows nothing.
				if("美容".equals(obj.getServiceList().get(0).getServiceTypeName())&&
				obj.getServiceList().get(0).getServiceInfo().size()>0){
					ll_impLooks.setVisibility(View.VISIBLE);
					for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
						// Inflates one wash_car row per service item, with a null parent, fills it
						// with the item's name and description, and appends it to the type's item
						// container.
						view1 = LayoutInflater.from(this).inflate(
								R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
						tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
						tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
						ll_butiff.addView(view1);
					}
				}
				if("洗车".equals(obj.getServiceList().get(0).getServiceTypeName())&&
						obj.getServiceList().get(0).getServiceInfo().size()>0){
					ll_washing.setVisibility(View.VISIBLE);
					for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
						view1 = LayoutInflater.from(this).inflate(
								R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
						tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
						tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
						ll_wash.addView(view1);
					}
				}
				if("保养".equals(obj.getServiceList().get(i).getServiceTypeName())&&
						obj.getServiceList().get(i).getServiceInfo().size()>0){
					ll_maintenace.setVisibility(View.VISIBLE);
					for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
						view1 = LayoutInflater.from(this).inflate(
								R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
						tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
						tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
						ll_tenance.addView(view1);
					}
				}
				
			}
		}
		// Example: if entry 0 is car wash with 3 items and entry 1 is beauty with 2, then ll_one
		// and ll_two are shown, ll_washing gets 3 rows in ll_wash, and ll_impLooks1 gets 2 rows in
		// ll_butiff1.
		if(obj.getServiceList().size()==2){
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			if("美容".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_impLooks.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_butiff.addView(view1);
				}
			}
			if("洗车".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_washing.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_wash.addView(view1);
				}
			}
			if("保养".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_maintenace.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_tenance.addView(view1);
				}
			}
			
			
			
			
			// The second entry uses the same label checks as the first, but targets the containers
			// ending in 1. This loop also logs the item count once per row.
			if("美容".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_impLooks1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					Log.v("美容", obj.getServiceList().get(1).getServiceInfo().size()+"");
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_butiff1.addView(view1);
				}
			}
			if("洗车".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_washing1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_wash1.addView(view1);
				}
			}
			if("保养".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_maintenace1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_tenance1.addView(view1);
				}
			}
		}
		// Three entries show all three sections; the third one fills the containers ending in 2.
		if(obj.getServiceList().size()==3){
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			ll_three.setVisibility(View.VISIBLE);
			if("美容".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_impLooks.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_butiff.addView(view1);
				}
			}
			if("洗车".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_washing.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_wash.addView(view1);
				}
			}
			if("保养".equals(obj.getServiceList().get(0).getServiceTypeName())&&
					obj.getServiceList().get(0).getServiceInfo().size()>0){
				ll_maintenace.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(0).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(0).getServiceInfo().get(j).getServiceDescription());
					ll_tenance.addView(view1);
				}
			}
			
			if("美容".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_impLooks1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_butiff1.addView(view1);
				}
			}
			if("洗车".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_washing1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_wash1.addView(view1);
				}
			}
			if("保养".equals(obj.getServiceList().get(1).getServiceTypeName())&&
					obj.getServiceList().get(1).getServiceInfo().size()>0){
				ll_maintenace1.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(1).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(1).getServiceInfo().get(j).getServiceDescription());
					ll_tenance1.addView(view1);
				}
			}
			
			if("美容".equals(obj.getServiceList().get(2).getServiceTypeName())&&
					obj.getServiceList().get(2).getServiceInfo().size()>0){
				ll_impLooks2.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(2).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceDescription());
					ll_butiff2.addView(view1);
				}
			}
			if("洗车".equals(obj.getServiceList().get(2).getServiceTypeName())&&
					obj.getServiceList().get(2).getServiceInfo().size()>0){
				ll_washing2.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(2).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceDescription());
					ll_wash2.addView(view1);
				}
			}
			if("保养".equals(obj.getServiceList().get(2).getServiceTypeName())&&
					obj.getServiceList().get(2).getServiceInfo().size()>0){
				ll_maintenace2.setVisibility(View.VISIBLE);
				for(int j=0;j<obj.getServiceList().get(2).getServiceInfo().size();j++){
					view1 = LayoutInflater.from(this).inflate(
							R.layout.wash_car, null);
						TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
						TextView tv_info = (TextView) view1.findViewById(R.id.tv_info);
					tv_name.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceName());
					tv_info.setText(obj.getServiceList().get(2).getServiceInfo().get(j).getServiceDescription());
					ll_tenance2.addView(view1);
				}
			}
		}
		
	}


	/**
	 * A type of 1 hides the beauty block of the first section; any other value changes nothing.
	 */
	public void servicemu(int type) {
		switch (type) {
		case 1:
			ll_impLooks.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	

	/**
	 * 获取传递的数据
	 */
	@Override
	protected void getData() {
				// The extra must be a HashMap carrying a String under "info" (the store id) and
				// one under "name". If the extra is absent, map is null and the lookups below
				// throw. The request starts here, so the store id has to be read before
				// findStoreInfoById runs.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
						.getSerializableExtra("data");
		 storeInfoId = (String) map.get("info");
		 name = (String) map.get("name");
		findStoreInfoById();
	}

	/**
	 * Looks up every view and wires the listeners. tv_storeName shows the name field, so it holds
	 * the passed name only if getData has run first.
	 */
	@Override
	protected void findView() {
		tv_title.setText("门店详情");
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_openTime=(TextView) findViewById(R.id.tv_openTime);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_storeName=(TextView) findViewById(R.id.tv_storeName);
		bp_homebanner = (BannerPager) findViewById(R.id.bp_homebanner);
		ll_one=(LinearLayout) findViewById(R.id.ll_one);
		ll_two=(LinearLayout) findViewById(R.id.ll_two);
		ll_three=(LinearLayout) findViewById(R.id.ll_three);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		ll_washing = (LinearLayout) findViewById(R.id.ll_washing);
		ll_impLooks = (LinearLayout) findViewById(R.id.ll_impLooks);
		// The field spelled ll_maintenace is bound to the id ll_maintenance; the same holds for
		// the suffixed pair.
		ll_maintenace = (LinearLayout) findViewById(R.id.ll_maintenance);
		ll_washing1 = (LinearLayout) findViewById(R.id.ll_washing1);
		ll_impLooks1 = (LinearLayout) findViewById(R.id.ll_impLooks1);
		ll_maintenace1 = (LinearLayout) findViewById(R.id.ll_maintenance1);
		ll_washing2 = (LinearLayout) findViewById(R.id.ll_washing2);
		ll_impLooks2 = (LinearLayout) findViewById(R.id.ll_impLooks2);
		ll_maintenace2 = (LinearLayout) findViewById(R.id.ll_maintenance2);
		ll_butiff = (LinearLayout) findViewById(R.id.ll_butiff);
		ll_wash = (LinearLayout) findViewById(R.id.ll_wash);
		ll_tenance = (LinearLayout) findViewById(R.id.ll_tenance);
		ll_butiff1 = (LinearLayout) findViewById(R.id.ll_butiff1);
		ll_wash1 = (LinearLayout) findViewById(R.id.ll_wash1);
		ll_tenance1 = (LinearLayout) findViewById(R.id.ll_tenance1);
		ll_butiff2 = (LinearLayout) findViewById(R.id.ll_butiff2);
		ll_wash2 = (LinearLayout) findViewById(R.id.ll_wash2);
		ll_tenance2 = (LinearLayout) findViewById(R.id.ll_tenance2);
		ll_pant=(LinearLayout) findViewById(R.id.ll_pant);
		ll_map=(LinearLayout) findViewById(R.id.ll_map);
		ll_map.setOnClickListener(this);
		ll_phone=(LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		// Inflated with a null parent and kept in the view field; the call popup later displays
		// it, and its buttons report back to onClick.
		view = LayoutInflater.from(this).inflate(
				R.layout.pop_call, null);
		tv_number=(TextView) view.findViewById(R.id.tv_number);
		tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure=(TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		tv_storeName.setText(name);
	}

	

	/**
	 * Intentionally empty; every view update happens in onSuccess through initAd and initData.
	 */
	@Override
	protected void refreshView() {
	}
	
	
	/**
	 * 向百度导航传入起终点坐标，根据是否安装百度地图App处理
	 */
	public void go(final double mLat1,final double mLon1,final double mLat2,final double mLon2) {

		// 构建 导航参数
		LatLng pt1;
		// The first point is the traveller's position and the second is the store.
		LatLng pt2;
		
		pt1 = new LatLng(mLat1,mLon1);
	
		pt2 = new LatLng(mLat2,mLon2);
		
	        NaviParaOption para = new NaviParaOption();
	        para.startPoint(pt1);
	        para.endPoint(pt2);
		
		
		try {
			// Web navigation is switched off, so navigation goes through the map app or the catch
			// branch below.
			BaiduMapNavigation.setSupportWebNavi(false);
			// This call can throw either of the two exceptions caught below; in that case the
			// dialog offers the in-app route screen.
			BaiduMapNavigation.openBaiduMapNavi(para, this);

		} catch (BaiduMapAppNotSupportNaviException | IllegalPoiSearchArgumentException e) {

			// The dialog offers two buttons: the positive one opens NavigationActivity, and the
			// negative one only cancels.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，现在去线路界面？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
				
							// Passes both points as strings built with string concatenation. For
							// example, a start latitude of 31.2 is sent as "31.2" under
							// "latstartPoint", with the longitude and end values under their own
							// keys.
							HashMap<String, String> map = new HashMap<>();
							map.put("latstartPoint",""+mLat1);
							map.put("lngstartPoint",""+mLon1);
							map.put("latendPoint",""+mLat2);
							map.put("lngendPoint",""+mLon2);
							startActivity(NavigationActivity.class, map);
						}

					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}

					});
			builder.create().show();
		}
	}
	

	
	/**
	 * Binds bannerList to a new adapter, turns on auto-scroll and focus, and sizes the dot
	 * indicator in ll_dots to bannerList.size().
	 */
	private void initAd() {
		bannerAdapter = new BannerAdapter(bannerList, this);
		bp_homebanner.setAdapter(bannerAdapter);
		bp_homebanner.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch(int position) {
				// A banner tap opens another CarWashActivity with the same "data" extra, so it
				// shows the same store again whichever image was tapped.
				startActivity(CarWashActivity.class,
						getIntent().getSerializableExtra("data"));
			}
		});
		bp_homebanner.setCanScroll(true);
		bp_homebanner.startScroll(this);
		bp_homebanner.setFocusable(true);
		bp_homebanner.setFocusableInTouchMode(true);
		bp_homebanner.requestFocus();
		bp_homebanner.setOvalLayout(this, ll_dots,
				bannerList.size(), R.drawable.sl_dot_homebanner);
		bannerAdapter.notifyDataSetChanged();
		// Starts the pager well past index 0. BannerAdapter's modulo maps any such position back
		// into bannerList; the banner tap does not use the position.
		bp_homebanner.setCurrentItem(100);
	}

	private void findStoreInfoById() {
		// A TypeToken subclass keeps the generic type BaseModel<StoreInfo> through erasure, so
		// Gson can parse the nested StoreInfo.
		Type t = new TypeToken<BaseModel<StoreInfo>>() {
		}.getType();
		// 实例化BaseAsyncTask
		// 第一个参数：上下文环境（当前Activity）
		// 第二个参数：使用Gson解析要执的type
		// 第三个参数：需要使用网络连接的数字标识(用来识别调用了哪个接口 )
		BaseAsyncTask<StoreInfo> task = new BaseAsyncTask<StoreInfo>(this, t, InterfaceFinals.INF_STOREINFO,
				false);

		// 参数类型为：HashMap<String, String>
		HashMap<String, String> params = new HashMap<>();
		// 添加参数1:用于识别的标示
		params.put("modelId", storeInfoId);
		// The request runs asynchronously; its parsed result comes back to onSuccess tagged with
		// INF_STOREINFO.
		task.execute(params);
	}

}
