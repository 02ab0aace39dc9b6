// Stands in for Google Play services' com.google.android.gms.common.ConnectionResult: why a GoogleApiClient could not connect.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }
}
