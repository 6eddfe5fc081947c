/*
 * Closes the receiving Activity whenever the broadcast action equals OtherFinals.BROAD_ACTION.
 */
package com.zenmelia.body.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.body.finals.OtherFinals;

public class FinishBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored; the cast needs the receiver registered on an Activity
		// context.
		if (OtherFinals.BROAD_ACTION.equals(intent.getAction())) {
			((Activity) context).finish();
		}
	}
}
