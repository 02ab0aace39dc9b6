/*
 * Passes each broadcast to a subclass's onReceiverAction, but only while the SessionManager
 * reports an open session. Subclasses read device state through synchronized helpers that delegate
 * to the SessionManager's connectivity manager, location managers and LibraryUtil. The Context is
 * captured in a static field on the first broadcast and shared by every subclass instance, and
 * each instance lazily builds its SessionManager from it. Exceptions from the session check or the
 * subclass are logged and not rethrown.
 */
package com.android.lib.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;

public abstract class AbstractBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = AbstractBroadcastReceiver.class.getSimpleName();

    /**
     * Called only when a session is open, and it receives the stored static context rather than
     * necessarily the one passed to the current onReceive.
     */
    protected abstract void onReceiverAction(Context context, Intent intent);

    /**
     * Static, so the first context seen by any subclass is kept and reused by all of them; it is
     * never replaced afterwards.
     */
    protected static Context mContext;
    /**
     * Cached per receiver instance, filled on first use by getSessionManager.
     */
    private SessionManager sessionManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Only the first broadcast stores its context; later contexts are ignored.
            if(mContext == null) {
                mContext = context;
            }
            // Check if there is an open session then proceed
            if(getSessionManager().isSessionOpen())
                onReceiverAction(mContext, intent);
            else
                Logger.w(TAG,"Session Close !",false);
        }
        catch (Exception e) {
            Logger.e(TAG, "onReceive:- " + e.getMessage(), true);
        }

    }

    /**
     * Needs mContext already set, which onReceive does before its first call here; calling a
     * helper on a receiver before any broadcast has arrived passes a null context to
     * SessionManager.getInstance.
     */
    protected synchronized SessionManager getSessionManager() {
        if(sessionManager == null) {
            sessionManager = SessionManager.getInstance(mContext);
        }
        return sessionManager;
    }

    protected synchronized ConnectivityManager getConnectivityManager() {
        return getSessionManager().getConnectivityManager();
    }

    protected LibraryUtil getLibraryUtil() {
        return getSessionManager().getLibraryUtil();
    }
    /**
     * The battery helpers turn the raw integer extras of a battery broadcast into strings through
     * LibraryUtil.
     */
    public synchronized String getHealthString(int health) {
        return getLibraryUtil().getHealthString(health);
    }

    public synchronized String getTemperature(int temp) {
        return getLibraryUtil().getTemperature(temp);
    }
    public synchronized String getStatusString(int status) {
        return getLibraryUtil().getStatusString(status);
    }

    /**
     * The provider helpers report whether the named provider is enabled, read through the
     * SessionManager's location manager.
     */
    public synchronized boolean getGPSProviderEnableDisable() {
        return getSessionManager().getLocationManager().getProviderEnableDisable(LocationManager.GPS_PROVIDER);
    }

    public synchronized boolean getNetworkProviderEnableDisable() {
        return getSessionManager().getLocationManager().getProviderEnableDisable(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Failures are logged, so a caller never sees an exception from waking up.
     */
    public synchronized void wakeUp() {
        try {

            getSessionManager().wakeUp();
        } catch (Exception e) {
            Logger.e(TAG, "wakeUp:- " + e.getMessage(), true);
        }
    }

    /**
     * The Google location manager sends the empty location while it is running; otherwise the
     * platform location manager does.
     */
    public synchronized void sendEmptyLocation() {
        try {
            if(getSessionManager().getGoogleLocationManager().isLocationRunning())
            {
                getSessionManager().getGoogleLocationManager().sendEmptyLocation();
            }else {
                getSessionManager().getLocationManager().sendEmptyLocation();
            }
        } catch (Exception e) {
            Logger.e(TAG, "sendEmptyLocation:- " + e.getMessage(), true);
        }
    }

    /**
     * The connectivity helpers below delegate directly and, unlike wakeUp and sendEmptyLocation,
     * let exceptions reach the caller.
     */
    public synchronized boolean getAirplaneEnableDisable() {
        return getConnectivityManager().isAirplaneEnableDisable();
    }

    public synchronized boolean getWifiEnableDisable() {
        return getConnectivityManager().isWIFIEnableDisable();
    }

    public synchronized boolean getWifiConnected() {
        return getConnectivityManager().isWIFIConnected();
    }

    public synchronized boolean getMobileEnableDisable() {
        return getConnectivityManager().isMobileDataEnableDisable();
    }

    public synchronized boolean getMobileDataConnected() {
        return getConnectivityManager().isMobileDataConnected();
    }

    public synchronized boolean getInternetConnected() {
        return getConnectivityManager().isInternetConnected();
    }

    public synchronized String getNetworkType() {
        return getConnectivityManager().getNetworkType();
    }

    public synchronized boolean getRoamingEnableDisable() {
        return getConnectivityManager().isRoamingEnableDisable();
    }

    public synchronized boolean getRoamingState() {
        return getConnectivityManager().isRoaming();
    }

    public synchronized int getCellid() {
        return getConnectivityManager().getCellid();
    }

    public synchronized int getLocid() {
        return getConnectivityManager().getLocid();
    }

    public synchronized boolean isSimExists() {
        return  getConnectivityManager().isSimExists();
    }

    public synchronized String getSimStatus() {
        return  getConnectivityManager().getSimStatus();
    }

    public synchronized String getSimProvider() {
        return  getConnectivityManager().getSimProvider();
    }

}
