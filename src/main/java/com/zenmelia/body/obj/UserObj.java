/*
 * Logged-in member, which BaseActivity stores as Gson JSON and caches on the Application. The
 * setters change only the shared in-memory object; the change reaches storage only when
 * setUserData is called with it.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 登录用户（会员）信息
 */
public class UserObj implements Serializable {

	private String tid;// 会员id
	private String userName;// 手机号
	private String imagePath;// 头像路径
	private String money;// 余额
	private String prizeMoney;// 奖励金额
	/**
	 * isCar "1" means the member has a car.
	 */
	private String isCar;// 1 = 已有车辆

	public String getTid() {
		return tid;
	}

	public String getUserName() {
		return userName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrizeMoney() {
		return prizeMoney;
	}

	public void setPrizeMoney(String prizeMoney) {
		this.prizeMoney = prizeMoney;
	}

	public String getIsCar() {
		return isCar;
	}
}
