/*
 * Turns SMS send and delivery broadcasts into SmsData events posted on the default EventBus. The
 * number, id, message and message type come from the "smsBundle" extra, and the intent action
 * decides the event type: "SMS_SENT" stays as sent, while the telephony SMS_RECEIVED action is
 * reported as "SMS_DELIVERED". Status is "OK" only when the broadcast result code is RESULT_OK,
 * and "FAILED" for any other code. Any other action posts nothing.
 */
package com.android.lib.broadcastreceivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.android.lib.data.SmsData;
import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

public class SMSBroadcastReceiver extends AbstractBroadcastReceiver {
	private static final String TAG = SMSBroadcastReceiver.class.getSimpleName();

	@Override
	protected void onReceiverAction(Context context, Intent intent) {

		if (intent != null) {
			try {
				String action = intent.getAction();
				// A missing bundle or action throws NullPointerException here or at the equals
				// checks below. The catch then logs it, and no event is posted.
				Bundle smsBundle = intent.getBundleExtra("smsBundle");
				String number = smsBundle.getString("number");
				String id = smsBundle.getString("id");
				String message = smsBundle.getString("message");
				String messageType = smsBundle.getString("messageType");
				SmsData smsData = new SmsData();
				smsData.setId(id);
				smsData.setNumber(number);
				smsData.setMessage(message);
				smsData.setMessageType(messageType);

				if (action.equals("SMS_SENT")) {
					smsData.setType("SMS_SENT");

					// Each error code posts the same FAILED event and differs only in its log
					// text. An unlisted code falls to default and is also FAILED.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Logger.d(TAG, "SMS SENT Successfully :-" + number + ", " + id,
								false);
						smsData.setStatus("OK");
						EventBus.getDefault().post(smsData);
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Logger.d(TAG,
								"SMS RESULT_ERROR_GENERIC_FAILURE :-" + number + ", " + id,
								false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Logger.d(TAG, "SMS RESULT_ERROR_RADIO_OFF :-" + number + ", " + id,
								false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Logger.d(TAG, "SMS RESULT_ERROR_NULL_PDU :-" + number + ", " + id,
								false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);

						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Logger.d(TAG, "SMS RESULT_ERROR_NO_SERVICE :-" + number + ", " + id,
								false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);

						break;
					default:
						Logger.d(TAG, "SMS DEFAULT :-" + number + ", " + id, false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);
						break;
					}

				} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
					smsData.setType("SMS_DELIVERED");

					// Only RESULT_OK counts as delivered. Any other code is logged with the
					// canceled text and posted as FAILED, not just RESULT_CANCELED.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Logger.d(TAG, "SMS Delivered :-" + number + ", " + id, false);
						smsData.setStatus("OK");
						EventBus.getDefault().post(smsData);
						break;
					default:
						Logger.d(TAG, "SMS RESULT_CANCELED :-" + number + ", " + id, false);
						smsData.setStatus("FAILED");
						EventBus.getDefault().post(smsData);
						break;
					}

				}

			} catch (Exception e) {
				// Failures are logged and not rethrown, so the receiver returns normally.
				Logger.e(TAG, "onReceiverAction:- " + e.getMessage(), true);
			}
		}

	}

}
