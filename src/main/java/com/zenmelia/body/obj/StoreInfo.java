/*
 * Serializable store record holding contact details, location, opening hours, up to five image
 * URLs and a list of service groups. Most fields have only getters, so they arrive through
 * deserialization. now and latlng also have setters, so screens can mark the current store and
 * attach a map coordinate to it.
 */
package com.zenmelia.body.obj;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 洗车门店
 */
public class StoreInfo implements Serializable {

	private String tid;
	private String storeName;
	private String address;
	private String telephone;
	/**
	 * Coordinates arrive as strings and must be parsed before use.
	 */
	private String lat;
	private String lon;
	private String distanceKm;
	private String openBeginTime;
	private String openEndTime;
	/**
	 * Five fixed image slots; any of them may be null.
	 */
	private String imageUrl1;
	private String imageUrl2;
	private String imageUrl3;
	private String imageUrl4;
	private String imageUrl5;
	private ArrayList<StoreService> serviceList;
	private String now;// 1 = 当前选中
	/**
	 * Set from client code through setLatlng, not read from the response.
	 */
	private LatLng latlng;// 门店的经纬度

	public String getTid() {
		return tid;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getDistanceKm() {
		return distanceKm;
	}

	public String getOpenBeginTime() {
		return openBeginTime;
	}

	public String getOpenEndTime() {
		return openEndTime;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public String getImageUrl4() {
		return imageUrl4;
	}

	public String getImageUrl5() {
		return imageUrl5;
	}

	public ArrayList<StoreService> getServiceList() {
		return serviceList;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public LatLng getLatlng() {
		return latlng;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}
}
