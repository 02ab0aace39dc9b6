/*
 * Receives a broadcast and hands the context and intent to AppUtil.handleAutoCheckout, which does
 * the auto-checkout work; any exception it throws is caught and logged, so onReceive never throws.
 */
package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utils.Logger;
import com.prirofen.utils.AppUtil;

public class CheckOutBroadcastreceiver extends BroadcastReceiver
{
    private static final String TAG = "CheckOutBroadcastreceiver";

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Logger.d(TAG,"CheckOutBroadcastreceiver  called:- ",true);
            AppUtil.handleAutoCheckout(context,intent);
        }
        catch (Exception e)
        {
            Logger.e(TAG,"",e,true);
        }
    }
}
