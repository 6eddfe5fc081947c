/*
 * Holds only the paid amount of an expired order, as text that callers must parse before doing
 * arithmetic.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 过期订单 实体
 * 
 */
public class OrderExpObj implements Serializable {

	/**
	 * 支付金额（元）
	 */
	private String payMoney;

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

}
