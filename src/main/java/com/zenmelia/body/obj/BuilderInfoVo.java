/*
 * Serializable bean describing one builder location as a flat set of fields: address and name,
 * counts and distance, coordinates, hour, day and month prices, a time window, several status
 * flags, punishAmount, two discounts and the list of parks inside it. Every value except latlng
 * and parkList is a String, so numbers and flags arrive as text and stay null until their setters
 * are called. Fields are declared in scattered places between accessors, which Java allows. Each
 * private field has exactly one getter and one setter.
 */
package com.zenmelia.body.obj;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class BuilderInfoVo implements Serializable {

	private String address;
	private String name;
	private String createTime;
	/**
	 * Counts and distance are text, so parse them before comparing, since string order puts "10"
	 * before "9".
	 */
	private String canOrderNum;
	private String distanceKm;
	private String tid;
	/**
	 * lon and lat are kept apart from latlng, and setting one never updates the other, so code
	 * that changes a position must set both forms.
	 */
	private String lon;
	private String lat;
	private String area;

	/**
	 * Prices are text, so totals need parsing first; for example, hourPrice "5" over 3 hours gives
	 * 15, and a null price would make the parse throw.
	 */
	private String hourPrice; // 每小时
	private String dayPrice; // 每日
	private String monthPrice; // 每月
	private String imagePath; // 门店图片路劲
	private String memo; // 备注

	/**
	 * Begin and end times are plain strings, and no ordering between them is checked here.
	 */
	private String landBeginTime;// 开起时间
	private String landEndTime;// 结束时间

	private String isAttention;//判断小区的一些信息
	// 用户预约时，判断当前时间点是否是过去时间
	private String now;// 当前时间
	// 判断 --- 用户预定的是否是月功能。当用户点击了免费的发布月功能，区域信息并不返回数据
	private String havePublishPosition;// 用户是否有免费车位发布的时候

	private String punishAmount;// 罚款金额
	private String discountLastLend;// 停车最后折扣

	public String getDiscountLastLend() {
		return discountLastLend;
	}

	public void setDiscountLastLend(String discountLastLend) {
		this.discountLastLend = discountLastLend;
	}

	public String getDiscountNight() {
		return discountNight;
	}

	public void setDiscountNight(String discountNight) {
		this.discountNight = discountNight;
	}

	private String discountNight;// 夜间折扣

	public String getPunishAmount() {
		return punishAmount;
	}

	public void setPunishAmount(String punishAmount) {
		this.punishAmount = punishAmount;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	// 判断 --- 用户预定的是否是月功能。当用户点击了免费的发布月功能，区域信息并不返回数据
	private String havePublishPositionOrder;

	public String getHavePublishPositionOrder() {
		return havePublishPositionOrder;
	}

	public void setHavePublishPositionOrder(String havePublishPositionOrder) {
		this.havePublishPositionOrder = havePublishPositionOrder;
	}

	public String getHavePositionOrder() {
		return havePositionOrder;
	}

	public void setHavePositionOrder(String havePositionOrder) {
		this.havePositionOrder = havePositionOrder;
	}

	public String getPositionLeandDetailsId() {
		return positionLeandDetailsId;
	}

	public void setPositionLeandDetailsId(String positionLeandDetailsId) {
		this.positionLeandDetailsId = positionLeandDetailsId;
	}

	// 用户是否预定的年功能
	private String havePositionOrder;
	private String positionLeandDetailsId;

	public String getHavePublishPosition() {
		return havePublishPosition;
	}

	public void setHavePublishPosition(String havePublishPosition) {
		this.havePublishPosition = havePublishPosition;
	}

	/**
	 * Java serialization of this object also writes latlng and every BuildParkVo in parkList, so
	 * both types must be serializable for that to succeed.
	 */
	private LatLng latlng;// 标识那个园区点的经纬度

	// 小区的
	private ArrayList<BuildParkVo> parkList;// 区域内的小区列表

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object; it
	 * is null until setParkList runs.
	 */
	public ArrayList<BuildParkVo> getParkList() {
		return parkList;
	}

	public void setParkList(ArrayList<BuildParkVo> parkList) {
		this.parkList = parkList;
	}

	// 车位数量
	private String canPositionNum;// 可出租车位数

	public String getCanPositionNum() {
		return canPositionNum;
	}

	public void setCanPositionNum(String canPositionNum) {
		this.canPositionNum = canPositionNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCanOrderNum() {
		return canOrderNum;
	}

	public void setCanOrderNum(String canOrderNum) {
		this.canOrderNum = canOrderNum;
	}

	public String getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(String distanceKm) {
		this.distanceKm = distanceKm;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getHourPrice() {
		return hourPrice;
	}

	public void setHourPrice(String hourPrice) {
		this.hourPrice = hourPrice;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public void setMonthPrice(String monthPrice) {
		this.monthPrice = monthPrice;
	}

	public String getLandBeginTime() {
		return landBeginTime;
	}

	public void setLandBeginTime(String landBeginTime) {
		this.landBeginTime = landBeginTime;
	}

	public String getLandEndTime() {
		return landEndTime;
	}

	public void setLandEndTime(String landEndTime) {
		this.landEndTime = landEndTime;
	}

	public LatLng getLatlng() {
		return latlng;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}

}
