package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.android.lib.utils.Logger;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.SettingsUtil;

import java.util.Date;

/**
 * This broadcast receiver receives a call when device boot complete.
 * This receive class start service when boot complete.
 */
@SuppressWarnings("ALL")
public class RestartReceiver extends BroadcastReceiver
{
    /**
     * TAG is used to debug  in android logcat
     */
    private static final String TAG = "RestartReceiver";

    /**
     * This method is call when device boot complete
     * @param context               application context
     * @param intent                intent object
     */

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Logger.d(TAG,"Phone Restarted at :- "+new Date(),true);
            Context mContext = context.getApplicationContext();
            if(AppPreferencesUtil.getInstance(mContext).getBoolean("SP_LOG_IN",false))
            {
                if(SettingsUtil.getSettingsMap().isAutostart())
                {
                    ContextWrapper cw = new ContextWrapper(context);
                    Intent priroFenIntent = new Intent(cw, PriroFenService.class);
                    if (Build.VERSION.SDK_INT >= 26) {
                        cw.startForegroundService(priroFenIntent);
                    }
                    else
                    {
                        cw.startService(priroFenIntent);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"onReceive:- "+e.getMessage(),true);
        }
    }
}
