/*
 * Serializable record for one park with its ids, name, outer and inner photo paths, creation time
 * and inner-photo dimensions. All of these are Strings that stay null until set. BuilderInfoVo
 * carries a list of these in parkList.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

public class BuildParkVo implements Serializable {

	private String tid;// ID
	private String buildId; // 运营商id
	private String parkName; // 园区名
	/**
	 * Photo values are stored as given; nothing here prefixes a base address such as
	 * InterfaceFinals.URL_IMAGE_HEAD.
	 */
	private String parkOutImage; // 小区门口照片路径
	private String parkInImage; // 园区内部照片路径
	private String createTime; // 创建时间
	/**
	 * Dimensions are text, so parse them before computing sizes; for example, "300" by "200"
	 * scales to 150 by 100 at half size.
	 */
	private String parkInImageWidth;// 图片的宽
	private String parkInImageHeight;// 图片的高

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTid() {
		return tid;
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

	public String getParkOutImage() {
		return parkOutImage;
	}

	public void setParkOutImage(String parkOutImage) {
		this.parkOutImage = parkOutImage;
	}

	public String getParkInImage() {
		return parkInImage;
	}

	public void setParkInImage(String parkInImage) {
		this.parkInImage = parkInImage;
	}

}
