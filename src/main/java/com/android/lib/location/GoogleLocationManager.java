/*
 * Wraps the fused location provider. A caller's request is stored and the Google API client
 * rebuilt, and when the client connects, onConnected configures the fused request and starts
 * updates. Each accepted update cancels and re-arms a repeating alarm whose broadcast targets
 * PassiveLocationBroadcastReceiver. sendEmptyLocation publishes a placeholder location when the
 * last fix is too old. Real and placeholder locations both go to the request's listener action and
 * to the EventBus. Timing and last-location state live in static fields shared through the
 * instance returned by getInstance.
 */
package com.android.lib.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.android.lib.actions.AbstractGoogleLocationManager;
import com.android.lib.actions.AbstractLocationListenerAction;
import com.android.lib.broadcastreceivers.PassiveLocationBroadcastReceiver;
import com.android.lib.data.LocationData;
import com.android.lib.pojo.AlarmManagerData;
import com.android.lib.pojo.LocationRequest;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import de.greenrobot.event.EventBus;

/**
 * Receives fused updates through LocationListener and connection callbacks through the overridden
 * onConnected and onConnectionFailed.
 */
public class GoogleLocationManager extends AbstractGoogleLocationManager implements LocationListener {
    private final static String TAG = "GoogleLocationManager";

    /**
     * Held statically so that both getInstance overloads return the same object after the first
     * call.
     */
    private static GoogleLocationManager googleLocationManager = null;
    private static Context mContext = null;
    /**
     * Last location published, real or placeholder; sendEmptyLocation reads it to judge whether a
     * fix is recent.
     */
    private static Location lastLocation = null;
    /**
     * Set when the alarm is armed and each time sendEmptyLocation runs its check; it limits that
     * check to once per getDelayTime.
     */
    private static long lastLocAlarmStartTime = 0;
    /**
     * Zero means no stale check is pending; each accepted real fix resets it to zero.
     */
    private static long lastEmptyLocTime = 0;
    /**
     * Time of the last accepted fix; stopLocationListener resets it to zero so the first fix after
     * a restart is not filtered out.
     */
    private static long prevLocTime = 0;
    private static int FATEST_INTERVAL = 30 * 1000; // 30 seconds
    /**
     * Cached statically, so every alarm reuses the same intent object.
     */
    private static Intent locationAlarmBroadcastIntent = null;

    private LocationRequest locationRequest;

    /**
     * Cached running flag; isLocationRunning overwrites it from the client's connection state
     * whenever a client is available.
     */
    private boolean isLocationRunning = false;

    public GoogleLocationManager(Context context) {
        mContext = context;
    }

    public GoogleLocationManager(Context context, SessionManager sessionManager) {
        super(context, sessionManager);
    }

    /**
     * Only the first call builds the instance, so later calls' sessionManager is ignored. The
     * context only fills mContext while it is still null, which covers this constructor path
     * because it does not assign mContext.
     */
    public static GoogleLocationManager getInstance(Context context, SessionManager sessionManager) {
        if (googleLocationManager == null) {
            googleLocationManager = new GoogleLocationManager(context, sessionManager);
        }
        if (mContext == null) {
            mContext = context;
        }
        return googleLocationManager;
    }

    public static GoogleLocationManager getInstance(Context context) {
        if (googleLocationManager == null) {
            googleLocationManager = new GoogleLocationManager(context);
        }
        if (mContext == null) {
            mContext = context;
        }
        return googleLocationManager;
    }

    @Override
    protected Context getContext() {
        // Returns the application context of the stored context, or the base class's
        // getApplicationContext when nothing was stored.
        return (mContext!=null?mContext.getApplicationContext():getApplicationContext());
    }

