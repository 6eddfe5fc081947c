/*
 * Carries a preview pair of parking hours and order amount, both as strings, so any computation
 * linking the two happens outside this class.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 订单预览
 * 
 * 
 */
public class OrderMoney implements Serializable {

	/** 车场停车时间 */
	private String hour;
	/** 订单金额 */
	private String orderMoney;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

}
