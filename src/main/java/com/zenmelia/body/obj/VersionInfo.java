/*
 * Version number and download address for an app update.
 */
package com.zenmelia.body.obj;

/**
 * 版本信息
 */
public class VersionInfo {

	private String versionNo;// 版本号
	private String updateUrl;// 下载地址

	public String getVersionNo() {
		return versionNo;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