    /**
     * Stores the request and rebuilds the Google API client when the session is open.
     *
     * @param locationRequest
     */
    @Override
    protected synchronized void requestLocationListener(LocationRequest locationRequest) {
        try {
            // The request is stored even when the session is closed, so later getters read it
            // whenever the client does connect.
            setLocationRequest(locationRequest);
            if(isSessionOpen()) {
                if (isLocationRunning()) {
                    // Removes the old listener and disconnects the old client before a new client
                    // is built, so two clients do not deliver updates at once.
                    stopLocationListener();
                }
                // Updates start only later, when the connection arrives in onConnected, which
                // calls the no-argument overload below.
                buildGoogleApiClient();
            }
        } catch (Exception ex){
            Logger.e(TAG, "setLocationListenerRequest:- " + ex.getMessage(), true);
        }
    }

    /**
     * Configures the fused location request and starts receiving updates.
     */
    protected synchronized void requestLocationListener() {
        Location lastKnowLocation = null;
        try {
            // 102 = balanced power accuracy, 100 = high accuracy
            if (getLocationRequest().isNetworkMode()) {
                getGcmLocationRequest().setPriority(102);
            } else {
                getGcmLocationRequest().setPriority(100);
            }
            // Fetch time is the continuous time in continuous mode, else the minimum time. For
            // example, a fetch time of 60000 gives an interval of 60000 ms and a fastest interval
            // of 65000 ms.
            long fetchTime = Math.round(1L * getFetchTime());
            getGcmLocationRequest().setInterval(fetchTime);
            getGcmLocationRequest().setFastestInterval(5000L + fetchTime);
            getGcmLocationRequest().setSmallestDisplacement(getLocationRequest().getDisplacement());
            if (getGoogleApiClient() != null) {
                // The flag is set before the request, and the catch block clears it if the request
                // throws.
                isLocationRunning = true;
                LocationServices.FusedLocationApi.requestLocationUpdates(getGoogleApiClient(), getGcmLocationRequest(), this);
                // The cached fix is passed through the age and accuracy filter; if it survives, it
                // is handled like a live update and still meets the fetch-time gate in
                // onLocationChanged.
                lastKnowLocation = getLastKnowLocation();
                if(lastKnowLocation != null) {
                    lastKnowLocation = checkLocationOlderNewer(lastKnowLocation);
                }
                if(lastKnowLocation != null) {
                    onLocationChanged(lastKnowLocation);
                }
            }
            // The alarm is armed only when it is not already set, and this runs even when no
            // client exists, so placeholder checks still happen.
            if (!getAlarmManager().isAlarmSet("LOCATION_ALARM")) {
                setLocationAlarm();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "requestLocationListener:- " + ex.getMessage(), true);
            isLocationRunning = false;
        }
    }

    /**
     * Listener call back method
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            // Example with a fetch time of 60000: after an accepted fix at t=100000, an update at
            // t=130000 gives a difference of 30000 and is dropped, while one at t=160000 is
            // accepted. With prevLocTime at zero, the first fix always passes.
            long diffInTime = location.getTime() - prevLocTime;
            if (diffInTime >= getFetchTime()) {// Ignore updates arriving faster than the fetch time
                prevLocTime = location.getTime();
                // Cancelling here and re-arming at the end restarts the alarm period from this
                // fix, so the placeholder check fires only after a gap with no accepted fix.
                cancelLocationAlarm();
                lastEmptyLocTime = 0;
                setLastLocation(location);
                LocationData locationData = new LocationData(location);
                locationData.setEmpty(false);
                if (getAbstractLocationListenerAction() != null) {
                    // The listener callback and the EventBus post receive the same LocationData
                    // instance.
                    getAbstractLocationListenerAction().onLocationChange(locationData);
                }
                EventBus.getDefault().post(locationData);
                setLocationAlarm();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onLocationChanged:- " + ex.getMessage(), true);
        }
    }

    /**
     * Returns the last know Location
     *
     * @return
     */
    public Location getLastKnowLocation() {
        Location location = null;
        try {
            // Any exception, such as one from a client that is not connected, is logged and null
            // is returned.
            location = LocationServices.FusedLocationApi.getLastLocation(getGoogleApiClient());
        } catch (Exception ex) {
            Logger.e(TAG, "getLastKnowLocation:- " + ex.getMessage(), true);
        }
        return location;
    }

