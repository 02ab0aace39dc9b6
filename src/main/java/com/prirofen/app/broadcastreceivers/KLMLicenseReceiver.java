/*
 * Handles the license-status broadcast for one license type. Intents without the expected action
 * or result type are ignored, and the error-code extra is then mapped to a toast and a call on the
 * StratUpActivity stored by the constructor. On code 0 it sets StratUpActivity.state to 4 and,
 * when an activity is registered, records the 'elm' preference and asks the activity to apply
 * admin preferences. Every other code ends the activity flow through onFinish.
 */
package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prirofen.activity.StratUpActivity;
import com.prirofen.utils.AppPreferencesUtil;

public class KLMLicenseReceiver extends BroadcastReceiver
{
    private int DEFAULT_ERROR_CODE = -1;
    /**
     * Static, so an instance created by the no-argument constructor still sees the activity passed
     * to the other constructor.
     */
    static StratUpActivity activityObj;

    public KLMLicenseReceiver(){}
	
	public KLMLicenseReceiver(StratUpActivity activity){
		activityObj = activity;
	}

    @Override
    public void onReceive(Context aContext, Intent aIntent)
    {
        if (aIntent != null)
        {
            int errorCode;

            final String action = aIntent.getAction();
            if (action == null)
                return;

            if (!action.equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"))
                return;

            // The result type defaults to -1 when absent, so only intents whose result type equals
            // 800 go on to the error-code check.
            if (aIntent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE",
                    -1) == 800) {
                // A missing error code falls back to DEFAULT_ERROR_CODE (-1), which reaches the
                // final else branch and its generic failure message.
                errorCode = aIntent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE",
                        DEFAULT_ERROR_CODE);

                if (errorCode == 0) {
					StratUpActivity.state = 4;
					Toast.makeText(aContext, "KLM License Activated Successfully", Toast.LENGTH_SHORT).show();
					// The toast and the state change happen either way; the 'elm' flag and admin
					// preferences are applied only when an activity was registered.
					if (activityObj != null) {						
						saveState(3, aContext);
						activityObj.setAdminPreferences();
					}
                } else if (errorCode == 601) {
					activityObj.onFinish();
				} else if ((errorCode == 501) || (errorCode == 502)) {
					Toast.makeText(aContext, "License Activation Failed. Check Internet Connectivity", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				} else if(errorCode == 205){
					Toast.makeText(aContext, "Phone Date & Time Incorrect", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				} else if(errorCode == 203){
					Toast.makeText(aContext, "License Has Been Terminated", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				} else if(errorCode == 201){
					Toast.makeText(aContext, "Invalid License", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				} else if((errorCode == 301) || (errorCode == 401)){
					Toast.makeText(aContext, "Server Error. Please Try Again", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				}else {
					Toast.makeText(aContext, "License Activation Failed", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
				}
            }
        }
    }

	/**
	 * Only res 3 has an effect, setting the 'elm' preference to true; any other value is ignored.
	 */
	public void saveState(int res, Context context) {
		switch(res){
			case 3:
				AppPreferencesUtil.getInstance(context).setBoolean("elm",true);
				break;
		}
	}
}
