/*
 * Sends a JPush message-received broadcast with the app's package as its category and checks that
 * the receiver shows the message as a toast.
 */
package com.zenmelia.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenmelia.body.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JpushMyReceiverTest extends AppRun {

	@Test
	public void pushBroadcastsReachTheRegisteredReceiver() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory("com.zenmelia.body").putExtra(JPushInterface.EXTRA_MESSAGE, "您的车位已被预订"));
		// Broadcasts are delivered on the main looper, so it is idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的车位已被预订", ShadowToast.getTextOfLatestToast());
	}
}
