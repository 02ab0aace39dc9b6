package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.Logger;
import com.prirofen.app.server.data.EventBusPojo;

import de.greenrobot.event.EventBus;

/**
 * This broadcast receiver receives the "indoor" action.
 * This receive class posts an "indoor" event on the event bus.
 */
@SuppressWarnings("ALL")
public class IndoorBroadreceiver extends BroadcastReceiver
{
    /**
     * TAG is used to debug  in android logcat
     */
    private static final String TAG = "CheckInBroadreceiver";

    /**
     * This method is call when the "indoor" action is received
     * @param context               application context
     * @param intent                intent object
     */
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if(intent != null && intent.getAction().equalsIgnoreCase("indoor"))
            {
                EventBusPojo eventBusPojo = new EventBusPojo();
                eventBusPojo.setAction("indoor");
                EventBus.getDefault().post(eventBusPojo);
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"onReceive:- "+e.getMessage(),true);
        }
    }
}
