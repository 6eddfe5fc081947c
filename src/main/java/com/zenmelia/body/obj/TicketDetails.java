/*
 * Carries one coupon purchase record: audit columns, order and payment fields, the count of
 * coupons bought together, use state, and the related TicketInfo, Member and StoreInfo objects.
 * Every scalar is a String and every accessor is a plain get or set. Nothing links memberId to
 * member, storeId to storeInfo or ticketId to ticketInfo, so callers keep each id and its object
 * in step. Java serialization of this object also writes the three nested objects, and it throws
 * NotSerializableException if any of their types is not serializable.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 优惠券详情
 */
public class TicketDetails implements Serializable {

    private String status;          //t_ticket
    private String createTime;
    private String createUser;
    private String modifyUser;
    private String modifyTime;
    private String modifyDescription;
    /**
     * Kept as text, and nothing here changes it except setVersion.
     */
    private String version;
    private String tid;
    private String cancelTime;
    private String payReturnStr;
    private String orderMoney;
    private TicketInfo ticketInfo;          //优惠券信息
    private String ticketNumber;            //优惠券个数 表示一起购买 几张相同的优惠券
    private String orderNum;
    private String payType;
    private String payNo;
    private String isPay;
    private String payTime;
    /**
     * 是否取消' 0.未取消 1.已取消
     */
    private String isCancel;
    private String payMoney;
    private String memberId;
    private String priMoney;
    private Member member;
    private String storeId;
    /**
     * 0.失效 1.使用 2.未使用
     */
    private String useState;
    private StoreInfo storeInfo;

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

    public TicketInfo getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    /**
     * A count as text: "3" means three identical coupons in one order. No total is computed from
     * it here, so orderMoney is not checked against the count times any price.
     */
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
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

    /**
     * Does not stamp cancelTime; for a cancelled order, set both.
     */
    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPriMoney() {
        return priMoney;
    }

    public void setPriMoney(String priMoney) {
        this.priMoney = priMoney;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUseState() {
        return useState;
    }

    /**
     * Accepts any string, so the three codes listed on the field are not enforced, and userTime is
     * not set by this method.
     */
    public void setUseState(String useState) {
        this.useState = useState;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * Declared among the accessors but an ordinary instance field; where it sits in the source has
     * no effect on its null default or on serialization.
     */
    private String userTime;

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    /**
     * Held apart from ticketInfo; setting one does not update the other.
     */
    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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
}
