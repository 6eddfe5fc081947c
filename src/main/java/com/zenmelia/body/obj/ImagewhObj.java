/*
 * Park map image: its address and its width, both kept as strings.
 */
package com.zenmelia.body.obj;

/**
 * 停车场地图图片
 */
public class ImagewhObj {

	private String imageUrl;// 图片路径
	private String imageWidth;// 图片宽度

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageWidth() {
		return imageWidth;
	}
}
