/*
 * Shows the user's avatar and phone number and lets the user replace the avatar. Tapping the
 * more_upage row starts the PictureUtils pick flow. onActivityResult sends request code 1 (camera)
 * or 2 (gallery) on to PictureUtils.crop. Code 3 (crop result) saves the returned bitmap as a PNG
 * under OtherFinals.DIR_IMG and passes its path to photoUpload. The INF_PHOTOUPLOAD reply reaches
 * onSuccess, which shows the new image and writes its path into the stored user data, so findView
 * loads it on later visits.
 */
package com.zenmelia.body.ui.myinformation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.finals.OtherFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PicObj;
import com.zenmelia.body.obj.UserObj;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.PictureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

public class MyAboutActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView tv_phone;
	private LinearLayout more_upage;
	private ImageView iv_imag;
	private File tempFile;
	private String pictureName;

	public MyAboutActivity() {
		super(R.layout.my_information);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_upage:
			PictureUtils.doPickPhotoAction(this, false, false);

			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PHOTOUPLOAD:
			PicObj obj = (PicObj) res.getObject();
			// The image is redrawn only for a non-null path, but the path is saved to user data
			// either way; after a null path, findView skips loading the image.
			if (obj.getPicturePath() != null) {
				displayImage(iv_imag, InterfaceFinals.URL_HEAD
						+ obj.getPicturePath() , 100);

			}
			UserObj userobj=getUserData();
			userobj.setImagePath(obj.getPicturePath());
			setUserData(userobj);
			break;
		default:
			break;
		}

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("个人信息");
		more_upage = (LinearLayout) findViewById(R.id.more_upage);
		more_upage.setOnClickListener(this);
		iv_imag = (ImageView) findViewById(R.id.iv_imag);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		if(!TextUtils.isEmpty(getUserData().getImagePath())){
			displayImage(iv_imag, InterfaceFinals.URL_HEAD
					+ getUserData().getImagePath(), 100);
		}
		// The user name is split into groups of 3, 4 and 4 characters, so it needs at least 11
		// characters; "12345678901" shows as "123 4567 8901".
		String s1=getUserData().getUserName().substring(0, 3);
		String s2=getUserData().getUserName().substring(3, 7);
		String s3=getUserData().getUserName().substring(7, 11);
		tv_phone.setText(s1+" "+s2+" "+s3);

	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) { // 依据不同的请求作出不同的处理
				case 1: // 拍照后返回码
					// The file to crop is rebuilt from PictureUtils.picTime, so that value must
					// still match the name the camera photo was saved under.
					if (PictureUtils.hasSdcard()) {
						PictureUtils.crop(this, Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),PictureUtils.picTime + "_pic.png")));
					} else {
						showToast("未找到存储卡，无法存储照片！");
					}
					break;
				case 2: // 相册选择后返回码
					if (data != null) {
						Uri uri = data.getData();
						PictureUtils.crop(this, uri);
					}

					break;

				case 3: // 裁剪后返回码
					try {
						// If data is null, this throws inside the outer try, and the user is told.
						Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
						// 保存临时图片
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							// The millisecond timestamp gives each saved crop a new name, and any
							// file already there is deleted first; when external storage is not
							// mounted, the crop is dropped without a message.
							pictureName = String.valueOf(System
									.currentTimeMillis())
									+ "temp_pic.png";
							tempFile = new File(OtherFinals.DIR_IMG,
									pictureName);
							if (tempFile.exists()) {
								tempFile.delete();
							}
							try (FileOutputStream out = new FileOutputStream(
										tempFile)) {
								bitmap.compress(
										Bitmap.CompressFormat.PNG, 100, out);
								out.flush();
								out.close();
								// The upload starts only after the PNG has been fully written; if
								// compressing or writing throws, no upload is made and the toast
								// is shown.
								if (getUserData() != null) {
									photoUpload(tempFile.getAbsolutePath());
								}

							} catch (Exception e) {
								e.printStackTrace();
								showToast("照片保存失败，无法上传！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("照片保存失败，无法上传！");
					}
					
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The file path goes into the files map under "photoFile" and the member tid into the data map
	 * under "memberId"; the reply is parsed as BaseModel<PicObj> and handled in onSuccess.
	 */
	private void photoUpload(String file) {
		Type type = new TypeToken<BaseModel<PicObj>>() {
		}.getType();
		BaseAsyncTask<PicObj> picupload = new BaseAsyncTask<PicObj>(this,
				type, InterfaceFinals.INF_PHOTOUPLOAD, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("photoFile", file);
		datas.put("memberId", getUserData().getTid());
		picupload.execute(datas, files);
	}
}
