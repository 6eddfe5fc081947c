/*
 * Handles broadcasts from the JPush SDK by checking the intent action in turn. A custom message's
 * text is shown as a short toast. Notification arrival and opening are printed to standard output,
 * and registration-ID broadcasts are accepted without doing anything. Any other action is logged
 * as unhandled.
 */
package com.zenmelia.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.log.Log;

public class JpushMyReceiver extends BroadcastReceiver {

	private static final String TAG = "JpushMyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());
		// Each branch calls equals on the SDK constant, so an intent with a null action matches
		// none of them and ends in the final logging branch.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// The toast text is read from the intent extras under the SDK's message key.
			Toast.makeText(context,
					bundle.getString(JPushInterface.EXTRA_MESSAGE),
					Toast.LENGTH_SHORT).show();
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击打开了通知");
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}

	}

	private NotificationManager notificationManager;
}
