package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.Logger;
import com.prirofen.utils.AppUtil;

/**
 * This broadcast receiver receives the "checkin" action.
 * This receive class cleans up the app when it is called.
 */
@SuppressWarnings("ALL")
public class CheckInReceiver extends BroadcastReceiver
{
    /**
     * TAG is used to debug  in android logcat
     */
    private static final String TAG = "CheckInReceiver";

    /**
     * This method is call when the "checkin" action is received
     * @param context               application context
     * @param intent                intent object
     */
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if(intent != null && intent.getAction().equals("checkin"))
            {
                AppUtil appUtil = new AppUtil();
                appUtil.cleanupApp();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"onReceive:- "+e.getMessage(),true);
        }
    }
}
