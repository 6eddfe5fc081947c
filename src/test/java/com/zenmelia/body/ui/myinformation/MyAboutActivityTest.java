/*
 * Robolectric test of changing the avatar from the profile screen, reached through the map menu.
 * It marks external storage as mounted, picks an album picture from the dialog, and feeds the pick
 * and crop results back through the activity shadow. It then waits for the upload to set the
 * stored image path, and resumes the map to see its menu avatar loaded too.
 */
package com.zenmelia.body.ui.myinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.ui.MapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAboutActivityTest extends AppRun {

	@Test
	public void anAlbumPictureCroppedAndUploadedBecomesTheAvatarAlsoInTheMapMenu() {
		logIn("13900000530");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MapLocationActivity> map = Robolectric.buildActivity(MapLocationActivity.class).setup();
		map.get().findViewById(R.id.iv_tuxiang).performClick();
		MyAboutActivity act = next(map.get(), MyAboutActivity.class);
		// The phone number shows in groups of three, four and four digits.
		assertEquals("139 0000 0530", text(act, R.id.tv_phone));
		ImageView avatar = (ImageView) act.findViewById(R.id.iv_imag);

		act.findViewById(R.id.more_upage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		// Choosing the album starts a pick intent for a result.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		// Returning the picked picture's uri starts the crop with that same uri.
		assertEquals(picture, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries a 200 by 200 bitmap in the "data" extra.
		shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// After the upload the user's image path starts with /upload/; the avatar view then gets
		// its picture.
		waitFor(() -> act.getUserData().getImagePath().startsWith("/upload/"));
		waitFor(() -> avatar.getDrawable() != null);
		// Pausing and resuming the map refreshes its menu avatar from the updated user.
		map.pause().resume();
		ImageView menuAvatar = (ImageView) map.get().findViewById(R.id.iv_tuxiang);
		waitFor(() -> menuAvatar.getDrawable() != null);
		assertTrue(map.get().getUserData().getImagePath().startsWith("/upload/"));
	}
}
