/*
 * Upload response carrying the stored image path.
 */
package com.zenmelia.body.obj;

/**
 * 上传头像的返回
 */
public class PicObj {

	private String picturePath;// 图片路径

	public String getPicturePath() {
		return picturePath;
	}
}
