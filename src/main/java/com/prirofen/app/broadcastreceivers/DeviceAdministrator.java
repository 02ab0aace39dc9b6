package com.prirofen.app.broadcastreceivers;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.LibraryConstants;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

import java.util.List;

public class DeviceAdministrator extends DeviceAdminReceiver {

    private static final String TAG = "DeviceAdministrator";

    @Override
    public void onEnabled(Context context, Intent intent) {
        AppPreferencesUtil.getInstance(context).setBoolean("DEVICE_ADMIN", true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        AppPreferencesUtil.getInstance(context).setBoolean("DEVICE_ADMIN", false);
    }

    public static void setAdminPreferences(Context context, List<String> appBlackList) {
        try {
            if (new LibraryUtil().getDeviceManufacturer().equalsIgnoreCase(LibraryConstants.SAMSUNG_DEVICE)) {
                DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName mDeviceAdmin = new ComponentName(context, DeviceAdministrator.class);
                if (mDPM.isAdminActive(mDeviceAdmin) && AppPreferencesUtil.getInstance(context).getBoolean("elm", false)) {
                    ApplicationPolicy applicationPolicy = EnterpriseDeviceManager.getInstance(context).getApplicationPolicy();
                    applicationPolicy.removePackagesFromPreventStartBlackList(new AppUtil(context).getInstalledPackages());
                    if (!appBlackList.isEmpty()) {
                        applicationPolicy.addPackagesToPreventStartBlackList(appBlackList);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "setAdminPreferences:- ", e, true);
        }
    }
}
