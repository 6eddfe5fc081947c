/*
 * Starts the system camera, gallery picker or crop screen for a result, using request codes 1, 2
 * and 3 that the calling Activity's onActivityResult must match. The camera path stores picTime
 * before it starts, so the result handler can rebuild the file name of the photo it asked for.
 */
package com.zenmelia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 相册选图 / 裁剪。请求码：拍照 1，相册 2，裁剪 3
 */
public class PictureUtils {

	// 拍照时的时间戳，照片存为 SD 卡根目录下的 picTime + "_pic.png"
	public static String picTime;

	/**
	 * 弹出选择框：拍照或从相册选择
	 * 
	 * 后两个参数调用方都传 false，这里没有用到
	 */
	public static void doPickPhotoAction(final Activity activity, boolean b1,
			boolean b2) {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									// Overwritten on each camera pick, so only the latest photo's
									// file can be found from picTime.
									picTime = String.valueOf(System
											.currentTimeMillis());
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
											.fromFile(new File(Environment
													.getExternalStorageDirectory(),
													picTime + "_pic.png")));
									activity.startActivityForResult(intent, 1);
								} else {
									Intent intent = new Intent(Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									intent.setType("image/*");
									activity.startActivityForResult(intent, 2);
								}
							}
						}).show();
	}

	/** 是否有 SD 卡 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** 裁剪图片，结果的 Bitmap 在返回 Intent 的 "data" 里 */
	public static void crop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a square 1:1 selection scaled to 200×200 and returned as a Bitmap in the result
		// rather than written to a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}
}
