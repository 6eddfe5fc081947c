/*
 * Serializable bean for one car space, holding a nested BuildPark, identifiers, owner and plate
 * details, audit state, a release window, four positionxy values, record-keeping fields, and order
 * and publish flags. Apart from buildPark, every field is a String that stays null until its
 * setter runs, so flags and times arrive as text. No serialVersionUID is declared. Adding,
 * removing or retyping fields therefore changes the computed one, and copies serialized under the
 * earlier layout stop deserializing.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

public class CarPosition implements Serializable {
	// 一些和我的车位有关的数据
	private BuildPark buildPark;// 运营商中的builderid 小区中的area
	private String parkId; // 运营商id
	private String isOpen;// 是否开启车位
	private String ownerName;
	private String userCarId; // 车牌号
	private String lendType;
	private String auditTime;// 审核时间
	private String auditState;// 审核状态
	private String positionNo;// 车位编号
	private String ownerTelephone;// 运营商电话
	private String releaseBeginTime;// 发布开始时间
	private String releaseEndTime;// 发布结束时间
	/**
	 * Four independent strings; nothing here parses them or checks that all four are set together.
	 */
	private String positionxy1;
	private String positionxy2;
	private String positionxy3;
	private String positionxy4;
	/**
	 * version and status are opaque text that this class never compares or changes itself.
	 */
	private String version;// 版本
	private String status; // 不分页
	private String createUser;// 创建人
	private String createTime;// 创建时间
	private String modifyUser;// 修改人
	private String modifyTime;// 修改时间
	private String modifyDescription;// 修改说明
	/**
	 * releasePeriod, isOrder and isPublish have no fixed format here, so treat them as text and
	 * compare with equals, allowing for null.
	 */
	private String releasePeriod;
	private String isOrder;
	private String isPublish;
	private String tid;

	public String getReleasePeriod() {
		return releasePeriod;
	}

	public void setReleasePeriod(String releasePeriod) {
		this.releasePeriod = releasePeriod;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}

	/**
	 * Returns the nested object itself, so changes to it are visible through this CarPosition.
	 */
	public BuildPark getBuildPark() {
		return buildPark;
	}

	public void setBuildPark(BuildPark buildPark) {
		this.buildPark = buildPark;
	}

	/**
	 * The accessors for memberId sit here while the field is declared at the end of the class;
	 * Java allows this forward reference inside methods.
	 */
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getUserCarId() {
		return userCarId;
	}

	public void setUserCarId(String userCarId) {
		this.userCarId = userCarId;
	}

	public String getLendType() {
		return lendType;
	}

	public void setLendType(String lendType) {
		this.lendType = lendType;
	}

	/**
	 * auditTime and auditState are independent, and setting one never touches the other.
	 */
	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditState() {
		return auditState;
	}

	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public String getPositionNo() {
		return positionNo;
	}

	public void setPositionNo(String positionNo) {
		this.positionNo = positionNo;
	}

	public String getOwnerTelephone() {
		return ownerTelephone;
	}

	public void setOwnerTelephone(String ownerTelephone) {
		this.ownerTelephone = ownerTelephone;
	}

	/**
	 * Begin and end are kept as given, and nothing here checks that begin precedes end.
	 */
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getModifyDescription() {
		return modifyDescription;
	}

	public void setModifyDescription(String modifyDescription) {
		this.modifyDescription = modifyDescription;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * Declared last but serialized like any other field; its accessors appear near the top.
	 */
	private String memberId;

}
