package com.prirofen.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.IBinder;

import com.android.lib.data.BatteryData;
import com.android.lib.data.ConnectivityData;
import com.android.lib.data.GpsStatusData;
import com.android.lib.data.LocationData;
import com.android.lib.pojo.AlarmManagerData;
import com.android.lib.pojo.LocationRequest;
import com.android.lib.pojo.NotificationData;
import com.android.lib.services.AbstractWakelockService;
import com.android.lib.services.SMSService;
import com.android.lib.utils.AccelerometerManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.android.lib.utils.NotificationUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.NotificationActivity;
import com.prirofen.activity.R;
import com.prirofen.app.broadcastreceivers.CheckInReceiver;
import com.prirofen.app.broadcastreceivers.CheckOutBroadcastreceiver;
import com.prirofen.app.broadcastreceivers.GCMBroadcastReceiver;
import com.prirofen.app.broadcastreceivers.RestartReceiver;
import com.prirofen.app.data.AppData;
import com.prirofen.app.data.LocationProviderData;
import com.prirofen.app.data.SystemData;
import com.prirofen.app.data.TrackData;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.SOSDetailsDAO;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.SOSDetails;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.SettingCategoryPojo;
import com.prirofen.app.server.data.SettingMasterPojo;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.app.upload.services.AppDataUploadService;
import com.prirofen.app.upload.services.EffyImageUploadService;
import com.prirofen.app.upload.services.TaskSyncService;
import com.prirofen.app.upload.services.TaskTimer;
import com.prirofen.services.action.PriroFenServiceStub;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;

public class PriroFenService extends AbstractWakelockService {
    private static final String TAG = "PriroFenService";
    private static final String CHANNEL_ID = "PriroFenService";
    private static final int MESSAGE_NOTIFICATION_ID = 2;
    private static boolean shakeOn = false;
    // The accelerometer reports its first reading as a shake: that one only sets the baseline.
    private boolean shakeBaseline = false;

    private final AppUtil appUtil = new AppUtil();
    private android.app.Notification foregroundNotification = null;
    private GpsStatusData gpsStatusData = null;
    private Timer taskSyncTimer = null;
    private boolean tracking = false;
    private boolean sosService = false;
    private String sosMessage = "";
    private int serviceId = 0;

    public PriroFenService() {
        super("PriroFenService");
    }

    public static void setShakeOn(boolean shakeOn) {
        PriroFenService.shakeOn = shakeOn;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PriroFenServiceStub(this);
    }

    @Override
    protected void onStartService() {
        try {
            appUtil.setContext(getApplicationContext());
            setSessionOpen(true, this);
            registerAllBroadcastReceiver();
            loadSettings(false);
            startTracking();
        } catch (Exception ex) {
            Logger.e(TAG, "onStartService:- " + ex.getMessage(), true);
        }
    }

    @Override
    protected void onStartServiceCommand(Intent intent, int flags, int startId) {
        try {
            serviceId = startId;
            if (foregroundNotification == null) {
                foregroundNotification = buildForegroundNotification();
            }
            startForeground(AppConstants.APP_NOTIFICATION_ID, foregroundNotification);
        } catch (Exception ex) {
            Logger.e(TAG, "onStartServiceCommand:- " + ex.getMessage(), true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null && new LibraryUtil().getGCMServiceAction().equals(intent.getAction())) {
                notifyMessage(intent.getStringExtra("message"), intent.getStringExtra("key"));
                GCMBroadcastReceiver.completeWakefulIntent(intent);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onHandleIntent:- " + ex.getMessage(), true);
        }
    }

    @Override
    protected boolean isFinished() {
        return !getSessionManager().isSessionOpen();
    }

    @Override
    protected void onStopService() {
        try {
            stopLocationListener();
            unRegisterAcclerometerSensor();
            unRegisterAllBroadcastReceiver();
            cancelUploadAlarms();
            stopTaskSync();
            closeSession();
        } catch (Exception ex) {
            Logger.e(TAG, "onStopService:- " + ex.getMessage(), true);
        }
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getLatitude() {
        return String.valueOf(getLastLocation().getLatitude());
    }

    public String getLongitude() {
        return String.valueOf(getLastLocation().getLongitude());
    }

    public long getProviderTime() {
        return getLastLocation().getTime();
    }

    public void loadSettings(boolean adminSettings) {
        try {
            if (adminSettings) {
                SettingsUtil.setSettingsMap(null);
            }
            loadSOSSettings();
            unRegisterAcclerometerSensor();
            if (sosService) {
                SettingsPojo settings = SettingsUtil.getSettingsMap();
                AccelerometerManager accelerometerManager = getAccelerometerManager();
                if (accelerometerManager.isSupported()) {
                    shakeBaseline = false;
                    accelerometerManager.configureAccelerometerSensor(accelerometerManager.getDelay(),
                            settings.getSensitivity(), settings.getThreshold() * 60000L, accelerometerManager.getInterval());
                }
            }
            if (tracking) {
                startTracking();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "loadSettings:- " + ex.getMessage(), true);
        }
    }

    public void setAppstatus(int status) {
        LocationData locationData = getLastLocation();
        saveTrackData(locationData.getTime() == 0 ? appUtil.getEmptyLocationProviderData() : getLocationProviderData(locationData), status);
    }

    public void logout() {
        try {
            stopTracking(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    appUtil.uploadLoginSummary();
                }
            }).start();
            stopForeground(true);
            stopSelf();
        } catch (Exception ex) {
            Logger.e(TAG, "logout:- " + ex.getMessage(), true);
        }
    }

