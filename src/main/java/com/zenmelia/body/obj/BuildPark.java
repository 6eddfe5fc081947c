/*
 * Serializable holder that wraps one community's details, so it can be passed between screens in
 * an Intent extra.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 车位所在的园区
 */
public class BuildPark implements Serializable {

	private BuilderInfoVo builderInfo;// 小区信息

	public BuilderInfoVo getBuilderInfo() {
		return builderInfo;
	}
}
