// Stands in for Samsung Knox's com.samsung.android.knox.license.EnterpriseLicenseManager (ELM key activation): its licence server is not reachable, so every activation fails.
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class EnterpriseLicenseManager {

    static final int ERROR_NETWORK_DISCONNECTED = 501;
    static final int ERROR_NETWORK_GENERAL = 502;

    private static final String ACTION_LICENSE_STATUS = "com.samsung.android.knox.intent.action.LICENSE_STATUS";
    private static final String EXTRA_LICENSE_ERROR_CODE = "com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE";
    private static final String EXTRA_LICENSE_STATUS = "com.samsung.android.knox.intent.extra.LICENSE_STATUS";

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
    }

    public void activateLicense(String licenseKey) {
        Intent intent = new Intent(ACTION_LICENSE_STATUS)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_LICENSE_ERROR_CODE, getNetworkErrorCode(context))
                .putExtra(EXTRA_LICENSE_STATUS, "fail");
        context.sendBroadcast(intent);
    }

    static int getNetworkErrorCode(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() ? ERROR_NETWORK_GENERAL : ERROR_NETWORK_DISCONNECTED;
    }
}
