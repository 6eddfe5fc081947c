/*
 * Member car, read by CarNumberAdapter: carNo is the plate it shows, and isSelect "1" marks the
 * default car.
 */
package com.zenmelia.body.obj;

/**
 * 会员车辆
 */
public class MemberCarInfo {

	private String tid;
	private String carNo;// 车牌号
	private String isSelect;// 1 = 常用车辆

	public String getTid() {
		return tid;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getIsSelect() {
		return isSelect;
	}
}
