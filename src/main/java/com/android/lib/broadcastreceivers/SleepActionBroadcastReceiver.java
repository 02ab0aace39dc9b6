package com.android.lib.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

public class SleepActionBroadcastReceiver extends AbstractBroadcastReceiver {

	@Override
	protected void onReceiverAction(final Context context, final Intent intent) {
		wakeUp();
	}

}
