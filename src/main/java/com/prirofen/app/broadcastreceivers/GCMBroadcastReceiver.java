/*
 * Forwards push messages from this wakeful receiver to PriroFenService. It starts the service if
 * it is not already running, then starts it again as a wakeful start carrying the GCM action and
 * the message extras, so the device stays awake while the service handles them.
 */
package com.prirofen.app.broadcastreceivers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.prirofen.services.PriroFenService;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver
{
    private static final String TAG = "GCMBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            SessionManager sessionManager = SessionManager.getInstance(context);
            ContextWrapper cw = new ContextWrapper(context);
            Intent priroFenIntent = new Intent(cw, PriroFenService.class);
            // This first start only ensures the service exists; the intent has no action or extras
            // yet at this point.
            if(!sessionManager.getLibraryUtil().isServiceRunning(context, PriroFenService.class))
                cw.startService(priroFenIntent);

            priroFenIntent.setAction(sessionManager.getLibraryUtil().getGCMServiceAction());

            Bundle extras = intent.getExtras();
            priroFenIntent.putExtras(extras);

            // startWakefulService acquires a wake lock that stays held until the service completes
            // this wakeful intent.
            startWakefulService(context, priroFenIntent);
            setResultCode(Activity.RESULT_OK);
        }
        catch (Exception e)
        {
            Logger.e(TAG,"onReceiverAction:- "+e.getMessage(),true);
        }
    }
}
