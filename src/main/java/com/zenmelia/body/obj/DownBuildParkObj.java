/*
 * Pairs one BuildParkObj with a city name as a serializable wrapper; both are set and read
 * independently, and either may be null.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 车位下载 对象， 楼盘描述，车位信息 等
 */
public class DownBuildParkObj implements Serializable {

    private BuildParkObj buildPark;
    private String cityName;

    public BuildParkObj getBuildPark() {
        return buildPark;
    }

    public void setBuildPark(BuildParkObj buildPark) {
        this.buildPark = buildPark;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
