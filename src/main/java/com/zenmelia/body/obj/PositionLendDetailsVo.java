/*
 * Carries the details of one space rental order as String fields reached only through plain
 * getters and setters: location, publish and lease windows, both parties, payment, cancellation
 * and parking state. No method derives one field from another. Related values such as isPay,
 * payTime and payNo, or isCancel and cancelTime, stay consistent only if the code that fills the
 * object sets them together. Status codes are text, so compare them with equals rather than ==.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 租赁详情实体类
 *
 *
 */
public class PositionLendDetailsVo implements Serializable {

	private String lon;			//车位经度
	private String lat;			//车位纬度

    private String canCancelOrder;       //  是否可以取消  0可以取消 大于零 有多少分钟收 取多少手续费

	private String lendBeginTime;       //租赁开始时间
	private String publishBeginTime;    //发布开始时间
	private String publishEndTime;      //发布结束时间

	private String positionName;        //车位名

	private String releaseMemberMobile; //发布者手机
	/**
	 * Kept apart from lendBeginTime, with its own accessors; setting one leaves the other
	 * untouched, so readers must know which of the two the source fills.
	 */
	private String leadBeginTime;       //租赁开始时间

	private String builderName;         //楼盘名称  对于业主而言只显示楼盘 对于租客而言 显示详细地址

	private String lendMemberMobile;    //租赁者手机
    private String lendMemberId;        //租赁 者编号 （对应PIC PL_TENANCY表）
    private String releaseMemberId;     //发布者编号
    private String positionId;          //车位编号

	private String lendEndTime;         //租赁结束时间
	private String cancelTime;          //取消时间
	private String payReturnStr;        //支付宝调起支付的返回参数
	/**
	 * orderMoney and payMoney are separate strings that nothing here compares or subtracts, so any
	 * difference between them comes from whoever sets them.
	 */
	private String orderMoney;          //订单金额
	private String tid;
	private String carNo;

    private String payType;		//支付方式

    /**
     * 是否取消' 0.未取消 1.已取消
     */
    private String isCancel;
    /**
     * 是否支付 0.待支付 1.已支付
     */
    private String isPay;
	private String orderNum;			//订单号
	private String payTime;				//支付时间
	private String payNo;				//支付宝返回订单号
	private String orderType;			//订单类型，以-分割 | 车位已预约-1-1-1|ftc车场预约-车辆编号-购票活动编号-购票数 |ftc车场停车-车辆编号
	private String payMoney;			//支付金额
	/**
	 * 是否最后一个
	 * 
	 */
	private String isLas;

	/**
	 * 是否在车场停车中
	 * 
	 */
	private String isParking;

	/**
	 *  创建时间
	 *
	 */
	private String createTime;

	/**
	 * Returns the raw text. A caller needing the number must parse it: "0" parses to 0, the no-fee
	 * case, while "30" parses to 30, a positive value that brings the fee described on the field.
	 * A null or non-numeric value makes Integer.parseInt throw.
	 */
	public String getCanCancelOrder() {
		return canCancelOrder;
	}

	public void setCanCancelOrder(String canCancelOrder) {
		this.canCancelOrder = canCancelOrder;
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

	public String getLendBeginTime() {
		return lendBeginTime;
	}

	public void setLendBeginTime(String lendBeginTime) {
		this.lendBeginTime = lendBeginTime;
	}

	public String getPublishBeginTime() {
		return publishBeginTime;
	}

	public void setPublishBeginTime(String publishBeginTime) {
		this.publishBeginTime = publishBeginTime;
	}

	public String getPublishEndTime() {
		return publishEndTime;
	}

	public void setPublishEndTime(String publishEndTime) {
		this.publishEndTime = publishEndTime;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getReleaseMemberMobile() {
		return releaseMemberMobile;
	}

	public void setReleaseMemberMobile(String releaseMemberMobile) {
		this.releaseMemberMobile = releaseMemberMobile;
	}

	public String getBuilderName() {
		return builderName;
	}

	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}

	public String getLeadBeginTime() {
		return leadBeginTime;
	}

	public void setLeadBeginTime(String leadBeginTime) {
		this.leadBeginTime = leadBeginTime;
	}

	public String getLendMemberMobile() {
		return lendMemberMobile;
	}

	public void setLendMemberMobile(String lendMemberMobile) {
		this.lendMemberMobile = lendMemberMobile;
	}

	public String getLendMemberId() {
		return lendMemberId;
	}

	public void setLendMemberId(String lendMemberId) {
		this.lendMemberId = lendMemberId;
	}

	public String getReleaseMemberId() {
		return releaseMemberId;
	}

	public void setReleaseMemberId(String releaseMemberId) {
		this.releaseMemberId = releaseMemberId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getLendEndTime() {
		return lendEndTime;
	}

	public void setLendEndTime(String lendEndTime) {
		this.lendEndTime = lendEndTime;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public String getPayReturnStr() {
		return payReturnStr;
	}

	public void setPayReturnStr(String payReturnStr) {
		this.payReturnStr = payReturnStr;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getOrderType() {
		return orderType;
	}

	/**
	 * Stored unsplit. A reader splitting "x-12-7-2" on "-" gets four parts, index 0 the kind and
	 * indexes 1 to 3 its values. A shorter value yields a shorter array, so check the length
	 * before indexing.
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getIsLas() {
		return isLas;
	}

	public void setIsLas(String isLas) {
		this.isLas = isLas;
	}

	public String getIsParking() {
		return isParking;
	}

	public void setIsParking(String isParking) {
		this.isParking = isParking;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
