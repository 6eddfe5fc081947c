/*
 * Serializable grouping of BuildParkObj entries under one city name, with an int selection flag
 * named set that starts at 0.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CarBuildParkObj implements Serializable {

	private ArrayList<BuildParkObj> buildPark;// 把同一个城市的只保留一个，然后把所有的小区存放到这里面
	private String cityName;// 城市
	private int set;// 是否选中

	public int getSet() {
		return set;
	}

	public void setSet(int set) {
		this.set = set;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this object; it is null
	 * until set.
	 */
	public ArrayList<BuildParkObj> getBuildPark() {
		return buildPark;
	}

	public void setBuildPark(ArrayList<BuildParkObj> buildPark) {
		this.buildPark = buildPark;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
