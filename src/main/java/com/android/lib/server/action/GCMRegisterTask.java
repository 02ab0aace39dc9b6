/*
 * Registers with GCM off the main thread and hands the registration id to the callback:
 * doInBackground registers only when the connectivity check reports internet, and onPostExecute
 * passes its result to the callback.
 */
package com.android.lib.server.action;

import android.content.Context;
import android.os.AsyncTask;

import com.android.lib.actions.GCMCallbackInterface;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers with GCM in the background when the internet is connected and
 * passes the registration id to the callback.
 * 
 * 
 */
public class GCMRegisterTask extends AsyncTask<String, Void, String>
{

    private static final String TAG = "GCMRegisterTask";
    private Context mContext = null;
    private GCMCallbackInterface gcmCallbackInterface = null;

    public GCMRegisterTask(Context mContext,
	    GCMCallbackInterface gcmCallbackInterface)
    {
	super();
	this.mContext = mContext;
	this.gcmCallbackInterface = gcmCallbackInterface;
    }

    @Override
    protected String doInBackground(String... param)
    {
	// Stays empty when offline or when registration throws, so in those cases the callback
	// receives an empty string.
	String strRegId = "";
	try
	{
	    if (ConnectivityManager.getInstance(mContext).isInternetConnected())
	    {

		GoogleCloudMessaging gcm = GoogleCloudMessaging
		        .getInstance(mContext);
		// The sender id must be the first execute argument; calling execute with no arguments
		// throws here and is caught below.
		strRegId = gcm.register(param[0]);

	    }
	}
	catch (Exception ex)
	{
	    Logger.e(TAG, "doInBackground:- " + ex.getMessage(), false);
	}
	return strRegId;
    }

    @Override
    protected void onPostExecute(String resultMsg)
    {
	// call back to activity which is notified
	if (gcmCallbackInterface != null)
	    gcmCallbackInterface.onGCMResult(resultMsg);
    }
}
