package com.android.lib.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;

import com.android.lib.actions.AbstractLocationListenerAction;
import com.android.lib.actions.AbstractSleepAction;
import com.android.lib.actions.AccelerometerListener;
import com.android.lib.broadcastreceivers.BatteryReceiver;
import com.android.lib.broadcastreceivers.ConnectivityReceiver;
import com.android.lib.broadcastreceivers.LocationReceiver;
import com.android.lib.broadcastreceivers.SleepActionBroadcastReceiver;
import com.android.lib.data.BatteryData;
import com.android.lib.data.ConnectivityData;
import com.android.lib.data.GpsStatusData;
import com.android.lib.data.LocationData;
import com.android.lib.data.LocationProviderEventData;
import com.android.lib.location.GoogleLocationManager;
import com.android.lib.location.LocationManager;
import com.android.lib.pojo.LocationRequest;
import com.android.lib.utils.AccelerometerManager;
import com.android.lib.utils.AlarmManager;
import com.android.lib.utils.GoogleManager;
import com.android.lib.utils.Logger;
import com.android.lib.utils.ReceiverManager;
import com.android.lib.utils.SessionManager;

import de.greenrobot.event.EventBus;

public abstract class AbstractWakelockService extends Service implements MessageQueue.IdleHandler {
    private static final String TAG = AbstractWakelockService.class.getName();
    private static volatile PowerManager.WakeLock lockStatic = null;
    private static int batteryLevel = 0;
    private static String batteryHealth = "Unknown";
    private static String batteryStatus = "Unknown";
    private static String batteryTemperature = "0.0";
    private static boolean googleServiceNeed = false;
    protected BatteryData batteryData;
    protected ConnectivityData connectivityData;
    protected LocationData locationData;
    protected LocationProviderEventData locationProviderEventData;
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;
    private boolean googleApiClientConnected = false;
    private SleepActionBroadcastReceiver sleepActionReceiver = null;
    private BatteryReceiver batteryReceiver = null;
    private ConnectivityReceiver connectivityReceiver = null;
    private LocationReceiver locationReceiver = null;
    private SessionManager sessionManager;
    private AbstractSleepAction abstractSleepAction = new AbstractSleepAction() {
        @Override
        public void wakeUp() {
            AbstractWakelockService.this.onWakeUp();
        }
    };
    private AbstractLocationListenerAction locationListenerAction = new AbstractLocationListenerAction() {
        @Override
        public void onLocationListenerStatus(boolean isConnected) {

        }

        @Override
        public void onLocationChange(LocationData locationData) {
            try {
                AbstractWakelockService.this.locationData = locationData;
                if (!locationData.isEmpty()) {
                    AbstractWakelockService.this.onLocationChanged(locationData);
                } else {
                    AbstractWakelockService.this.onEmptyLocationChanged(locationData);
                }
            } catch (Exception ex) {
                Logger.e(TAG, "LocationData Event:- " + ex.getMessage(), true);
            }

        }

        @Override
        public void onGpsStatusChange(GpsStatusData gpsStatusData) {
            try {
                AbstractWakelockService.this.onGpsStatusChanged(gpsStatusData);
            } catch (Exception ex) {
                Logger.e(TAG, "GpsStatusData Event:- " + ex.getMessage(), true);
            }
        }

        @Override
        public void googleClientConnected() {
            AbstractWakelockService.this.googleApiClientConnected = true;
        }

        @Override
        public void googleClientConnectionFailed() {
            try {
                AbstractWakelockService.this.googleApiClientConnected = false;
                AbstractWakelockService.this.resetLocationManager();
            } catch (Exception ex) {
                Logger.e(TAG, "googleClientConnectionFailed:- " + ex.getMessage(), true);
            }

        }
    };
    private AccelerometerListener accelerometerListener = new AccelerometerListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            AbstractWakelockService.this.sensorChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracyValue) {
            AbstractWakelockService.this.accuracyChanged(sensor, accuracyValue);
        }

        @Override
        public void onShakeChange(boolean isChaged) {
            AbstractWakelockService.this.onShake(isChaged);
        }
    };

    public AbstractWakelockService(String name) {
        mName = name;
    }

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            lockStatic.setReferenceCounted(true);
        }
        return (lockStatic);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PowerManager.WakeLock lock = getLock(this.getApplicationContext());
            lock.acquire();
            HandlerThread thread = new HandlerThread("AbstractService[" + mName
                    + "]");
            thread.start();
            mServiceLooper = thread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
            onStartService();
        } catch (Exception ex) {
            Logger.e(TAG, "onCreate:- " + ex.getMessage(), true);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            mServiceHandler.sendMessage(msg);
            mServiceHandler.post(new AddIdleHandlerRunnable());
        } catch (Exception ex) {
            Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            PowerManager.WakeLock lock = getLock(this.getApplicationContext());
            if ((flags & START_FLAG_REDELIVERY) != 0 || !lock.isHeld()) {
                lock.acquire();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onStartCommand:- " + ex.getMessage(), true);
        }
        onStartServiceCommand(intent, flags, startId);
        return START_STICKY;
    }

    // Stops the service once the subclass reports it is finished, otherwise checks again later.
    @Override
    public boolean queueIdle() {
        if (isFinished()) {
            stopSelf();
        } else {
            mServiceHandler.postDelayed(new AddIdleHandlerRunnable(), 2000);
        }

        return (false);
    }

    @Override
    public void onDestroy() {
        try {
            getLock(this.getApplicationContext()).release();
            mServiceLooper.quit();
            EventBus.getDefault().unregister(this);
            onStopService();
        } catch (Exception ex) {
            Logger.e(TAG, "onDestroy:- " + ex.getMessage(), true);
        }
    }

    protected SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = SessionManager.getInstance(this.getApplicationContext());
        }
        return sessionManager;
    }

    public synchronized void setSessionOpen(boolean registerReceivers, Service sleepService) {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            getSessionManager().setSessionOpen(registerReceivers, sleepService);
        } catch (Exception ex) {
            Logger.e(TAG, "setSessionOpen:- " + ex.toString(), true);
        }
    }

    public synchronized void setSessionOpen(boolean registerReceivers) {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            getSessionManager().setSessionOpen(registerReceivers);
        } catch (Exception ex) {
            Logger.e(TAG, "setSessionOpen:- " + ex.toString(), true);
        }
    }

    public synchronized void setSessionOpen() {
        try {
            setSessionOpen(true);
        } catch (Exception ex) {
            Logger.e(TAG, "setSessionOpen:- " + ex.toString(), true);
        }

    }

    public synchronized void closeSession() {
        try {
            EventBus.getDefault().unregister(this);
            getSessionManager().closeSession();
        } catch (Exception ex) {
            Logger.e(TAG, "closeSession:- " + ex.toString(), true);
        }
    }

    public synchronized ReceiverManager getReceiverManager() {
        return getSessionManager().getReceiverManager();
    }

    public AlarmManager getAlarmManager() {
        return getSessionManager().getAlarmManager();
    }

    public AccelerometerManager getAccelerometerManager() {
        return getSessionManager().getAccelerometerManager(accelerometerListener);
    }

    protected abstract void onStartService();

    protected abstract void onStartServiceCommand(Intent intent, int flags, int startId);

    protected abstract void onHandleIntent(Intent intent);

    protected abstract boolean isFinished();

    protected abstract void onStopService();

    protected abstract void onWakeUp();

    protected GoogleManager getGoogleManager() {
        return GoogleManager.getInstance(this.getApplicationContext());
    }

    protected boolean isGooglePlayServicesAvaiable() {
        return getGoogleManager().isGooglePlayServicesAvaiable();
    }

    protected boolean isLocationRunning() {
        if (googleServiceNeed && isGoogleApiClientConnected()) {
            return getGoogleLocationManager().isLocationRunning();
        } else {
            return getLocationManager().isLocationRunning();
        }
    }

    protected synchronized void setRegisterReceiver(BroadcastReceiver broadcastReceiver) {
        try {
            getReceiverManager().registerReceiver(broadcastReceiver);
        } catch (Exception ex) {
            Logger.e(TAG, "RegisterReceiver:- " + ex.toString(), true);
        }
    }

    protected synchronized void setRegisterReceiver(BroadcastReceiver broadcastReceiver,
                                                    IntentFilter currentIntentFilter) {
        try {
            getReceiverManager().registerReceiver(broadcastReceiver, currentIntentFilter);
        } catch (Exception ex) {
            Logger.e(TAG, "setRegisterReceiver:- " + ex.toString(), true);
        }
    }

    protected synchronized void setUnregisterReceiver(BroadcastReceiver broadcastReceiver) {
        try {
            getReceiverManager().unRegisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            Logger.e(TAG, "setUnregisterReceiver:- " + ex.toString(), true);
        }
    }

    public synchronized IntentFilter getIntentFilter(String actionType) {
        return getReceiverManager().getIntentFilter(actionType);
    }

    protected synchronized LocationManager getLocationManager() {
        return getSessionManager().getLocationManager();
    }

    protected synchronized GoogleLocationManager getGoogleLocationManager() {
        return getSessionManager().getGoogleLocationManager();
    }

    protected synchronized void setLocationListener(LocationRequest locationRequest) {
        try {
            AbstractWakelockService.googleServiceNeed = true;
            locationRequest.setAbstractLocationListenerAction(locationListenerAction);
            if (isGooglePlayServicesAvaiable()) {
                getGoogleLocationManager().setLocationListenerRequest(locationRequest);
            } else {
                getLocationManager().setLocationListenerRequest(locationRequest);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "setLocationListener:- " + ex.getMessage(), true);
        }
    }

    protected synchronized void setLocationListener(boolean flag, LocationRequest locationRequest) {
        try {
            AbstractWakelockService.googleServiceNeed = flag;
            locationRequest.setAbstractLocationListenerAction(locationListenerAction);
            if (flag && isGooglePlayServicesAvaiable()) {
                getGoogleLocationManager().setLocationListenerRequest(locationRequest);
            } else {
                getLocationManager().setLocationListenerRequest(locationRequest);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "setLocationListener:- " + ex.getMessage(), true);
        }
    }

    protected synchronized void stopLocationListener() {
        try {
            if (isGoogleApiClientConnected()) {
                getGoogleLocationManager().stopLocationListener();
            }
            getLocationManager().stopLocationListener();
        } catch (Exception ex) {
            Logger.e(TAG, "stopLocationListener:- " + ex.getMessage(), true);
        }
    }

    protected synchronized void registerAllBroadcastReceiver() {
        try {
            //Register BroadcastReceivers.
            setRegisterReceiver(getBatteryReceiver(), getIntentFilter("BATTERY_INTENTFILTER"));
            setRegisterReceiver(getLocationReceiver(), getIntentFilter("LOCATION_INTENTFILTER"));
            setRegisterReceiver(getConnectivityReceiver(), getIntentFilter("CONNECTIVITY_INTENTFILTER"));
            setRegisterReceiver(getSleepActionBroadcastReceiver(), getIntentFilter("SLEEP_ACTION"));
        } catch (Exception ex) {
            Logger.e(TAG, "startBroadcastReceiver:- " + ex.getMessage(), true);
        }
    }

    protected BatteryReceiver getBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
        }
        return batteryReceiver;
    }

    protected ConnectivityReceiver getConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        return connectivityReceiver;
    }

    protected LocationReceiver getLocationReceiver() {
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
        }
        return locationReceiver;
    }

    protected SleepActionBroadcastReceiver getSleepActionBroadcastReceiver() {
        getSessionManager().setAbstractSleepAction(abstractSleepAction);
        if (sleepActionReceiver == null) {
            sleepActionReceiver = new SleepActionBroadcastReceiver();
        }
        return sleepActionReceiver;
    }

    public synchronized void startAccelerometerSensor() {
        try {
            if (getAccelerometerManager().isSupported()) {
                if (!getAccelerometerManager().isListening()) {
                    getAccelerometerManager().startAccelerometerSensor(); // it will start listening.
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startAccelerometerSensor:- " + ex.getMessage(), true);
        }
    }

    public synchronized void startAccelerometerSensor(int sensorType) {
        if (sensorType == -1) {
            sensorType = 1;
        }
        try {
            if (getAccelerometerManager().isSupported()) {
                if (!getAccelerometerManager().isListening()) {
                    getAccelerometerManager().startAccelerometerSensor(sensorType); // it will start listening.
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startAccelerometerSensor:- " + ex.getMessage(), true);
        }
    }

    public synchronized void configureAccelerometerSensor() {
        try {
            if (getAccelerometerManager().isSupported()) {
                if (!getAccelerometerManager().isListening()) {
                    getAccelerometerManager().configureAccelerometerSensor();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "configureAccelerometerSensor:- " + ex.getMessage(), true);
        }
    }

    public synchronized void unRegisterAcclerometerSensor() {
        try {
            if (getAccelerometerManager().isListening()) {
                getAccelerometerManager().stopAccelerometerSensor();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "unRegisterAcclerometerSensor:- " + ex.getMessage(), true);
        }
    }

    protected synchronized void unRegisterAllBroadcastReceiver() {
        try {
            //Unregister the receivers and drop them
            setUnregisterReceiver(sleepActionReceiver);
            sleepActionReceiver = null;
            setUnregisterReceiver(batteryReceiver);
            batteryReceiver = null;
            setUnregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
            setUnregisterReceiver(locationReceiver);
            locationReceiver = null;
        } catch (Exception ex) {
            Logger.e(TAG, "stopBroadcastReceiver:- " + ex.getMessage(), true);
        }
    }

    protected abstract void onConnectivityDataStateChange(ConnectivityData connectivityData);

    protected abstract void resetLocationManager();

    protected abstract void onConnectivityDataChange();

    protected abstract void onBatteryLow();

    protected abstract void onBatteryStatusChange(BatteryData batteryData);

    protected abstract void onPowerConnected();

    protected abstract void onPowerDisconnected();

    protected abstract void onEmptyLocationChanged(LocationData locationData);

    protected abstract void onLocationChanged(LocationData locationData);

    protected abstract void onGpsStatusChanged(GpsStatusData gpsStatusData);

    protected abstract void onGpsEnableDisable(boolean canAccess);

    protected abstract void onNetworkEnableDisable(boolean canAccess);

    protected abstract void onWifiEnableDisable(boolean canAccess);

    protected abstract void onWifiConnected(boolean canAccess);

    protected abstract void onMobileDataEnableDisable(boolean canAccess);

    protected abstract void onMobileDataConnected(boolean canAccess);

    protected abstract void onInternetConnected(boolean canAccess);

    protected abstract void onRoamingEnableDisable(boolean canAccess);

    protected abstract void inRoaming(boolean isRoaming);

    protected abstract void onLocationProviderEventChange();

    protected abstract void sensorChanged(SensorEvent event);

    protected abstract void accuracyChanged(Sensor sensor, int accuracyValue);

    protected abstract void onShake(boolean isShakeChanged);

    public void onEvent(BatteryData batteryData) {
        try {
            String batteryEvent = batteryData.getAction();
            if (batteryEvent.equals("DEVICE_BATTERY_LOW")) {
                onBatteryLow();
            } else if (batteryEvent.equals("POWER_PLUGED")) {
                onPowerConnected();
                batteryData.setBatteryPercentage(batteryLevel);
                batteryData.setBatteryStatus("Charging");
                batteryData.setBatteryHealth(batteryHealth);
                batteryData.setBatteryTemperature(batteryTemperature);
            } else if (batteryEvent.equals("POWER_UNPLUGED")) {
                onPowerDisconnected();
                batteryData.setBatteryPercentage(batteryLevel);
                batteryData.setBatteryStatus("Discharging");
                batteryData.setBatteryHealth(batteryHealth);
                batteryData.setBatteryTemperature(batteryTemperature);
            } else if (batteryEvent.equals("DEVICE_BATTERY_STATUS")) {
                // Keep the last known values when the new reading is unknown
                int blevel = batteryData.getBatteryPercentage();
                String bHealth = batteryData.getBatteryHealth();
                String bTemp = batteryData.getBatteryTemperature();
                String bStatus = batteryData.getBatteryStatus();
                if (batteryLevel == 0) {
                    batteryLevel = blevel;
                } else if (blevel > 0) {
                    batteryLevel = blevel;
                }
                if (batteryStatus.equals("Unknown")) {
                    batteryStatus = bStatus;
                } else if (!bStatus.equals("Unknown")) {
                    batteryStatus = bStatus;
                }
                if (batteryHealth.equals("Unknown")) {
                    batteryHealth = bHealth;
                } else if (!bHealth.equals("Unknown")) {
                    batteryHealth = bHealth;
                }
                if (batteryTemperature.equals("0.0")) {
                    batteryTemperature = bTemp;
                } else if (!bTemp.equals("0.0")) {
                    batteryTemperature = bTemp;
                }
                batteryData.setBatteryPercentage(batteryLevel);
                batteryData.setBatteryStatus(batteryStatus);
                batteryData.setBatteryHealth(batteryHealth);
                batteryData.setBatteryTemperature(batteryTemperature);
            }
            this.batteryData = batteryData;
            onBatteryStatusChange(batteryData);
        } catch (Exception ex) {
            Logger.e(TAG, "BatteryData Event:- " + ex.getMessage(), true);
        }
    }

    public void onEvent(LocationProviderEventData locationProviderEventData) {
        try {
            this.locationProviderEventData = locationProviderEventData;
            String action = locationProviderEventData.getAction();
            if (action.equals("DEVICE_GPS_PROVIDER")) {
                onGpsEnableDisable(locationProviderEventData.isGPSProvide());
            } else if (action.equals("DEVICE_NETWORK_PROVIDER")) {
                onNetworkEnableDisable(locationProviderEventData.isNetworkProvider());
            }
            onLocationProviderEventChange();
        } catch (Exception ex) {
            Logger.e(TAG, "LocationData Event:- " + ex.getMessage(), true);
        }
    }

    public void onEvent(ConnectivityData connectivityData) {
        try {
            this.connectivityData = connectivityData;
            String netEvent = connectivityData.getAction();
            boolean isStateChange = false;
            if (netEvent.equalsIgnoreCase("DEVICE_WIFI_CONNECTED_DISCONNECTED")) {
                onWifiEnableDisable(connectivityData.isWIFIEnableDisable());
            } else if (netEvent.equalsIgnoreCase("DEVICE_WIFI_STATE_CHANGE")) {
                onWifiConnected(connectivityData.isWIFIConnected());
            } else if (netEvent.equalsIgnoreCase("DEVICE_CONNECTED_DISCONNECTED")) {
                onMobileDataEnableDisable(connectivityData.isMobileDataEnableDisable());
            } else if (netEvent.equalsIgnoreCase("DEVICE_MOBILE_DATA_STATE_CHANGE")) {
                onMobileDataConnected(connectivityData.isMobileDataConnected());
            } else if (netEvent.equalsIgnoreCase("DEVICE_DATA_ROAMING")) {
                onRoamingEnableDisable(connectivityData.isRoamingEnableDisable());
            } else if (netEvent.equalsIgnoreCase("DEVICE_IS_IN_ROAMING")) {
                inRoaming(connectivityData.isRoaming());
            } else if (netEvent.equalsIgnoreCase("DEVICE_DATA_CONNECTION_CHANGE")) {
                onInternetConnected(connectivityData.isInternetConnected());
            } else {
                isStateChange = true;
            }
            if (!isStateChange) {
                onConnectivityDataChange();
            } else {
                onConnectivityDataStateChange(connectivityData);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "ConnectivityData Event:- " + ex.getMessage(), true);
        }
    }

    public void onEvent(LocationData locationData) {
    }

    public void onEvent(GpsStatusData gpsStatusData) {
    }

    protected ConnectivityData getConnectivityData() {
        return connectivityData;
    }

    protected BatteryData getBatteryData() {
        return batteryData;
    }

    protected LocationData getLocationData() {
        return locationData;
    }

    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }

    protected LocationProviderEventData getLocationProviderEventData() {
        return locationProviderEventData;
    }

    protected boolean isGoogleApiClientConnected() {
        return this.googleApiClientConnected;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractWakelockService.this.onHandleIntent((Intent) msg.obj);
        }
    }

    private class AddIdleHandlerRunnable implements Runnable {
        @Override
        public void run() {
            Looper.myQueue().addIdleHandler(AbstractWakelockService.this);
        }
    }

}
