/*
 * Serializable record for one park entry, combining its ids and name with inner-photo details, its
 * builder's name and address, and a city name. exist and item are ints that start at 0. Every
 * other field is a String that stays null until its setter runs. CarBuildParkObj keeps lists of
 * these under a single city name.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

public class BuildParkObj implements Serializable {
	private String tid;// ID
	private String buildId; // 运营商id
	private String parkName; // 园区名
	private int exist;// 判断是否选中小区
	private int item; // 多少号楼
	/**
	 * Width, height and size are text, so they must be parsed before arithmetic. For example,
	 * "640" and "480" give a 4:3 ratio, while null or non-numeric text makes Integer.parseInt
	 * throw.
	 */
	private String parkInImageWidth;// 图片的宽
	private String parkInImageHeight;// 图片的高
	private String parkInImageSize;// 图片的大小

	private String builderName;// 运营商的名字
	private String builderAddress;// 运营商的详细地址
	/**
	 * Set per entry; nothing here links it to CarBuildParkObj.cityName, so code that groups
	 * entries by city must keep the two in step.
	 */
	private String cityname;// 把小区的城市信息添加进去
	
	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	private String parkInImage;

	public String getTid() {
		return tid;
	}

	public String getParkInImage() {
		return parkInImage;
	}

	public void setParkInImage(String parkInImage) {
		this.parkInImage = parkInImage;
	}

	public String getParkInImageWidth() {
		return parkInImageWidth;
	}

	public void setParkInImageWidth(String parkInImageWidth) {
		this.parkInImageWidth = parkInImageWidth;
	}

	public String getParkInImageHeight() {
		return parkInImageHeight;
	}

	public void setParkInImageHeight(String parkInImageHeight) {
		this.parkInImageHeight = parkInImageHeight;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkInImageSize() {
		return parkInImageSize;
	}

	public void setParkInImageSize(String parkInImageSize) {
		this.parkInImageSize = parkInImageSize;
	}

	public String getBuilderName() {
		return builderName;
	}

	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}

	public String getBuilderAddress() {
		return builderAddress;
	}

	public void setBuilderAddress(String builderAddress) {
		this.builderAddress = builderAddress;
	}

}
