package com.android.lib.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.android.lib.broadcastreceivers.SMSBroadcastReceiver;
import com.android.lib.data.SmsData;
import com.android.lib.pojo.SmsProviders;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SMSService extends IntentService {

    //declaration of handler messages
    private static final int REGISTER_SENT = 0;
    private static final int UNREGISTER_RECEIVER = 1;

    //declaration of BroadcastAction
    public static final String SMS_DELIVERE_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * This action must match both the sent PendingIntent and the receiver's IntentFilter, or sent
     * results are never heard.
     */
    public static final String SENT = "SMS_SENT";
    public static final String DELIVERED = "SMS_DELIVERED";
    public static final String NO_NETWORK = "NO_NETWORK";

    /**
     * These counters are static, so they are shared by every instance and reset only when the
     * process starts again.
     */
    private static int order = 0;
    private static int nextRequestCode = 0;
    private static final String TAG = "SMSService ";
    private Intent smsIntent = null;

    private PendingIntent sentPI = null;
    private PendingIntent deliverPI = null;
    private BroadcastReceiver smsSentReceiver; 
    /**
     * Each entry pairs one send's PendingIntents and receiver so they can be cancelled later by id
     * or by order.
     */
    private ArrayList<SmsProviders> smsProviderList = new ArrayList<SmsProviders>();
    
    private static LibraryUtil libraryUtil = new LibraryUtil();

    public SMSService() {
        super(TAG);
    }

    public SMSService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Registering lets onEvent receive SmsData; if registering fails it is only logged and
            // the service still runs.
            EventBus.getDefault().register(this);
            Logger.d(TAG, "SMSService Created !", false);
        } catch(Exception ex) {
            Logger.e(TAG, "onCreate:- "+ex.getMessage(), true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            smsIntent = intent;
            sendSMS();
        } catch(Exception e) {
            Logger.e(TAG, "onHandleIntent:- ", true);
        }
    }

    private Intent getSMSIntent() {
        return smsIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Unregistering is posted to the handler rather than run inline. The handler is bound
            // to the looper of the thread that built the service, so stopSMSService runs on that
            // thread after onDestroy returns.
            handler.sendEmptyMessage(UNREGISTER_RECEIVER);
        } catch(Exception ex) {
            Logger.e(TAG, "onDestroy:- "+ex.getMessage(), true);
        }
    }

    public static synchronized SmsManager getSmsManager() {
        return SmsManager.getDefault();
    }

    private synchronized void sendSMS() {
        try {
            // When sending is not allowed the service stops itself and this intent's message is
            // dropped, with nothing logged.
            if(!libraryUtil.canSendSMS(this.getApplicationContext()))
                stopSelf();
            else {

                if(getSMSIntent() != null) {
                    // An intent without extras throws here; the catch below logs it and nothing is
                    // sent.
                    String id = getSMSIntent().getExtras().getString(SMSIntentBuilder.EXTRA_SMS_ID);
                    String number = getSMSIntent().getExtras().getString(SMSIntentBuilder.EXTRA_SMS_NUMBER);
                    String message = getSMSIntent().getExtras().getString(SMSIntentBuilder.EXTRA_SMS_MESSAGE);
                    String messageType = getSMSIntent().getExtras().getString(SMSIntentBuilder.EXTRA_SMS_MESSAGE_TYPE);

                    Bundle smsBundle = new Bundle();
                    smsBundle.putString("id", id);
                    smsBundle.putString("number", number);
                    smsBundle.putString("message", message);
                    smsBundle.putString("messageType", messageType);

                    //The first PendingIntent is broadcast when the SMS has been sent,
                    // the second one when it has been delivered.
                    Intent sentIntent = new Intent(SENT);
                    sentIntent.putExtra("smsBundle", smsBundle);
                    Intent deliverIntent = new Intent(SMS_DELIVERE_ACTION);
                    deliverIntent.putExtra("smsBundle", smsBundle);

                    // Each send takes a new request code so its PendingIntents stay distinct; with
                    // FLAG_UPDATE_CURRENT a shared code and action would overwrite an earlier
                    // send's extras. The first send uses 0 and the next 1, and the count is
                    // static, so it carries on across service instances in one process.
                    int requestCode = nextRequestCode++;
                    sentPI = PendingIntent.getBroadcast(this.getApplicationContext(), requestCode, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    deliverPI = PendingIntent.getBroadcast(this.getApplicationContext(), requestCode, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    //SMS sent receiver which receives all the SMSs were sent
                    smsSentReceiver = new SMSBroadcastReceiver();

                    boolean setOrder = false;
                    SmsProviders smsProviders = new SmsProviders();
                    // Messages without an id are tracked by the static order counter instead, so
                    // they can only be found again by order.
                    if(id == null || id.equals("")) {
                        setOrder = true;
                        smsProviders.setOrder(order);
                    } else 
                        smsProviders.setId(id);
                    smsProviders.setSentPI(sentPI);
                    smsProviders.setDeliverPI(deliverPI);
                    smsProviders.setSmsBroadcastReceiver(smsSentReceiver);

                    smsProviderList.add(smsProviders);
                    // The receiver is registered before sendTextMessage so it is already listening
                    // when the SENT broadcast comes back.
                    registerReceiver(smsSentReceiver, new IntentFilter(SENT));

                    //send SMS
                    getSmsManager().sendTextMessage(number, null, message, sentPI, deliverPI);

                    // Order advances only for id-less messages and only once sendTextMessage has
                    // returned without throwing.
                    if(setOrder)
                        order++;
                }
            }
 
        } catch(Exception ex) {
            Logger.e(TAG, "sendSMS:- "+ex.getMessage(), true);
        }
    }

    private void registerSMSReceiver() {
        try {
            if(smsSentReceiver != null)
                registerReceiver(smsSentReceiver, new IntentFilter(SENT));
        } catch(Exception ex) {
            Logger.e(TAG, "registerSMSReceiver:- "+ex.getMessage(), true);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case REGISTER_SENT :
                    registerSMSReceiver();
                    break;
                case UNREGISTER_RECEIVER :
                    stopSMSService();
                    break;
                default :
                    break;
                }
            } catch(Exception ex) {
                Logger.e(TAG, "handleMessage:- "+ex.getMessage(), true);
            }
        }
    };
    
    /**
     * build returns the same Intent the setters write to, so calling a setter after build still
     * changes that Intent.
     */
    public static final class SMSIntentBuilder {
        
        private Intent result = null;
        
        private static String EXTRA_SMS_ID = "EXTRA_SMS_ID";
        private static String EXTRA_SMS_NUMBER = "EXTRA_SMS_NUMBER";
        private static String EXTRA_SMS_MESSAGE = "EXTRA_SMS_MESSAGE";
        private static String EXTRA_SMS_MESSAGE_TYPE = "EXTRA_SMS_MESSAGE_TYPE";
        
        public SMSIntentBuilder(Context context) {
            result = new Intent(context,SMSService.class);
        }
        
        public Intent build() {
            return result;
        }
        
        public SMSIntentBuilder setId(String id) {
            result.putExtra(EXTRA_SMS_ID, id);
            return this;
        }
        
        public SMSIntentBuilder setNumber(String number) {
            result.putExtra(EXTRA_SMS_NUMBER, number);
            return this;
        }
        
        public SMSIntentBuilder setMessage(String message) {
            result.putExtra(EXTRA_SMS_MESSAGE, message);
            return this;
        }
        
        public SMSIntentBuilder setMessageType(String messageType) {
            result.putExtra(EXTRA_SMS_MESSAGE_TYPE, messageType);
            return this;
        }
        
    }


    /**
     * EventBus delivers SmsData here. Only DELIVERED events cancel anything, and only by id, so
     * messages tracked by order are never cancelled on this path.
     */
    public void onEvent(SmsData smsData) {
        try {
            Logger.d(TAG, smsData.getId() + ", " + smsData.getType(), false);
            if (smsData.getType().equals(DELIVERED)) {
                cancelSmsManager(smsData.getId());
            }
        } catch(Exception e) {
            Logger.e(TAG,"",true);
        }
    }

    public void cancelSmsManager(String id) {
        try {
            if(!smsProviderList.isEmpty()) {
                SmsProviders removesmsProvider = null;
                for(SmsProviders smsProviders : smsProviderList) {
                    // Matching ignores case. Entries with a null id never match, and a null
                    // argument throws and is only logged.
                    if(id.equalsIgnoreCase(smsProviders.getId())) {
                        smsProviders.getSentPI().cancel();
                        smsProviders.getDeliverPI().cancel();
                        removesmsProvider = smsProviders;
                    }
                }

                // Removal waits until the loop ends, because removing inside the for-each would
                // throw ConcurrentModificationException.
                if(removesmsProvider != null)
                    smsProviderList.remove(removesmsProvider);
            }
            
        } catch(Exception ex) {
            Logger.e(TAG, "cancelSmsManager:- "+ex.getMessage(), false);
        }
    }

    public void cancelSmsManager(int order) {
        try {
            if(!smsProviderList.isEmpty()) {
                SmsProviders removesmsProvider = null;
                for(SmsProviders smsProviders : smsProviderList) {
                    if(order == smsProviders.getOrder()) {
                        smsProviders.getSentPI().cancel();
                        smsProviders.getDeliverPI().cancel();
                        removesmsProvider = smsProviders;
                    }
                }

                if(removesmsProvider != null)
                    smsProviderList.remove(removesmsProvider);
            } 
        } catch(Exception ex) {
            Logger.e(TAG, "cancelSmsManager:- "+ex.getMessage(), false);
        }
    }

    public void stopSMSService() {
        try {
            if(!smsProviderList.isEmpty()) {
                SmsProviders removesmsProvider = null;
                for(SmsProviders smsProviders : smsProviderList) {
                    smsProviders.getSentPI().cancel();
                    smsProviders.getDeliverPI().cancel();
                    removesmsProvider = smsProviders;
                }

                if(removesmsProvider != null)
                    smsProviderList.remove(removesmsProvider);
            }

            if(smsSentReceiver != null)
                unregisterReceiver(smsSentReceiver);
        } catch(Exception ex) {
            Logger.e(TAG, "cancelSmsManager:- "+ex.getMessage(), false);
        }
    }
}
