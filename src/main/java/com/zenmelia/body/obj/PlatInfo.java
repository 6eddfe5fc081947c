package com.zenmelia.body.obj;

/**
 * 平台协议
 */
public class PlatInfo {

	private String platInfo;// HTML 内容

	public String getPlatInfo() {
		return platInfo;
	}
}
