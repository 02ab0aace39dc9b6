/*
 * Keeps one shared manager that registers and unregisters BroadcastReceivers on the application
 * context. It records the receivers it registered in a static list, so a second register call for
 * the same receiver does nothing and unregister acts only on listed receivers. getInstance creates
 * the manager lazily, and the stored context is set once and never replaced. Builder methods
 * return a new IntentFilter for battery, connectivity, location, screen and a default
 * service-state action, and getIntentFilter maps a key string to one of them. Failed platform
 * calls are logged and not rethrown.
 */
package com.android.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.actions.AbstractReceiverManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages all the Receivers used in the app
 */
public class ReceiverManager extends AbstractReceiverManager {
    private static final String TAG = "ReceiverManager";
    /**
     * Static fields, so every instance shares one context and one registration list.
     */
    private static ReceiverManager receiverManager = null;
    private static Context mContext = null;
    private static List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public ReceiverManager(Context context, SessionManager session) {
        super(context, session);
    }

    /**
     * Only the first context stored wins; later ones are ignored.
     */
    public ReceiverManager(Context context) {
        if (mContext == null)
            mContext = context;
    }

    /**
     * Synchronized on the class. The first call builds the instance and later calls return it
     * unchanged; their context is used only if none has been stored yet.
     */
    public synchronized static ReceiverManager getInstance(Context context) {
        if (receiverManager == null) {
            receiverManager = new ReceiverManager(context);
        }
        if (mContext == null)
            mContext = context;
        return receiverManager;
    }

    /**
     * If the other overload already built the instance, this session argument has no effect.
     */
    public synchronized static ReceiverManager getInstance(Context context, SessionManager session) {
        if (receiverManager == null) {
            receiverManager = new ReceiverManager(context, session);
        }
        if (mContext == null)
            mContext = context;
        return receiverManager;
    }

    @Override
    public Context getContext() {
        // Registration goes through the application context, so receivers are not tied to the
        // lifetime of whatever context was passed in.
        return mContext.getApplicationContext();
    }

    @Override
    protected synchronized boolean isReceiverRegistered(BroadcastReceiver receiver) {
        // List membership uses equals, so the same receiver object is recognised across register
        // and unregister calls.
        return receivers.contains(receiver);
    }

    protected boolean isReceiverEnable() {
        // True once at least one receiver registered through this manager is still listed.
        boolean res = receivers.isEmpty() ? false : true;
        return res;
    }

    @Override
    protected synchronized void setRegisterReceiver(BroadcastReceiver receiver) {
        try {
            // The receiver is added to the list only after registerReceiver returns, so a
            // registration that throws stays unlisted and a later call tries it again.
            if (!isReceiverRegistered(receiver)) {
                getContext().registerReceiver(receiver, getDefaultIntentFilter());
                receivers.add(receiver);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "registerReceiver:- " + ex.toString(), true);
        }
    }

    @Override
    protected synchronized void setRegisterReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            if (!isReceiverRegistered(receiver)) {
                getContext().registerReceiver(receiver, intentFilter);
                receivers.add(receiver);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "registerReceiver:- " + ex.toString(), true);
        }
    }

    @Override
    protected synchronized void setUnRegisterReceiver(BroadcastReceiver receiver) {
        try {
            if (isReceiverRegistered(receiver)) {
                // Unregisters on the same application context used for registration, which Android
                // requires for the receiver to be found.
                getContext().getApplicationContext().unregisterReceiver(receiver);
                receivers.remove(receiver);
            }

        } catch (Exception ex) {
            Logger.e(TAG, "unregisterReceiver:- " + ex.toString(), true);
        }
    }

    public synchronized IntentFilter getIntentFilter(String filter) {
        IntentFilter intentFilter;
        // Keys are case-sensitive, a null key throws NullPointerException, and any unrecognised
        // key falls back to the default service-state filter.
        if (filter.equals("BATTERY_INTENTFILTER")) {
            intentFilter = getBatteryIntentFilter();
        } else if (filter.equals("CONNECTIVITY_INTENTFILTER")) {
            intentFilter = getConnectivityIntentFilter();
        } else if (filter.equals("LOCATION_INTENTFILTER")) {
            intentFilter = getLocationIntentFilter();
        } else if (filter.equals("SLEEP_ACTION")) {
            intentFilter = getSleepActionIntentFilter();
        } else {
            intentFilter = getDefaultIntentFilter();
        }
        return intentFilter;
    }

    public synchronized IntentFilter getDefaultIntentFilter() {
        IntentFilter default_filter = new IntentFilter();
        default_filter.addAction("android.intent.action.SERVICE_STATE");
        return default_filter;
    }

    public synchronized IntentFilter getBatteryIntentFilter() {
        IntentFilter battery_filter = new IntentFilter();
        battery_filter.addAction("android.intent.action.BATTERY_CHANGED");
        battery_filter.addAction("android.intent.action.BATTERY_LOW");
        battery_filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        battery_filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        return battery_filter;
    }

    public synchronized IntentFilter getConnectivityIntentFilter() {
        IntentFilter network_filter = new IntentFilter();
        network_filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        network_filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        return network_filter;
    }

    public synchronized IntentFilter getLocationIntentFilter() {
        IntentFilter location_change_receiver = new IntentFilter();
        location_change_receiver.addAction("android.location.PROVIDERS_CHANGED");
        location_change_receiver.addAction("android.intent.action.SERVICE_STATE");
        return location_change_receiver;
    }

    public synchronized IntentFilter getSleepActionIntentFilter() {
        // The constructor supplies the first action and addAction adds the second, so the filter
        // matches both screen-on and screen-off.
        IntentFilter sleepActionIntentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        sleepActionIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        return sleepActionIntentFilter;
    }
}
