/*
 * Serializable voucher with a name, face amount, sale price, count sold and memo. All values are
 * strings, so any arithmetic needs parsing first.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 代金券
 */
public class TicketInfo implements Serializable {

	private String tid;
	private String ticketName;
	private String ticketAmount;// 面额
	private String ticketSale;// 售价
	private String ticketSaleNums;// 已售数量
	private String ticketMemo;// 说明

	public String getTid() {
		return tid;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketAmount() {
		return ticketAmount;
	}

	public String getTicketSale() {
		return ticketSale;
	}

	public String getTicketSaleNums() {
		return ticketSaleNums;
	}

	public String getTicketMemo() {
		return ticketMemo;
	}
}