    /**
     * Method which sends empty location through EventBus and callback interface.
     */
    public synchronized void sendEmptyLocation() {
        try {
            long now = System.currentTimeMillis();
            long delayTime = getDelayTime();
            // Runs only when at least delayTime has passed since the alarm was armed or since the
            // previous check. For example, with a delay of 60000, a call 40 seconds after arming
            // does nothing.
            long time = now - lastLocAlarmStartTime;
            if (time >= delayTime) {
                lastLocAlarmStartTime = now;
                Location tempLoc = getLastLocation();
                boolean sendEmptyLoc = true;
                // Measured against now: a last location younger than delayTime counts as recent,
                // so no placeholder is sent and the stale marker is cleared.
                if (checkLocationOlderNewer(tempLoc, now, delayTime)) {
                    lastEmptyLocTime = 0;
                    sendEmptyLoc = false;
                } else {
                    // The first stale check records its time and sends at once. Later stale checks
                    // send only when delayTime has passed since the previous stale check, and each
                    // one moves the marker forward.
                    if (lastEmptyLocTime == 0) {
                        lastEmptyLocTime = now;
                        sendEmptyLoc = true;
                    } else {
                        sendEmptyLoc = (now - lastEmptyLocTime >= getDelayTime() ? true : false);
                        lastEmptyLocTime = now;
                    }
                }
                if (sendEmptyLoc) {
                    tempLoc = getEmptyLocation();
                    // Shift the empty location's time forward by 1 second.
                    tempLoc.setTime(tempLoc.getTime() + 1000);
                    LocationData locationData = new LocationData(tempLoc);
                    locationData.setEmpty(true);
                    if (getAbstractLocationListenerAction() != null) {
                        getAbstractLocationListenerAction().onLocationChange(locationData);
                    }
                    EventBus.getDefault().post(locationData);
                }
                // Stores the placeholder when one was sent; otherwise it re-stores the unchanged
                // last location.
                setLastLocation(tempLoc);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "sendEmptyLocation:- " + ex.getMessage(), true);
        }
    }

    /**
     * Method which returns the empty coordinates.
     *
     * @return
     */
    public Location getEmptyLocation() {
        // The provider passed here is replaced by setProvider below. Consumers see the difference
        // through LocationData's empty flag, not through these fields.
        Location emptyLocation = new Location("EMPTY_PROVIDER");
        emptyLocation.setTime(System.currentTimeMillis());
        emptyLocation.setAccuracy(0.0F);
        emptyLocation.setAltitude(0.0);
        emptyLocation.setBearing(0.0F);
        emptyLocation.setLatitude(0.0);
        emptyLocation.setLongitude(0.0);
        emptyLocation.setProvider("NOT AVAILABLE");
        emptyLocation.setSpeed(0.0F);
        return emptyLocation;
    }

    /**
     * Creates the LOCATION ALARM for receiving empty locations when there is no updates coming.
     */
    protected synchronized void setLocationAlarm() {
        try {
            AlarmManagerData alarmManagerData = new AlarmManagerData();
            // Id 0 is also the PendingIntent request code. With FLAG_UPDATE_CURRENT, each arming
            // yields the same PendingIntent identity, updated in place, for this intent.
            alarmManagerData.setAlarmId(0);
            alarmManagerData.setAlarmName("LOCATION_ALARM");
            alarmManagerData.setClsType("APP_BROADCAST");
            alarmManagerData.setClassName(PassiveLocationBroadcastReceiver.class.getName());
            alarmManagerData.setIntent(getLocationAlarmBroadcastReceiver());
            alarmManagerData.setPendingIntent(getLocationAlarmPendingIntent(alarmManagerData.getAlarmId()));
            // The alarm period comes from getDelayTimeForEmptyLocation, which can differ from the
            // getDelayTime throttle used in sendEmptyLocation.
            alarmManagerData.setRepeatedTime(getDelayTimeForEmptyLocation());
            getAlarmManager().setMultipleAlarm(alarmManagerData);
            // sendEmptyLocation measures its throttle from this moment.
            lastLocAlarmStartTime = System.currentTimeMillis();
        } catch (Exception ex) {
            Logger.e(TAG, "setLocationAlarm:- " + ex.toString(), true);
        }
    }

