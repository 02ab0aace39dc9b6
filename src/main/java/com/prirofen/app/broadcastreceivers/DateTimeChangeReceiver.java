/*
 * Reacts to a date/time broadcast by checking whether the device uses automatic time and automatic
 * time zone. If either is off and the user is checked in, it checks the user out at the current
 * moment using the last known location. It then stops tracking and sets a preference flag that
 * forces a new check-in. Intents that are null are ignored, and any exception is logged instead of
 * escaping onReceive.
 */
package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.data.LocationData;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class DateTimeChangeReceiver extends BroadcastReceiver
{
    /**
     * TAG is used to debug  in android logcat
     */
    private static final String TAG = "DateTimeChangeReceiver ";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            try
            {
                boolean isAutoDateTime = (new LibraryUtil()).isAutoTimeEnabled(context);
                boolean isAutoTimeZone = (new LibraryUtil()).isAutoTimeZoneEnable(context);
                // Either setting being off is enough; with both automatic, nothing happens and
                // nothing is logged.
                if(!isAutoDateTime || !isAutoTimeZone)
                {
                    Date date = new Date();
                    // Only a checked-in user is checked out; otherwise only the log line below
                    // runs.
                    if(AppPreferencesUtil.getInstance(context).getBoolean("SP_CHECK_IN_STATUS",false))
                    {
                        // Takes the most recent sticky LocationData posted on EventBus; if none
                        // has been posted, a new default LocationData supplies the coordinates for
                        // the checkout.
                        LocationData locationData = (LocationData) EventBus.getDefault().getStickyEvent(LocationData.class);
                        if(locationData == null)
                            locationData = new LocationData();

                        if(locationData != null)
                        {
                            AppUtil obj = new AppUtil();
                            obj.checkOut(context,locationData.getLatitude(),locationData.getLongitude(),date,true,"[]",null);
                            obj.setAppStatus(12);
                            obj.stopTracking();
                        }
                        // Written after checkout and tracking stop, so the stored state marks that
                        // the user must check in again.
                        AppPreferencesUtil.getInstance(context).setBoolean("SP_KEY_FORCE_CHECKIN",true);
                    }
                    Logger.d(TAG,"Auto Time disable !",false);
                }
            }
            catch (Exception e)
            {
                Logger.e(TAG,"onReceive:- "+e.getMessage(),true);
            }
        }
    }
}
