/*
 * Carries the data for one parking space offered for rent as a flat set of text fields, each read
 * and written only through its own getter and setter, with no checks or conversions. Every value
 * is a String, including coordinates, prices, status flags and times, so callers parse numbers
 * themselves and compare status codes with equals against text such as "0" or "1", not with ==.
 * Fields stay null until set. The class implements Serializable without declaring a
 * serialVersionUID, so adding, removing or retyping a field changes the default stream identity
 * that Java serialization computes.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 车位租赁列表
 * 
 * 
 */
public class CarPositionVo implements Serializable {
	/**
	 * lendType : 租赁标识(0·周租   1·月租  2·年租)
	 * auditTime : 审核时间
	 * createTime : 创建时间、认证时间
	 */

	private String lon;        //车位经度
	private String lat;        //车位纬度

	private String discountLastLend;    //尾期租赁优惠
	/**
	 * Held as text, so a caller must parse it before arithmetic: "5.50" becomes new
	 * BigDecimal("5.50"), and times 3 hours gives 16.50. A null or non-numeric value fails at that
	 * parse, not in this class.
	 */
	private String hourPrice;           //小时价格
	private String discountNight;       //夜间优惠

	/**
	 * Stored and returned unchanged; nothing here ties it to tid or parkId, so whoever fills the
	 * object keeps those identifiers consistent.
	 */
	private String positionNo;
	private String auditState;          //认证状态(0·待审核 1·已认证 2·未通过)
	private String ownerTelephone;      //业主电话
	//车位空闲时间
	private String releaseBeginTime;
	private String releaseEndTime;

	private String positionxy1;         //车位坐标(1,2... 车位可为任意形状，此处设置为固定四边形 车位坐标点1 x1,y1)
	/**
	 * The remaining corners use the same x,y text form as positionxy1. Only their field order
	 * links them into one quadrilateral, so swapping two setters changes the shape.
	 */
	private String positionxy2;
	private String positionxy3;
	private String positionxy4;

	private String memberId;            //业主id
	private String userCarId;           //业主绑定车辆
	private String isPublish;           //是否发布(0·未发布 1·已发布)
	private String parkId;              //车场ID
	private String ownerName;           //车位业主姓名
	private String isOrder;             //是否接单(0 · 未接单 1 · 已接单)
	private String lendType;            //租赁标识(0·周租   1·月租  2·年租)
	private String auditTime;           //审核时间
	private String createTime;          //创建时间、认证时间
	private String tid;

	private String isRegedit;           //注册标识(0公众 1诚聘)

	public String getDiscountLastLend() {
		return discountLastLend;
	}

	public void setDiscountLastLend(String discountLastLend) {
		this.discountLastLend = discountLastLend;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * Stores the text as given, with no range check, so a value outside -180..180 or a non-number
	 * is kept as is.
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Same as setLon, but the meaningful range for latitude is -90..90, and that is not checked
	 * either.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getHourPrice() {
		return hourPrice;
	}

	public void setHourPrice(String hourPrice) {
		this.hourPrice = hourPrice;
	}

	public String getDiscountNight() {
		return discountNight;
	}

	public void setDiscountNight(String discountNight) {
		this.discountNight = discountNight;
	}

	public String getPositionNo() {
		return positionNo;
	}

	public void setPositionNo(String positionNo) {
		this.positionNo = positionNo;
	}

	public String getAuditState() {
		return auditState;
	}

	/**
	 * Accepts any string, not only the three codes listed on the field, and does not touch
	 * auditTime, so callers that change the state set the time themselves.
	 */
	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public String getOwnerTelephone() {
		return ownerTelephone;
	}

	public void setOwnerTelephone(String ownerTelephone) {
		this.ownerTelephone = ownerTelephone;
	}

	public String getReleaseBeginTime() {
		return releaseBeginTime;
	}

	public void setReleaseBeginTime(String releaseBeginTime) {
		this.releaseBeginTime = releaseBeginTime;
	}

	public String getReleaseEndTime() {
		return releaseEndTime;
	}

	public void setReleaseEndTime(String releaseEndTime) {
		this.releaseEndTime = releaseEndTime;
	}

	public String getPositionxy1() {
		return positionxy1;
	}

	public void setPositionxy1(String positionxy1) {
		this.positionxy1 = positionxy1;
	}

	public String getPositionxy2() {
		return positionxy2;
	}

	public void setPositionxy2(String positionxy2) {
		this.positionxy2 = positionxy2;
	}

	public String getPositionxy3() {
		return positionxy3;
	}

	public void setPositionxy3(String positionxy3) {
		this.positionxy3 = positionxy3;
	}

	public String getPositionxy4() {
		return positionxy4;
	}

	public void setPositionxy4(String positionxy4) {
		this.positionxy4 = positionxy4;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getIsRegedit() {
		return isRegedit;
	}

	public void setIsRegedit(String isRegedit) {
		this.isRegedit = isRegedit;
	}

	public String getUserCarId() {
		return userCarId;
	}

	public void setUserCarId(String userCarId) {
		this.userCarId = userCarId;
	}

	public String getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getLendType() {
		return lendType;
	}

	public void setLendType(String lendType) {
		this.lendType = lendType;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
