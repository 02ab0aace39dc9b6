package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.Logger;
import com.prirofen.app.server.data.EventBusPojo;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * This broadcast receiver receives a call when device shuts down.
 * This receive class posts a system event on the event bus.
 */
public class ShutdownReceiver extends BroadcastReceiver
{
    /**
     * TAG is used to debug  in android logcat
     */
    private static final String TAG = "ShutdownReceiver";

    /**
     * This method is call when device shuts down
     * @param context               application context
     * @param intent                intent object
     */

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Logger.d(TAG,"Phone Shut Down at :- "+new Date(),true);
            EventBusPojo eventBusPojo = new EventBusPojo();
            eventBusPojo.setAction("ACTION_SYSEVENT");
            eventBusPojo.setId(25);
            EventBus.getDefault().post(eventBusPojo);
        }
        catch (Exception e)
        {
            Logger.e(TAG,"onReceive:- "+e.getMessage(),true);
        }
    }
}
