/*
 * Handles the older license-status broadcast: intents without the expected action are ignored,
 * then the error-code extra decides the outcome. Code 0 shows a success toast and asks the
 * StratUpActivity to activate the other license, unless the 'elm' preference shows that license
 * already succeeded. Any other code shows a message for the codes it knows and calls onFinish on
 * the activity. It pairs with KLMLicenseReceiver, whose saveState sets 'elm' to true.
 */
package com.prirofen.app.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prirofen.activity.StratUpActivity;
import com.prirofen.utils.AppPreferencesUtil;

public class LicenseReceiver extends BroadcastReceiver
{
    private int DEFAULT_ERROR_CODE = -1;
    /**
     * Static, so the activity from the one-argument constructor is shared with every instance,
     * including ones made by the no-argument constructor.
     */
    static StratUpActivity activityObj;

    public LicenseReceiver(){}
	
	public LicenseReceiver(StratUpActivity activity){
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

            if (!action.equals("com.samsung.android.knox.intent.action.LICENSE_STATUS"))
                return;

            // An absent error code becomes -1 and falls through to the default case.
            errorCode = aIntent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE",
                    DEFAULT_ERROR_CODE);

            if (errorCode == 0)
            {					
				// When 'elm' is already true, the success toast and activateKLM are both skipped,
				// so the other activation is not started once it has been recorded.
				if(!AppPreferencesUtil.getInstance(aContext).getBoolean("elm",false)){
					Toast.makeText(aContext, "Backward License Activated Successfully", Toast.LENGTH_SHORT).show();
					activityObj.activateKLM();
				}
			} else { 
				// Codes 102, 207 and 601 finish without a toast; 301 and 401 share one message, as
				// do 501 and 502.
				switch(errorCode){
					case 101:
					Toast.makeText(aContext, "Invalid Parameters", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 102:					
					activityObj.onFinish();
					break;
					case 201:
					Toast.makeText(aContext, "Invalid License", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 203:
					Toast.makeText(aContext, "License Has Been Terminated", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 204:
					Toast.makeText(aContext, "Invalid Package", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 205:
					Toast.makeText(aContext, "Phone Date & Time Incorrect", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 206:
					Toast.makeText(aContext, "Invalid Signature", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 207:
					activityObj.onFinish();
					break;					
					case 301:
					Toast.makeText(aContext, "Server Error. Please Try Again", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 401:
					Toast.makeText(aContext, "Server Error. Please Try Again", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 501:
					Toast.makeText(aContext, "License Activation Failed. Check Internet Connectivity", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 502:
					Toast.makeText(aContext, "License Activation Failed. Check Internet Connectivity", Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
					case 601:
					activityObj.onFinish();
					break;
					default:
					// For codes not listed above the status string extra is appended to the
					// message; if it is missing, getStringExtra returns null and the message ends
					// in the text null.
					String licenseStatus = aIntent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
					Toast.makeText(aContext, "License Activation Failed "+ licenseStatus, Toast.LENGTH_SHORT).show();
					activityObj.onFinish();
					break;
				}                
            }
        }
    }

	/**
	 * Same behaviour as KLMLicenseReceiver.saveState: only res 3 sets 'elm' to true, and any other
	 * value is ignored.
	 */
	public void saveState(int res, Context context) {
		switch(res){
			case 3:
				AppPreferencesUtil.getInstance(context).setBoolean("elm",true);
				break;
		}
	}
}
