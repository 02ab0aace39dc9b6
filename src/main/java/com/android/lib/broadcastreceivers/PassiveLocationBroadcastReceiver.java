package com.android.lib.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.Logger;

/**
 * On every broadcast while a session is open, asks the base class to send an empty location
 * through whichever location manager is running; the base class logs any failure itself.
 */
public class PassiveLocationBroadcastReceiver extends AbstractBroadcastReceiver {
	private final String TAG = PassiveLocationBroadcastReceiver.class.getSimpleName();

	@Override
	protected void onReceiverAction(Context context, Intent intent) {
		if (intent != null) {
			try {
				sendEmptyLocation();
			} catch (final Exception e) {
				Logger.e(TAG, "onReceive:- " + e.getMessage(), true);
			}
		}
	}

}