    public void startTracking() {
        try {
            if (appUtil.canStartTracking()) {
                tracking = true;
                setUploadAlarms();
                if (appUtil.isBetweenWorkingHours()) {
                    requestLocation(SettingsUtil.getSettingsMap().isGooglelocation());
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startTracking:- " + ex.getMessage(), true);
        }
    }

    public void stopTracking(boolean uploaded) {
        try {
            tracking = false;
            stopLocationListener();
            if (uploaded) {
                cancelUploadAlarms();
            } else {
                startUploads();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "stopTracking:- " + ex.getMessage(), true);
        }
    }

    public void onEventMainThread(EventBusPojo eventBusPojo) {
        try {
            String action = eventBusPojo.getAction();
            if (AppConstants.ACTION_START_TRACKING.equals(action)) {
                startTracking();
            } else if (AppConstants.ACTION_STOP_TRACKING.equals(action)) {
                stopTracking(false);
            } else if (AppConstants.ACTION_STOP_TRACKING_UPLOAD.equals(action)) {
                stopTracking(true);
            } else if (AppConstants.ACTION_APPEVENT.equals(action) || AppConstants.ACTION_SYSEVENT.equals(action)) {
                setAppstatus(eventBusPojo.getId());
            } else if (AppConstants.ACTION_CHECKOUT_ALARAM.equals(action)) {
                setCheckOutAlarm(eventBusPojo.isFlag());
            } else if (AppConstants.CHECKOUT_AUTO.equals(action)) {
                LocationData locationData = getLastLocation();
                appUtil.checkOut(getApplicationContext(), locationData.getLatitude(), locationData.getLongitude(), new Date(), true, AppConstants.BLANK_JSON_ARRAY, null);
                EventBusPojo checkOut = new EventBusPojo();
                checkOut.setAction(AppConstants.ACTION_CHECKOUT);
                EventBus.getDefault().post(checkOut);
                setAppstatus(12);
                stopTracking(false);
            } else if (AppConstants.ACTION_TASK_AUTOSYNC_START.equals(action)) {
                stopTaskSync();
                taskSyncTimer = new Timer();
                taskSyncTimer.schedule(new TaskTimer(getApplicationContext()), 0, SettingsUtil.getSettingsMap().getTasksync() * 60000L);
            } else if (AppConstants.ACTION_TASK_AUTOSYNC_STOP.equals(action)) {
                stopTaskSync();
            } else if (AppConstants.ACTION_FCM_MESSAGES.equals(action)) {
                Map<String, String> data = ((RemoteMessage) eventBusPojo.getObject()).getData();
                notifyMessage(data.get("message"), data.get("key"));
            } else if (AppConstants.ACTION_NETWORK_LOCATION_OFF.equals(action)) {
                restartLocation();
            } else if ("working_hours".equals(action) && tracking) {
                if (!appUtil.isBetweenWorkingHours()) {
                    stopLocationListener();
                } else if (!isLocationRunning()) {
                    requestLocation(SettingsUtil.getSettingsMap().isGooglelocation());
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onEvent EventBusPojo:- " + ex.getMessage(), true);
        }
    }

    private LocationData getLastLocation() {
        LocationData locationData = EventBus.getDefault().getStickyEvent(LocationData.class);
        return locationData == null ? new LocationData() : locationData;
    }

    private void requestLocation(boolean google) {
        SettingsPojo settings = SettingsUtil.getSettingsMap();
        long interval = settings.getFetchinginterval() * 1000L;
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setMinTime(interval);
        locationRequest.setContinuousMode(settings.isContinuousgps());
        if (settings.isContinuousgps()) {
            locationRequest.setContinuousTime(interval);
        }
        locationRequest.setNetworkMode(settings.isNetworklocation());
        locationRequest.setGpsStatusListener(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R);
        setLocationListener(google, locationRequest);
    }

    private void restartLocation() {
        if (tracking && appUtil.isBetweenWorkingHours()) {
            requestLocation(SettingsUtil.getSettingsMap().isGooglelocation());
        }
    }

    private void saveTrackData(LocationProviderData locationProviderData, int appStatus) {
        try {
            AppData appData = new AppData();
            appData.setAppstatus(appStatus);
            appData.setAppversion(appUtil.getAppVersion(this));
            appData.setMinTime(SettingsUtil.getSettingsMap().getFetchinginterval() * 1000L);
            appData.setAutostart(SettingsUtil.getSettingsMap().isAutostart() ? "1" : "0");
            appData.setPendingforms(appUtil.getFormPendingCount());
            appData.setPendingimages(appUtil.getPendingImagesCount());
            appData.setPendingdata(appUtil.getAppDetailsPendingCount());

            TrackData trackData = new TrackData();
            trackData.setAppData(appData);
            trackData.setLocationData(locationProviderData);
            trackData.setSystemData(getSystemData());
            trackData.setUserData(appUtil.getUserData());

            new AppDetailsDAO().save(new AppDetails(String.valueOf(locationProviderData.getLatitude()),
                    String.valueOf(locationProviderData.getLongitude()), new Date(), new Gson().toJson(trackData)));
        } catch (Exception ex) {
            Logger.e(TAG, "saveTrackData:- " + ex.getMessage(), true);
        }
    }

    private LocationProviderData getLocationProviderData(LocationData locationData) {
        LocationProviderData locationProviderData = new LocationProviderData();
        locationProviderData.setLatitude(locationData.getLatitude());
        locationProviderData.setLongitude(locationData.getLongitude());
        locationProviderData.setLocationProvider(locationData.getProvider());
        locationProviderData.setAccuracy(locationData.getAccuracy());
        locationProviderData.setAltitude(locationData.getAltitude());
        locationProviderData.setHeading(locationData.getBearing());
        locationProviderData.setProviderDateTime(new DateTime().getDateTimeInFormat(locationData.getTime(), TimeZone.getTimeZone("GMT+5:30")));
        if (gpsStatusData != null) {
            locationProviderData.setTotalSatellites(gpsStatusData.getTotalSatellites());
            locationProviderData.setSatelliteInFix(gpsStatusData.getSatelliteInFix());
        }
        return locationProviderData;
    }

    private SystemData getSystemData() {
        SystemData systemData = new SystemData();
        try {
            LibraryUtil libraryUtil = new LibraryUtil();
            systemData.setOsversion(libraryUtil.getDeviceOS());
            systemData.setDeviceName(libraryUtil.getDeviceName());
            systemData.setPhonetime(new DateTime().getDateTimeInFormat(System.currentTimeMillis()));
            systemData.setAutodatetime(String.valueOf(libraryUtil.isAutoTimeEnabled(this)));
            systemData.setAutoTimeZone(String.valueOf(libraryUtil.isAutoTimeZoneEnable(this)));
            systemData.setGpsproviderstatus(getLocationManager().getProviderEnableDisable("gps") ? 1 : 0);
            systemData.setNetworkproviderstatus(getLocationManager().getProviderEnableDisable("network") ? 1 : 0);
            BatteryData batteryData = getBatteryData();
            if (batteryData != null) {
                systemData.setBatterylevel(batteryData.getBatteryPercentage());
                systemData.setBatteryHealth(batteryData.getBatteryHealth());
                systemData.setBatteryStatus(batteryData.getBatteryStatus());
                systemData.setBatteryTemperature(batteryData.getBatteryTemperature());
            }
            ConnectivityManager connectivityManager = getSessionManager().getConnectivityManager();
            systemData.setWifiEnableDisable(connectivityManager.isWIFIEnableDisable() ? 1 : 0);
            systemData.setWifistatus(connectivityManager.isWIFIConnected() ? 1 : 0);
            systemData.setMobiledataEnableDisable(connectivityManager.isMobileDataEnableDisable() ? 1 : 0);
            systemData.setMobiledatastatus(connectivityManager.isMobileDataConnected() ? 1 : 0);
            systemData.setRoamingEnableDisable(connectivityManager.isRoamingEnableDisable() ? 1 : 0);
            systemData.setRoamingstatus(connectivityManager.isRoaming() ? 1 : 0);
            systemData.setInternetprovider(connectivityManager.getNetworkType());
            systemData.setSimprovider(connectivityManager.getSimProvider());
            systemData.setSimstatus(connectivityManager.getSimStatus());
            systemData.setCellid(connectivityManager.getCellid());
            systemData.setLocationid(connectivityManager.getLocid());
        } catch (Exception ex) {
            Logger.e(TAG, "getSystemData:- " + ex.getMessage(), true);
        }
        return systemData;
    }

    private void startUploads() {
        String actionUpload = new LibraryUtil().getActionUpload();
        startService(new Intent(this, AppDataUploadService.class).setAction(actionUpload));
        startService(new Intent(this, ActivityLogUploadService.class).setAction(actionUpload));
        startService(new Intent(this, EffyImageUploadService.class).setAction(AppConstants.IMAGE_UPLOAD_SERVICE));
        startService(new Intent(this, TaskSyncService.class).setAction(actionUpload));
    }

    private void setUploadAlarms() {
        if (SettingsUtil.getSettingsMap().isOnline()) {
            long interval = SettingsUtil.getSettingsMap().getSendinginterval() * 1000L;
            getAlarmManager().setMultipleAlarm(getUploadAlarm(AppConstants.APP_DATA_SENDING_ALARM_ID, AppConstants.APP_DATA_SENDING_ALARM, AppDataUploadService.class, interval));
            getAlarmManager().setMultipleAlarm(getUploadAlarm(AppConstants.ACTIVITY_LOG_SENDING_ALARM_ID, AppConstants.ACTIVITY_LOG_SENDING_ALARM, ActivityLogUploadService.class, interval));
        }
        AlarmManagerData checkInAlarm = getBroadcastAlarm(AppConstants.APP_CHECKIN_ALARM_ID, AppConstants.APP_CHECKIN_ALARM,
                new Intent(getApplicationContext(), CheckInReceiver.class).setAction(AppConstants.ACTION_CHECKIN));
        checkInAlarm.setRepeatedTime(android.app.AlarmManager.INTERVAL_DAY);
        getAlarmManager().setMultipleAlarm(checkInAlarm);
    }

    private AlarmManagerData getUploadAlarm(int alarmId, String alarmName, Class<?> serviceClass, long interval) {
        Intent intent = new Intent(getApplicationContext(), serviceClass).setAction(new LibraryUtil().getActionUpload());
        AlarmManagerData alarmManagerData = new AlarmManagerData();
        alarmManagerData.setAlarmId(alarmId);
        alarmManagerData.setAlarmName(alarmName);
        alarmManagerData.setClsType("APP_SERVICE");
        alarmManagerData.setClassName(serviceClass.getName());
        alarmManagerData.setIntent(intent);
        alarmManagerData.setPendingIntent(PendingIntent.getService(getApplicationContext(), alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        alarmManagerData.setRepeatedTime(interval);
        return alarmManagerData;
    }

    private AlarmManagerData getBroadcastAlarm(int alarmId, String alarmName, Intent intent) {
        AlarmManagerData alarmManagerData = new AlarmManagerData();
        alarmManagerData.setAlarmId(alarmId);
        alarmManagerData.setAlarmName(alarmName);
        alarmManagerData.setClsType("APP_BROADCAST");
        alarmManagerData.setClassName(intent.getComponent().getClassName());
        alarmManagerData.setIntent(intent);
        alarmManagerData.setPendingIntent(PendingIntent.getBroadcast(getApplicationContext(), alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return alarmManagerData;
    }

    private void cancelUploadAlarms() {
        getAlarmManager().cancelAlarm(AppConstants.APP_DATA_SENDING_ALARM);
        getAlarmManager().cancelAlarm(AppConstants.ACTIVITY_LOG_SENDING_ALARM);
    }

    private void setCheckOutAlarm(boolean set) {
        if (set) {
            Calendar checkOut = Calendar.getInstance();
            checkOut.setTimeInMillis(AppPreferencesUtil.getInstance(this).getLong(AppConstants.SP_KEY_CHECK_OUT_TIME, System.currentTimeMillis()));
            AlarmManagerData alarmManagerData = getBroadcastAlarm(AppConstants.APP_CHECK_OUT_ALARM_ID, AppConstants.APP_CHECK_OUT_ALARM,
                    new Intent(getApplicationContext(), CheckOutBroadcastreceiver.class));
            alarmManagerData.setIs24Hours(true);
            alarmManagerData.setStartHour(checkOut.get(Calendar.HOUR_OF_DAY));
            alarmManagerData.setStartMin(checkOut.get(Calendar.MINUTE));
            getAlarmManager().setAlarmOnce(alarmManagerData);
        } else {
            getAlarmManager().cancelAlarm(AppConstants.APP_CHECK_OUT_ALARM);
        }
    }

    private void stopTaskSync() {
        if (taskSyncTimer != null) {
            taskSyncTimer.cancel();
            taskSyncTimer = null;
        }
    }

    private void loadSOSSettings() {
        sosService = false;
        sosMessage = "";
        List<Settings> settingsList = new SettingsDAO().getAllRecords();
        if (!settingsList.isEmpty()) {
            SettingCategoryPojo[] categories = new Gson().fromJson(settingsList.get(0).getSettings(), SettingCategoryPojo[].class);
            for (SettingCategoryPojo category : categories) {
                for (SettingMasterPojo settingMaster : category.getSettingMasterPojos()) {
                    String value = settingMaster.getSettingValuePojo() == null ? null : settingMaster.getSettingValuePojo().getSettingvalue();
                    if ("sosservice".equalsIgnoreCase(settingMaster.getSettingkey())) {
                        sosService = Boolean.parseBoolean(value);
                    } else if ("sosmessage".equalsIgnoreCase(settingMaster.getSettingkey())) {
                        sosMessage = value;
                    }
                }
            }
        }
    }

    private void sendSOS() {
        for (SOSDetails sosDetails : new SOSDetailsDAO().getAllRecords()) {
            startService(new SMSService.SMSIntentBuilder(getApplicationContext())
                    .setId(String.valueOf(sosDetails.getSosdetailsid()))
                    .setNumber(sosDetails.getSosphoneno())
                    .setMessage(sosMessage)
                    .setMessageType("SOS")
                    .build());
        }
    }

    private void notifyMessage(String message, String key) {
        try {
            Notification notification = appUtil.saveNotification(message, key);
            JsonObject notificationObject = appUtil.getNotificationObject(notification);
            String title = notificationObject.has("title") ? notificationObject.get("title").getAsString() : "";
            NotificationData notificationData = new NotificationData();
            notificationData.setIntent(new Intent(getApplicationContext(), NotificationActivity.class));
            notificationData.setClassName(NotificationActivity.class.getName());
            notificationData.setHeading(title.isEmpty() ? getString(R.string.app_name) : title);
            notificationData.setMessage(notificationObject.has("message") ? notificationObject.get("message").getAsString() : message);
            notificationData.setSmallIcon(R.drawable.ic_launcher);
            notificationData.setNotificationId(MESSAGE_NOTIFICATION_ID);
            NotificationUtil.getInstance(getApplicationContext()).createNotification(notificationData, true);
        } catch (Exception ex) {
            Logger.e(TAG, "notifyMessage:- " + ex.getMessage(), true);
        }
    }

    private android.app.Notification buildForegroundNotification() {
        NotificationData notificationData = new NotificationData();
        notificationData.setIntent(new Intent(getApplicationContext(), EffyActivity.class));
        notificationData.setClassName(EffyActivity.class.getName());
        notificationData.setTicker(getString(R.string.app_name));
        notificationData.setTittle(getString(R.string.app_name));
        notificationData.setSmallIcon(R.drawable.ic_launcher);
        notificationData.setNotificationId(AppConstants.APP_NOTIFICATION_ID);
        android.app.Notification notification = NotificationUtil.getInstance(getApplicationContext()).getNotification(notificationData, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            notification = android.app.Notification.Builder.recoverBuilder(this, notification).setChannelId(CHANNEL_ID).build();
        }
        return notification;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        sendBroadcast(new Intent(getApplicationContext(), RestartReceiver.class));
    }

    @Override
    protected void onLocationChanged(LocationData locationData) {
        try {
            EventBus.getDefault().postSticky(locationData);
            AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(this);
            preferences.setString(AppConstants.SP_KEY_LATITUDE_FIX, String.valueOf(locationData.getLatitude()));
            preferences.setString(AppConstants.SP_KEY_LONGITUDE_FIX, String.valueOf(locationData.getLongitude()));
            preferences.setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(locationData.getTime()));
            if ("gps".equals(locationData.getProvider())) {
                preferences.setString(AppConstants.SP_KEY_LATITUDE_GPS_FIX, String.valueOf(locationData.getLatitude()));
                preferences.setString(AppConstants.SP_KEY_LONGITUDE_GPS_FIX, String.valueOf(locationData.getLongitude()));
                preferences.setString(AppConstants.SP_KEY_TIME_GPS_FIX, String.valueOf(locationData.getTime()));
            }
            saveTrackData(getLocationProviderData(locationData), 1);
        } catch (Exception ex) {
            Logger.e(TAG, "onLocationChanged:- " + ex.getMessage(), true);
        }
    }

    @Override
    protected void onEmptyLocationChanged(LocationData locationData) {
        saveTrackData(appUtil.getEmptyLocationProviderData(), 1);
    }

    @Override
    protected void onGpsStatusChanged(GpsStatusData gpsStatusData) {
        this.gpsStatusData = gpsStatusData;
    }

    @Override
    protected void onGpsEnableDisable(boolean canAccess) {
        if (canAccess) {
            restartLocation();
        }
    }

    @Override
    protected void onNetworkEnableDisable(boolean canAccess) {
        if (canAccess) {
            restartLocation();
        }
    }

    @Override
    protected void resetLocationManager() {
        if (tracking) {
            requestLocation(false);
        }
    }

    @Override
    protected void onWakeUp() {
        if (tracking && !isLocationRunning()) {
            restartLocation();
        }
    }

    @Override
    protected void onShake(boolean isShakeChanged) {
        if (shakeOn && isShakeChanged && sosService && shakeBaseline) {
            sendSOS();
        }
        shakeBaseline = true;
    }

    @Override
    protected void onConnectivityDataStateChange(ConnectivityData connectivityData) {
    }

    @Override
    protected void onConnectivityDataChange() {
    }

    @Override
    protected void onBatteryLow() {
    }

    @Override
    protected void onBatteryStatusChange(BatteryData batteryData) {
    }

    @Override
    protected void onPowerConnected() {
    }

    @Override
    protected void onPowerDisconnected() {
    }

    @Override
    protected void onWifiEnableDisable(boolean canAccess) {
    }

    @Override
    protected void onWifiConnected(boolean canAccess) {
    }

    @Override
    protected void onMobileDataEnableDisable(boolean canAccess) {
    }

    @Override
    protected void onMobileDataConnected(boolean canAccess) {
    }

    @Override
    protected void onInternetConnected(boolean canAccess) {
    }

    @Override
    protected void onRoamingEnableDisable(boolean canAccess) {
    }

    @Override
    protected void inRoaming(boolean isRoaming) {
    }

    @Override
    protected void onLocationProviderEventChange() {
    }

    @Override
    protected void sensorChanged(SensorEvent event) {
    }

    @Override
    protected void accuracyChanged(Sensor sensor, int accuracyValue) {
    }
}
