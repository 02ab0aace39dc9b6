/*
 * Receives Firebase Cloud Messaging pushes and posts each one to the default EventBus. The
 * RemoteMessage is wrapped unchanged in an EventBusPojo tagged "ACTION_FCM_MESSAGES", so
 * subscribers to that action handle the payload. Each lifecycle and receive method catches its own
 * exceptions and logs them rather than letting them escape the service.
 */
package com.prirofen.fcm;

import com.android.lib.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirofen.app.server.data.EventBusPojo;

import de.greenrobot.event.EventBus;

/**
 * Class to handle the messages received from firebase and post them on the event bus
 */

public class AndroidFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "AndroidFirebaseMessagingService";

    @Override
    public void onCreate() {

        try {
            super.onCreate();
        } catch (Exception ex) {
            Logger.e(TAG, "onCreate:- " + ex.getMessage(), true);
        }
    }

    @Override
    public void onDestroy() {

        try {
            super.onDestroy();
        } catch (Exception ex) {
            Logger.e(TAG, "onDestroy:- " + ex.getMessage(), true);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // Only the "key" and "message" data entries are logged; a message that lacks them logs
            // null, and the whole RemoteMessage is still posted below.
            Logger.d(TAG, "From: " + remoteMessage.getData().get("key"), false);
            Logger.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("message"), false);

            EventBusPojo eventBusPojo = new EventBusPojo();
            eventBusPojo.setObject(remoteMessage);
            // Subscribers must match this action string exactly, since it is written here as a
            // literal rather than a shared constant.
            eventBusPojo.setAction("ACTION_FCM_MESSAGES");

            EventBus.getDefault().post(eventBusPojo);
        } catch (Exception ex) {
            Logger.e(TAG, "onMessageReceived:- " + ex.getMessage(), true);
        }
    }
}
