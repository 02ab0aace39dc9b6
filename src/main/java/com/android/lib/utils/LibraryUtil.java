package com.android.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LibraryUtil {

	private static final String TAG = "LibraryUtil";

	private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static boolean isMockLocationOn(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
	}

	public boolean isAutoTimeEnabled(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
	}

	public boolean isAutoTimeZoneEnable(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
	}

	public String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getDeviceOS() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	public boolean isServiceRunning(Context context, Class<?> serviceClass) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
				if (serviceClass.getName().equals(service.service.getClassName()))
					return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "isServiceRunning:- " + e.getMessage(), true);
		}
		return false;
	}

	public String getGCMServiceAction() {
		return LibraryConstants.NAMESPACE + LibraryConstants.GCM_SERVICE_ACTION;
	}

	public String getActionUpload() {
		return LibraryConstants.NAMESPACE + LibraryConstants.ACTION_UPLOAD_SUFFIX;
	}

	public String getActionBroadcast() {
		return LibraryConstants.NAMESPACE + LibraryConstants.BROADCAST_ACTION_SUFFIX;
	}

	public boolean canSendSMS(Context context) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			return false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public boolean isGooglePlayServicesAvaiable(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public byte[] hexToBuffer(String hex) {
		if (hex.length() % 2 != 0)
			hex = "0" + hex;
		byte[] buffer = new byte[hex.length() / 2];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return buffer;
	}

	public String getHealthString(int health) {
		switch (health) {
		case BatteryManager.BATTERY_HEALTH_GOOD:
			return "Good";
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			return "Overheat";
		case BatteryManager.BATTERY_HEALTH_DEAD:
			return "Dead";
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			return "Over Voltage";
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			return "Failure";
		case BatteryManager.BATTERY_HEALTH_COLD:
			return "Cold";
		default:
			return LibraryConstants.BATTERY_UNKNOWN;
		}
	}

	public String getTemperature(int temp) {
		return String.format(Locale.US, "%.1f", temp / 10.0);
	}

	public String getStatusString(int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return LibraryConstants.BATTERY_CHARGING;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			return LibraryConstants.BATTERY_DISCHARING;
		case BatteryManager.BATTERY_STATUS_FULL:
			return LibraryConstants.BATTERY_FULL;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			return LibraryConstants.BATTERY_NOT_CHARGING;
		default:
			return LibraryConstants.BATTERY_UNKNOWN;
		}
	}
}
