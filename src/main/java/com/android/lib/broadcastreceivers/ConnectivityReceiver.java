/*
 * Samples Wi-Fi, mobile data, roaming, internet and SIM state on each connectivity broadcast and
 * posts ConnectivityData events on the default EventBus. Each reading is compared with a static
 * previous value, and an event is posted only when it differs; the SIM details event is posted on
 * every broadcast while a SIM exists. The previous values are saved at the end of a run, so the
 * next broadcast compares against them. A static flag marks a run in progress and is cleared in
 * the finally block.
 */
package com.android.lib.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.android.lib.data.ConnectivityData;
import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

public class ConnectivityReceiver extends AbstractBroadcastReceiver {
    private static final String TAG = ConnectivityReceiver.class.getSimpleName();

    /**
     * Static, so the previous state is shared by all instances; starting at false means the first
     * broadcast posts events for every reading that is true.
     */
    private static boolean prev_wifiDataEnabled = false;
    private static boolean prev_wifistate = false;
    private static boolean prev_mobileDataEnabled = false;
    private static boolean prev_mobileDataState = false;
    private static boolean prev_roaming_mode = false;
    private static boolean prev_networkDataConnectivity = false;
    /**
     * Set false while a run is in progress and back to true in the finally block.
     */
    private static boolean isFinished = true;

