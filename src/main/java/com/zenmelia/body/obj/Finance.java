/*
 * One account income or expense entry: a type code, a numeric amount, a display string for that
 * amount, and a creation time.
 */
package com.zenmelia.body.obj;

/**
 * 账户收支明细
 */
public class Finance {

	private String taskInfo;// 类型 1..11
	private String moneyAdd;// 金额（数字）
	private String moneyAddStr;// 显示用的金额
	private String createTime;

	public String getTaskInfo() {
		return taskInfo;
	}

	public String getMoneyAdd() {
		return moneyAdd;
	}

	public String getMoneyAddStr() {
		return moneyAddStr;
	}

	public String getCreateTime() {
		return createTime;
	}
}
