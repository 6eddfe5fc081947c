/*
 * Carries a smaller set of a parking space's fields: hourly price, night discount, free window,
 * number, tid and booking flag. They are plain Strings with matching getters and setters and no
 * validation.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

public class ClickImageObj implements Serializable {

    /**
     * These names match fields in CarPositionVo, so values can be copied one by one between the
     * two classes; neither class converts or checks them.
     */
    private String hourPrice;
    private String discountNight;
    private String releaseBeginTime;
    private String releaseEndTime;

    private String positionNo;
    private String tid;

    private String isOrder; // 是否有人预约

    public String getDiscountNight() {
        return discountNight;
    }

    public void setDiscountNight(String discountNight) {
        this.discountNight = discountNight;
    }

    public String getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(String hourPrice) {
        this.hourPrice = hourPrice;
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

    public String getPositionNo() {
        return positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

}
