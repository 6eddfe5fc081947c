/*
 * Order created by buying a voucher: its id, its number and its amount as strings.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 购买代金券生成的订单
 */
public class TicketInfoVo implements Serializable {

	private String tid;// 订单id
	private String orderNum;// 订单号
	private String orderMoney;// 订单金额

	public String getTid() {
		return tid;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getOrderMoney() {
		return orderMoney;
	}
}
