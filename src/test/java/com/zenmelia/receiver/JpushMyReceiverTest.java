package com.zenmelia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenmelia.body.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JpushMyReceiverTest extends AppRun {

	@Test
	public void pushBroadcastsReachTheRegisteredReceiver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.zenmelia.body")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您的车位已被预订"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的车位已被预订", ShadowToast.getTextOfLatestToast());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.zenmelia.body"));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("收到了通知"));

		new JpushMyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.CONNECTION"));
		java.util.List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("JpushMyReceiver");
		assertEquals("Unhandled intent - cn.jpush.android.intent.CONNECTION", logged.get(logged.size() - 1).msg);
	}
}
