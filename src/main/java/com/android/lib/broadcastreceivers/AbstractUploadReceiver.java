/*
 * Decodes upload status broadcasts into three abstract callbacks for progress, completion and
 * error. register adds a filter for the action string supplied by LibraryUtil, and onReceive
 * checks that same action before switching on the integer status extra. A subclass registers
 * against an Activity and must unregister from the same Activity. Failures in receiving,
 * registering or unregistering are logged, not thrown.
 */
package com.android.lib.broadcastreceivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;

public abstract class AbstractUploadReceiver extends BroadcastReceiver{
    private static final String TAG=AbstractUploadReceiver.class.getSimpleName();

    /**
     * Supplies the action string used both for the filter in register and for the match in
     * onReceive.
     */
    private LibraryUtil libraryUtil = new LibraryUtil();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                // Intents carrying any other action are ignored even if they reach this receiver.
                if (libraryUtil.getActionBroadcast().equals(intent.getAction())) {
                    // A missing status defaults to 0, which matches no case, so no callback runs.
                    int status = intent.getIntExtra("status",0);
                    String uploadId = intent.getStringExtra("id");
                    switch (status) {
                        // in progress
                        case 1:
                            // A missing progress extra is reported as 0.
                            int progress = intent.getIntExtra("progress",0);
                            onProgress(uploadId,progress);
                            break;
                        // completed
                        case 2:
                            // A missing response code is reported as 0, and a missing message as
                            // null.
                            int serverResponseCode = intent.getIntExtra("serverResponseCode", 0);
                            String serverResponseMessage = intent.getStringExtra("serverResponseMessage");
                            onCompleted(uploadId,serverResponseCode, serverResponseMessage);
                            break;
                        // error
                        case 3:
                            // A missing extra passes null to onError; a value that is not an
                            // Exception throws ClassCastException, which is caught and logged
                            // below.
                            Exception exception = (Exception)intent.getSerializableExtra("errorException");
                            onError(uploadId, exception);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG,"onReceive :-"+ex.getMessage(),false);
        }
    }

    /**
     * Call to register this broadcast receiver
     *
     * @param activity is the activity context
     */
    public void register(final Activity activity) {
        try {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(libraryUtil.getActionBroadcast());
            activity.registerReceiver(this, intentFilter);
        } catch (final Exception ex) {
            Logger.e(TAG, "register:- " + ex.getMessage(),false);
        }
    }

    /**
     * Call to unregister this broadcast receiver
     *
     * @param activity is the activity context
     */
    public void unregister(final Activity activity) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged here.
            activity.unregisterReceiver(this);
        } catch (final Exception ex) {
            Logger.e(TAG, "unregister:- " + ex.getMessage(),false);
        }
    }

    /**
     * When receiving progress
     *
     * @param uploadId
     * @param progress is the percentage progress
     */
    public abstract void onProgress(String uploadId,int progress);

    /**
     * When completed
     * @param uploadId
     * @param serverResponseCode
     * @param serverResponseMessage
     */
    public abstract void onCompleted(String uploadId,int serverResponseCode, String serverResponseMessage);

    /**
     * When error
     * @param uploadId
     * @param exception is the exception received
     */
    public abstract void onError(String uploadId,Exception exception);
}