    /**
     * Method returns broadcast intent.
     *
     * @return
     */
    protected Intent getLocationAlarmBroadcastReceiver() {
        if (locationAlarmBroadcastIntent == null) {
            // Built once with an explicit component and action, then reused for every
            // PendingIntent.
            locationAlarmBroadcastIntent = new Intent(getContext(), PassiveLocationBroadcastReceiver.class).setAction("TRIGGER_LOCATION_CHECK_ACTION");
        }
        return locationAlarmBroadcastIntent;
    }

    /**
     * Method which returns pending intent.
     *
     * @param alarmReqCode
     * @return
     */
    protected PendingIntent getLocationAlarmPendingIntent(int alarmReqCode) {
        return PendingIntent.getBroadcast(getContext(), alarmReqCode, getLocationAlarmBroadcastReceiver(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Method which stops the continuous updates from location provider.
     */
    public synchronized void stopLocationListener() {
        try {
            // The alarm is cancelled whether or not updates are running. Updates are removed, and
            // the client disconnected, only when the client reports it is running.
            if (getAlarmManager().isAlarmSet("LOCATION_ALARM")) {
                cancelLocationAlarm();
            }
            if (isLocationRunning()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(getGoogleApiClient(), this);
                googleAPIClientDisconnect();
                isLocationRunning = false;
                prevLocTime = 0;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "stopLocationListener:- " + ex.getMessage(), true);
        }
    }

    /**
     * Method which cancels the LOCATION ALARM.
     */
    protected synchronized void cancelLocationAlarm() {
        try {
            getAlarmManager().cancelAlarm("LOCATION_ALARM");
        } catch (Exception ex) {
            Logger.e(TAG, "cancelLocationAlarm:- " + ex.toString(), true);
        }
    }

    /**
     * Method which returns the best location based on older and newer algorithm
     *
     * @param location
     * @return
     */
    public Location checkLocationOlderNewer(Location location) {
        try {
            if (location != null) {
                // The age threshold is 120000 ms: younger counts as newer, older as older, and a
                // fix exactly 120000 ms old is neither.
                float latestAccuracy = location.getAccuracy();
                long latestTime = location.getTime();
                boolean isSignificantlyNewer = System.currentTimeMillis() - latestTime < 120000L ? true : false;
                boolean isSignificantlyOlder = System.currentTimeMillis() - latestTime > 120000L ? true : false;

                // An older fix whose accuracy value is below the stored best accuracy is
                // discarded, and null is returned.
                if (isSignificantlyOlder && latestAccuracy < getLocationRequest().getBestAccuracy()) {
                    location = null;
                } else if (isSignificantlyNewer && getLocationRequest().getBestAccuracy() == Float.MAX_VALUE) {
                    if (latestTime < getLocationRequest().getBestTime()) {
                        getLocationRequest().setBestAccuracy(latestAccuracy);
                        getLocationRequest().setBestTime(latestTime);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "checkLocationOlderNewer:- " + ex.toString(), true);
        }
        return location;
    }

    /**
     * Method which checks whether the location lies within the give timeInterval.
     *
     * @param location
     * @param timeInterval
     * @return
     */
    public synchronized boolean checkLocationOlderNewer(Location location, long timeInterval) {
        // Returns true when the location is younger than timeInterval by the current clock; null
        // gives false.
        boolean isLocationOlderNewer = false;
        try {
            if (location != null) {
                long latestTime = location.getTime();
                long diffInTime = System.currentTimeMillis() - latestTime;
                if (diffInTime < timeInterval) {
                    isLocationOlderNewer = true;
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "checkLocationOlderNewer !", true);
        }
        return isLocationOlderNewer;
    }

    /**
     * Method which checks whether the location lies within the give timeInterval, measured from the given start time.
     *
     * @param location
     * @param startTime
     * @param timeInterval
     * @return
     */
    public synchronized boolean checkLocationOlderNewer(Location location, long startTime, long timeInterval) {
        // Like the two-argument form, but the age is measured from startTime. For example,
        // startTime 100000, fix time 50000 and interval 60000 give a difference of 50000, so the
        // result is true.
        boolean isLocationOlderNewer = false;
        try {
            if (location != null) {
                long latestTime = location.getTime();
                long diffInTime = startTime - latestTime;
                if (diffInTime < timeInterval) {
                    isLocationOlderNewer = true;
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "checkLocationOlderNewer:- " + ex.getMessage(), true);
        }
        return isLocationOlderNewer;
    }

    /**
     * Check if two providers are the same.
     *
     * @param provider1
     * @param provider2
     * @return true if both the provider are same else false.
     */
    public boolean isSameProvider(String provider1, String provider2) {
        // Null-safe comparison: two nulls count as the same provider, and one null never matches a
        // non-null provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    private LocationRequest getLocationRequest() {
        // Created lazily, so the getters and callbacks have a request object even before
        // requestLocationListener supplies one.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
        }
        return locationRequest;
    }

    private void setLocationRequest(LocationRequest request) {
        locationRequest = request;
    }

    private AbstractLocationListenerAction getAbstractLocationListenerAction() {
        return getLocationRequest().getAbstractLocationListenerAction();
    }

    public boolean isLocationRunning() {
        // Refreshed from the live client when one is available; otherwise the last cached value is
        // returned.
        if (isGoogleApiClientAvailable()) {
            isLocationRunning = getGoogleApiClient().isConnected();
        }
        return isLocationRunning;
    }

    private long getFetchTime() {
        return (getLocationRequest().isContinuousMode() ? getLocationRequest().getContinuousTime() : getLocationRequest().getMinTime());
    }

    private long getDelayTimeForEmptyLocation() {
        long delay = 0;
        // An explicit alarm time takes precedence. Otherwise continuous mode uses 30000, and a
        // minimum time of 180000 or more adds 20 percent. For example, 300000 gives 300000 + 60000
        // = 360000, while 60000 stays 60000.
        if (getLocationRequest().getLocAlarmTime() != 0) {
            delay = getLocationRequest().getLocAlarmTime();
        } else {
            if (getLocationRequest().isContinuousMode()) {
                delay = 30 * 1000;
            } else {
                if (getLocationRequest().getMinTime() >= 3 * 60 * 1000) {
                    // intValue truncates any fractional milliseconds.
                    int twentyPercent = Double.valueOf(getLocationRequest().getMinTime() * 0.2).intValue();
                    delay = getLocationRequest().getMinTime() + twentyPercent;
                } else {
                    delay = getLocationRequest().getMinTime();
                }
            }
        }
        return delay;
    }

    private long getDelayTime() {
        long delay = 60 * 1000;
        // The throttle follows the same precedence, except that a minimum time of exactly 30000
        // maps to 60000 and other minimum times are used unchanged. For example, 300000 stays
        // 300000, while the alarm above repeats at 360000.
        if (getLocationRequest().getLocAlarmTime() != 0) {
            delay = getLocationRequest().getLocAlarmTime();
        } else {
            if (getLocationRequest().isContinuousMode()) {
                delay = 30 * 1000;
            } else {
                if (getLocationRequest().getMinTime() == 30 * 1000) {
                    delay = 60 * 1000;
                } else {
                    delay = getLocationRequest().getMinTime();
                }
            }
        }
        return delay;
    }

    private void setLastLocation(Location location) {
        lastLocation = location;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The listener is told about the connection before updates are requested, so it can act
        // before the first location arrives.
        try {
            Logger.d(TAG, "GoogleApiClient connected !", false);
            if(getAbstractLocationListenerAction() != null){
                getAbstractLocationListenerAction().googleClientConnected();
            }
            requestLocationListener();
        } catch (Exception ex) {
            Logger.e(TAG, "onConnected:- " + ex.getMessage(), true);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Only failures that have a resolution are reported to the listener.
            if (connectionResult.hasResolution()) {
                Logger.w(TAG, "GoogleApiClient connection failed !", false);
                if(getAbstractLocationListenerAction() != null){
                    getAbstractLocationListenerAction().googleClientConnectionFailed();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onConnectionFailed:- " + ex.getMessage(), true);
        }
    }
}