    @Override
    protected void onReceiverAction(final Context context, final Intent intent) {

        try {
            boolean wifiDataEnabled = false;
            boolean wifistate = false;
            boolean networkDataConnectivity = false;
            // Mobile values start true and are saved unchanged when Wi-Fi is connected, because
            // the mobile block is skipped; if mobile data is then off when Wi-Fi drops, that
            // counts as a change and is posted.
            boolean mobileDataEnabled = true;
            boolean mobileDatastate = true;
            boolean airelaneMode = false;
            boolean roamingMode = false;

            // One instance is posted for every event in this call, and each step sets more fields
            // on it, so later events also carry the fields set by earlier steps.
            final ConnectivityData connectivityData = new ConnectivityData();

            if (intent != null) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                    if (getAirplaneEnableDisable())
                        airelaneMode = true;
                    else
                        airelaneMode = false;
                }

                // Skips this broadcast while the flag shows a run in progress; the return still
                // passes through the finally block.
                if (!isFinished) {
                    return;
                }
                isFinished = false;

                wifiDataEnabled = getWifiEnableDisable();

                // Posts the Wi-Fi enabled flag only when it differs from the last saved value.
                if (wifiDataEnabled != prev_wifiDataEnabled) {
                    connectivityData.setAction("DEVICE_WIFI_CONNECTED_DISCONNECTED");
                    if (wifiDataEnabled) {
                        connectivityData.setWIFIEnableDisable(true);
                        EventBus.getDefault().post(connectivityData);
                    } else {
                        connectivityData.setWIFIEnableDisable(false);
                        EventBus.getDefault().post(connectivityData);
                    }
                }

                // Whether Wi-Fi is connected is read only when it is enabled; when disabled it
                // counts as not connected.
                if (wifiDataEnabled) {

                    wifistate = getWifiConnected();
                    if (wifistate != prev_wifistate) {
                        connectivityData.setAction("DEVICE_WIFI_STATE_CHANGE");
                        if (wifistate) {
                            connectivityData.setWIFIConnected(true);
                            EventBus.getDefault().post(connectivityData);
                        } else {
                            connectivityData.setWIFIConnected(false);
                            EventBus.getDefault().post(connectivityData);
                        }
                    }

                } else {
                    wifistate = false;
                    // When Wi-Fi is disabled, a disconnect event is posted only if it was
                    // connected last time.
                    if (wifistate != prev_wifistate) {
                        connectivityData.setAction("DEVICE_WIFI_STATE_CHANGE");
                        connectivityData.setWIFIConnected(false);
                        EventBus.getDefault().post(connectivityData);
                    }
                }

                // Mobile data is checked only when Wi-Fi is not connected.
                if (!wifistate) {
                    mobileDataEnabled = getMobileEnableDisable();
                    // If the enable check reports false but data is connected, mobile data is
                    // treated as enabled.
                    if (!mobileDataEnabled) {
                        mobileDataEnabled = getMobileDataConnected();
                    }

                    if (mobileDataEnabled != prev_mobileDataEnabled) {
                        connectivityData.setAction("DEVICE_CONNECTED_DISCONNECTED");
                        if (mobileDataEnabled) {
                            connectivityData.setMobileDataEnableDisable(true);
                            EventBus.getDefault().post(connectivityData);
                        } else {
                            connectivityData.setMobileDataEnableDisable(false);
                            EventBus.getDefault().post(connectivityData);
                        }
                    }

                    mobileDatastate = getMobileDataConnected();

                    if (mobileDatastate != prev_mobileDataState) {

                        connectivityData.setAction("DEVICE_MOBILE_DATA_STATE_CHANGE");
                        if (mobileDatastate) {
                            connectivityData.setMobileDataConnected(true);
                            EventBus.getDefault().post(connectivityData);
                        } else {
                            connectivityData.setMobileDataConnected(false);
                            EventBus.getDefault().post(connectivityData);
                        }
                    }

                }

                // Roaming is checked whatever the Wi-Fi or mobile state.
                roamingMode = getRoamingEnableDisable();

                if (roamingMode != prev_roaming_mode) {
                    connectivityData.setAction("DEVICE_DATA_ROAMING");
                    if (roamingMode) {
                        connectivityData.setRoamingEnableDisable(true);
                        EventBus.getDefault().post(connectivityData);
                    } else {
                        connectivityData.setRoamingEnableDisable(false);
                        EventBus.getDefault().post(connectivityData);
                    }

                    // The actual roaming state is posted only when the roaming setting has just
                    // changed to enabled.
                    if (roamingMode) {
                        connectivityData.setAction("DEVICE_IS_IN_ROAMING");
                        if (getRoamingState()) {
                            connectivityData.setRoaming(true);
                            EventBus.getDefault().post(connectivityData);
                        } else {
                            connectivityData.setRoaming(false);
                            EventBus.getDefault().post(connectivityData);
                        }
                    }
                }

                networkDataConnectivity = getInternetConnected();

                if (networkDataConnectivity != prev_networkDataConnectivity) {
                    connectivityData.setAction("DEVICE_DATA_CONNECTION_CHANGE");
                    connectivityData.setInternetConnected(networkDataConnectivity);
                    EventBus.getDefault().post(connectivityData);
                }

                // SIM status, network type, provider, cell id and location id are posted on every
                // broadcast while a SIM exists, changed or not.
                if (isSimExists()) {

                    connectivityData.setAction("DEVICE_MOBILE_NETWORK_DATA-CHANGE");
                    connectivityData.setSimStatus(getSimStatus());
                    connectivityData.setNetworkType(getNetworkType());
                    connectivityData.setSimProvider(getSimProvider());
                    connectivityData.setCellId(getCellid());
                    connectivityData.setLocId(getLocid());
                    EventBus.getDefault().post(connectivityData);

                }

                // Reached only when every step above succeeded; after an exception the old values
                // are kept, so the next broadcast compares against them again.
                prev_networkDataConnectivity = networkDataConnectivity;
                prev_roaming_mode = roamingMode;
                prev_wifiDataEnabled = wifiDataEnabled;
                prev_wifistate = wifistate;
                prev_mobileDataEnabled = mobileDataEnabled;
                prev_mobileDataState = mobileDatastate;


            }
        } catch (Exception e) {
            Logger.e(TAG, "onReceiver:- " + e.getMessage(), true);
        } finally {
            isFinished = true;
        }

    }

}
