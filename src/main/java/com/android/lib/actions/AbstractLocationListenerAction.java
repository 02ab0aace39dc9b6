/*
 * Callback contract through which location fixes, GPS status changes, listener on/off state and
 * Google client connection outcomes are reported.
 */
package com.android.lib.actions;

import com.android.lib.data.GpsStatusData;
import com.android.lib.data.LocationData;

public abstract class AbstractLocationListenerAction
{
    public abstract void onLocationChange(LocationData location);
    public abstract void onGpsStatusChange(GpsStatusData gpsStatusData);
    public abstract void onLocationListenerStatus(boolean status);
    public abstract void googleClientConnected();
    public abstract void googleClientConnectionFailed();
}
