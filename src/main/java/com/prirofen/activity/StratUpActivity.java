package com.prirofen.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.utils.LibraryConstants;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.prirofen.app.broadcastreceivers.DeviceAdministrator;
import com.prirofen.app.broadcastreceivers.KLMLicenseReceiver;
import com.prirofen.app.broadcastreceivers.LicenseReceiver;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class StratUpActivity extends Activity {

    private static final String TAG = "StratUpActivity";

    // The Samsung-issued licence keys are not part of this source.
    private static final String ELM_LICENSE_KEY = "";
    private static final String KLM_LICENSE_KEY = "";

    public static int state = 0;

    private LicenseReceiver licenseReceiver = null;
    private KLMLicenseReceiver klmLicenseReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (new LibraryUtil().getDeviceManufacturer().equalsIgnoreCase(LibraryConstants.SAMSUNG_DEVICE)) {
                licenseReceiver = new LicenseReceiver(this);
                klmLicenseReceiver = new KLMLicenseReceiver(this);
                register(licenseReceiver, "com.samsung.android.knox.intent.action.LICENSE_STATUS");
                register(klmLicenseReceiver, "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");

                ComponentName deviceAdmin = new ComponentName(getApplicationContext(), DeviceAdministrator.class);
                DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (mDPM.isAdminActive(deviceAdmin)) {
                    activateLicense();
                } else {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                    startActivityForResult(intent, LibraryConstants.RESULT_ENABLE_ADMIN);
                }
            } else {
                openLogin();
            }
        } catch (Exception e) {
            Logger.e(TAG, "onCreate:- ", e, true);
        }
    }

    private void register(BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LibraryConstants.RESULT_ENABLE_ADMIN) {
            if (resultCode == RESULT_OK) {
                activateLicense();
            } else {
                onFinish();
            }
        }
    }

    private void activateLicense() {
        try {
            if (AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("elm", false)) {
                activateKLM();
            } else {
                EnterpriseLicenseManager.getInstance(getApplicationContext()).activateLicense(ELM_LICENSE_KEY);
            }
        } catch (Exception e) {
            Logger.e(TAG, "activateLicense:- ", e, true);
            onFinish();
        }
    }

    public void activateKLM() {
        try {
            KnoxEnterpriseLicenseManager.getInstance(getApplicationContext()).activateLicense(KLM_LICENSE_KEY);
        } catch (Exception e) {
            Logger.e(TAG, "activateKLM:- ", e, true);
            onFinish();
        }
    }

    public void setAdminPreferences() {
        List<String> appBlackList = new ArrayList<String>();
        List<Userdetails> userdetails = new UserDetailsDAO().getAllRecords();
        if (!userdetails.isEmpty()) {
            appBlackList = new AppUtil(getApplicationContext()).getAppBlackList(userdetails.get(0).getPackageJSON());
        }
        DeviceAdministrator.setAdminPreferences(getApplicationContext(), appBlackList);
        openLogin();
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        onFinish();
    }

    public void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "onFinish:- " + ex.getMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (licenseReceiver != null) {
                unregisterReceiver(licenseReceiver);
                unregisterReceiver(klmLicenseReceiver);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onDestroy:- ", e, true);
        }
    }
}
