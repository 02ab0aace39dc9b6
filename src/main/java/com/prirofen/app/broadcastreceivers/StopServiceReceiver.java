package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppPreferencesUtil;

/**
 * This broadcast receiver stops the service when the user is not checked in
 * or checking is not enabled.
 */
public class StopServiceReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent)
    {
        Intent myService;
        if(!AppPreferencesUtil.getInstance(context).getBoolean("SP_CHECK_IN_STATUS",false) || !AppPreferencesUtil.getInstance(context).getBoolean("SP_CHECK_ENABLED",false))
        {
            System.out.println("Stopped service");
            myService = new Intent(context, PriroFenService.class);
            context.stopService(myService);
        }
    }
}
