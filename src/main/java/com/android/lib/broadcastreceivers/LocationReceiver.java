/*
 * Posts LocationProviderEventData on the default EventBus when the GPS or network provider's
 * enabled state differs from the last value seen. The previous values are static and start as
 * true, so the first broadcast posts only for providers that are disabled. One event object is
 * reused, so if both change, the network event also carries the GPS value.
 */
package com.android.lib.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.android.lib.data.LocationProviderEventData;
import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

public class LocationReceiver extends AbstractBroadcastReceiver {
	private static final String TAG = LocationReceiver.class.getSimpleName();

	/**
	 * Shared across instances and saved only after both providers are read without an exception.
	 */
	private static boolean prev_gps_mode = true;
	private static boolean prev_network_mode = true;

	@Override
	protected void onReceiverAction(final Context context, final Intent intent) {
		if (intent != null) {
			try {
				boolean gps = false;
				boolean network = false;
				final LocationProviderEventData providerData = new LocationProviderEventData();
				
				gps = getGPSProviderEnableDisable();
				
				//GPS Provider Action data
				if(gps != prev_gps_mode)
				{
					providerData.setAction("DEVICE_GPS_PROVIDER");
					providerData.setGPSProvide(gps);
					EventBus.getDefault().post(providerData);
				}
				
				network = getNetworkProviderEnableDisable();
				
				//Network Provider Action data
				if(network != prev_network_mode)
				{
					providerData.setAction("DEVICE_NETWORK_PROVIDER");
					providerData.setNetworkProvider(network);
					EventBus.getDefault().post(providerData);
				}

				prev_gps_mode = gps;
				prev_network_mode =  network;
			} catch (Exception e) {
				Logger.e(TAG, "onReceiver:- " + e.getMessage(), true);
			}
		}
	}

}
