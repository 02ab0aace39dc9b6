/*
 * Converts battery broadcasts into BatteryData events posted on the default EventBus. Low battery,
 * power connected and power disconnected each post an event carrying only an action name. A
 * battery changed broadcast posts a status event holding the charge percentage and readable
 * health, temperature and status strings produced by the inherited LibraryUtil helpers.
 */
package com.android.lib.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.android.lib.data.BatteryData;
import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

public class BatteryReceiver extends AbstractBroadcastReceiver {
	private static final String TAG = BatteryReceiver.class.getSimpleName();

	@Override
	protected void onReceiverAction(final Context context, final Intent intent) {
		try {
			if (intent != null) {
				boolean batteryflag = false;
				final String action = intent.getAction();
				
				// A new object is built per broadcast, and each action posts it at most once.
				final BatteryData batteryData = new BatteryData();
				//Sending battery low event.
				if (action.equals("android.intent.action.BATTERY_LOW")) {
					if (!action.equals("android.intent.action.BATTERY_CHANGED")) {
						
						batteryData.setAction("DEVICE_BATTERY_LOW");
						EventBus.getDefault().post(batteryData);
					}
				}else if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
					//Sending power plugged event.
					if (!action.equals("android.intent.action.BATTERY_CHANGED")) {
						batteryData.setAction("POWER_PLUGED");
						EventBus.getDefault().post(batteryData);
					}
				}else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
					//Sending power unplugged event.
					if (!action.equals("android.intent.action.BATTERY_CHANGED")) {
						batteryData.setAction("POWER_UNPLUGED");
						batteryflag = true;
						EventBus.getDefault().post(batteryData);
					}
				}
				
				//Sending battery status event
				if (action.equals("android.intent.action.BATTERY_CHANGED") && !batteryflag) {
					
					// The status event is filled from the intent's extras, with defaults used when
					// an extra is missing.
					batteryData.setAction("DEVICE_BATTERY_STATUS");
					//Get the battery level 
					final int level = intent.getIntExtra("level", 0);
					final int scale = intent.getIntExtra("scale", 100);
					
					// Integer percentage: level 45 with scale 50 gives 4500 / 50 = 90. A missing
					// scale defaults to 100, so the level is used unchanged; a scale of 0 throws
					// ArithmeticException, which is caught and logged below.
					final int batLevel = level * 100 / scale;
					//Get the health value.
					final int health = intent.getIntExtra("health", 0);
					//Get the temperature value.
					final int temp = intent.getIntExtra("temperature", 0);
					//Get the status value.
					final int status = intent.getIntExtra("status", 0);
					
					batteryData.setBatteryPercentage(batLevel);
					// Health, temperature and status are turned into strings through the base
					// class's LibraryUtil helpers.
					batteryData.setBatteryHealth(getHealthString(health));
					batteryData.setBatteryTemperature(getTemperature(temp));
					batteryData.setBatteryStatus(getStatusString(status));
					EventBus.getDefault().post(batteryData);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "onReceiver:- " + e.getMessage(), true);
		}
	}

}
