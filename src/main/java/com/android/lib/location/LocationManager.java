/*
 * Wraps the Android system location service in a process-wide singleton that registers for GPS
 * and, optionally, network updates. It forwards each accepted fix as LocationData to the request's
 * listener action and to EventBus, and sends placeholder "empty" locations when no fresh fix
 * arrives. Requests enter through requestLocationListener(LocationRequest), which proceeds only
 * while the session is open and first stops any running listener. The fetch time decides the mode.
 * Below 28000 ms, every fix spaced at least that far apart is delivered, and a repeating timer
 * emits empty locations. At 28000 ms or more, two fixes are collected, the second is delivered,
 * updates are removed, and a re-request is scheduled. A one-shot timer sends an empty location if
 * the pair does not arrive in time. Context, system manager, last location and timing stamps are
 * static and shared by all instances. Timer callbacks run through a Handler created on the thread
 * that started the timer.
 */
package com.android.lib.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.android.lib.actions.AbstractLocationListenerAction;
import com.android.lib.actions.AbstractLocationManager;
import com.android.lib.broadcastreceivers.PassiveLocationBroadcastReceiver;
import com.android.lib.data.GpsStatusData;
import com.android.lib.data.LocationData;
import com.android.lib.pojo.AlarmManagerData;
import com.android.lib.pojo.LocationRequest;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LocationManager class to notify the change of location from the underlying 
 * {@link android.location.LocationManager} system, events are posted either to
 * {@link de.greenrobot.event.EventBus} or called to {@link AbstractLocationListenerAction} 
 * 
 * <p>
 * To use this class, a valid {@link SessionManager} class
 * instance must be available to start or stop the session, if session is 
 * not open the {@link LocationManager} will not start updating the location  
 */

public class LocationManager extends AbstractLocationManager implements LocationListener, GpsStatus.Listener {

	private static final String TAG = "LocationManager";
	
	/**
	 * Provider names are matched against getAllProviders and passed to requestLocationUpdates;
	 * CRITERIA_MODE is recognised only by getLastKnowLocation.
	 */
	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "network";
	public static final String CRITERIA_MODE = "criteria";
	
	/**
	 * These static fields are shared by every instance, including one built directly with a public
	 * constructor instead of through getInstance.
	 */
	private static Context mContext;
	private static LocationManager locationManager = null;
	private static android.location.LocationManager locManager = null;
	private static Intent locationAlarmBroadcastIntent = null;
	private static boolean isLocationRunning = false;
	/**
	 * Per-instance request; getLocationRequest replaces null with a default LocationRequest, so
	 * readers never see null.
	 */
	private LocationRequest locationRequest;
	private TimerTask locationTask;
	
	/**
	 * lastLocAlarmStartTime marks when sendEmptyLocation last passed its elapsed check or when the
	 * alarm was set. A lastEmptyLocTime of 0 means no empty location has been sent since the last
	 * real fix. prevLocTime is the time of the last fix delivered in short mode, and is reset to 0
	 * on stop so the next fix always passes.
	 */
	private static Location lastLocation = null;
	private static long lastLocAlarmStartTime = 0;
	private static long lastEmptyLocTime = 0;
	private static long prevLocTime = 0;
	/**
	 * timer repeats empty-location checks in short mode, emptyTimer is the one-shot wait in long
	 * mode, and nextTimer is the one-shot re-request; each is replaced by a new Timer, because a
	 * cancelled java.util.Timer cannot be rescheduled.
	 */
	Timer timer, emptyTimer, nextTimer = null;
	public LocationManager(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * Unlike the other constructor, this does not set mContext; getInstance fills it in
	 * afterwards.
	 */
	public LocationManager(Context context, SessionManager sessionManager) {
		super(context, sessionManager);
	}

	/**
	 * Creates the singleton only on the first call, so the sessionManager passed later is ignored;
	 * mContext and locManager are still filled in if they are null.
	 */
	public static LocationManager getInstance(Context context, SessionManager sessionManager) {
		if (locationManager == null) {
			locationManager = new LocationManager(context, sessionManager);
		}
		if(mContext == null){
			mContext = context;
		}
		if(locManager == null){
			locManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}
	
	/**
	 * Whichever getInstance overload runs first decides which constructor builds the singleton.
	 */
	public static LocationManager getInstance(Context context) {
		if (locationManager == null) {
			locationManager = new LocationManager(context);
		}
		if(mContext == null){
			mContext = context;
		}
		if(locManager == null){
			locManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

	/**
	 * Needs mContext to be non-null, set either by the one-argument constructor or by getInstance.
	 */
	@Override
	protected Context getContext() {
		return mContext.getApplicationContext();
	}
	
	@Override
	public android.location.LocationManager getSystemLocationManager() {
		if(locManager == null){
			locManager = (android.location.LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		}
		return locManager;
	}
	
	@Override
	protected synchronized void setGpsStatusListener() {
		try{
			getSystemLocationManager().addGpsStatusListener(this);
		 } catch(Exception ex){
			 Logger.e(TAG, "setGpsStatusListener:- "+ex.toString(), true);
		 }
	}
	
	@Override
	protected synchronized void requestLocationListener(LocationRequest locationRequest) {
		try {
			setLocationRequest(locationRequest);
			if(isSessionOpen()){

				// Stopping first removes the old updates and timers before new ones are registered
				// on the same listener.
				if (isLocationRunning()) {
					stopLocationListener();
				}
				requestLocationListener();
				if(getLocationRequest().isGpsStatusListener()){
					setGpsStatusListener();
				}
				
			} else {
				Logger.w(TAG, "Session is closed !", true);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "setLocationListenerRequest:- "+ex.getMessage(), true);
		}
	}
	
	/**
	 * Resets locationDataAdded so long mode accepts a new pair. System updates use the continuous
	 * time as their interval, while getFetchTime picks the timer mode. Example: non-continuous,
	 * minTime 30000 gives fetch time 28000, which starts the one-shot empty timer with a waiting
	 * time of 10000 ms.
	 */
	protected synchronized void requestLocationListener() {
		locationDataAdded = false;
		Location location = null;
		try{
			List<String> providers = getSystemLocationManager().getAllProviders();
			long fetchTime = getLocationFetchTime();
			// GPS is registered only when the device lists it, it is enabled and criteria mode is
			// off.
			if(providers.contains(GPS_PROVIDER) && getProviderEnableDisable(GPS_PROVIDER) && !getCriteriaMode()){
				getSystemLocationManager().requestLocationUpdates(GPS_PROVIDER, fetchTime, 0, this);
				if(getLocationRequest().isGpsStatusListener()){
					setGpsStatusListener();
				}
				if(getFetchTime() < 28000){
					startLocationTimer();
				} else if(getFetchTime() == 28000){
					startEmptyLocationTimer();
				} else {
					startEmptyLocationTimer();
				}
				// The GPS cached fix seeds delivery; a registered network provider below
				// overwrites it with its own.
				location = getLastKnowLocation(GPS_PROVIDER, false);
				isLocationRunning = true;
			}
			if(getNetworkMode() && !getCriteriaMode() && providers.contains(NETWORK_PROVIDER) && getProviderEnableDisable(NETWORK_PROVIDER)){
				getSystemLocationManager().requestLocationUpdates(NETWORK_PROVIDER, fetchTime, 0, this);
				location = getLastKnowLocation(NETWORK_PROVIDER, false);
				isLocationRunning = true;
			}
			
			// Criteria mode registers no updates and leaves isLocationRunning unchanged; it only
			// reads the last known fix of the best enabled provider.
			if(getCriteriaMode()){
				String criteriaProvider = getSystemLocationManager().getBestProvider(createFineCriteria(), true);
				if (criteriaProvider != null) {
					location = getSystemLocationManager().getLastKnownLocation(criteriaProvider);
				}
			} 

			// The cached fix is filtered for staleness, then passed through onLocationChanged so
			// it follows the same spacing and pairing rules as live fixes.
			if (location != null) {
				location = checkLocationOlderNewer(location);
			}
			if (location != null) {
				onLocationChanged(location);
			}
			// If GPS already started the short timer, startLocationTimer cancels it and starts a
			// new one.
			if(!getAlarmManager().isAlarmSet("LOCATION_ALARM") && getFetchTime() < 28000) {
				startLocationTimer();
			}
		} catch(Exception ex){
			Logger.e(TAG, "setLocationListenerRequest:- "+ex.getMessage(), true);
		}
	}

	/**
	 * One-shot after getWaitingTime. If it fires before a pair arrives, it schedules the
	 * re-request after the fetch time, sends an empty location, and unregisters updates;
	 * exceptions are swallowed.
	 */
	private void startEmptyLocationTimer() {
		if(emptyTimer != null){ 
			cancelEmptyLocationTimer();
		}
		emptyTimer = new Timer();
		emptyTimer.schedule(new TimerTask()
		{
			Handler handler = new Handler();
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{

						try {
							cancelEmptyLocationTimer();
							cancelNextLocationTimer();
							startNextLocationTimer();
							sendHighEmptyLocation();
							stopNextLocationListener();
						} catch(Exception ex) { }
					}
				});
			}
		}, getWaitingTime());
	}
	
	/**
	 * Becomes true once a pair is delivered in long mode, so further fixes are ignored until
	 * requestLocationListener resets it; locationArr buffers the fixes of the current pair.
	 */
	private boolean locationDataAdded;
	private ArrayList<Location> locationArr = new ArrayList<Location>();
	@Override
	public void onLocationChanged(Location location) {
		try {
			if (getFetchTime() < 28000){ 
				long timeDiff = location.getTime() - prevLocTime;
				if (timeDiff >= getFetchTime()) {
					prevLocTime = location.getTime();
					 cancelLocationTimer();
					 // Zero makes the next empty location count as the first since a real fix.
					 lastEmptyLocTime = 0;
					setLastLocation(location);
					LocationData data = new LocationData(location);
					data.setEmpty(false);
					if (getAbstractLocationListenerAction() != null) {
						getAbstractLocationListenerAction().onLocationChange(data);
					}
					EventBus.getDefault().post(data);
					startLocationTimer();

				}
			} else if(!locationDataAdded){
				locationArr.add(location);

				// two fixes are collected before one is delivered
				if(locationArr!=null && locationArr.size()==2){
					// Only the second fix is delivered; updates are removed and a re-request is
					// scheduled after the fetch time, so each cycle yields at most one real fix.
					locationDataAdded = true;
					cancelEmptyLocationTimer();
					cancelNextLocationTimer();
					startNextLocationTimer();
					stopNextLocationListener();
					setLastLocation(location);
					LocationData data = new LocationData(location);
					data.setEmpty(false);
					locationArr.clear();
					if (getAbstractLocationListenerAction() != null) {
						getAbstractLocationListenerAction().onLocationChange(data);
					}
					EventBus.getDefault().post(data);
				} else if(getFetchTime() >= 120000){

					if(locationArr!=null && locationArr.size()==1){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								requestLocationListener();
							}
						}, 1000);
					}
				}
			}
		} catch(Exception ex) {
			Logger.e(TAG, "onLocationChanged:- "+ex.getMessage(), true);
		}

	}
	
	/**
	 * The cancel helpers leave the field pointing at the cancelled Timer; the start methods
	 * replace it.
	 */
	private void cancelLocationTimer(){
		if(timer != null){
			timer.cancel();
		}
	}
	
	private void cancelNextLocationTimer(){
		if(nextTimer != null){
			nextTimer.cancel();
		}
	}
	
	private void cancelEmptyLocationTimer(){
		if(emptyTimer != null){
			emptyTimer.cancel();
		}
	}
	
	/**
	 * First run is immediate (delay 0), then repeats every getDelayTimeForEmptyLocation ms.
	 * sendEmptyLocation itself restarts this timer, and its elapsed-time check decides whether
	 * anything is sent.
	 */
	private void startLocationTimer() {
		if(timer != null){
			cancelLocationTimer();
		}
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			Handler handler = new Handler();
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						
						try {
							
							sendEmptyLocation();
						} catch(Exception ex) { }
					}
				});
			}
		}, 0, getDelayTimeForEmptyLocation());
	}
	
	/**
	 * One-shot after the fetch time; it calls the no-argument requestLocationListener, so the
	 * session check and the stopLocationListener step are not repeated.
	 */
	private void startNextLocationTimer(){
		if(nextTimer != null){
			cancelNextLocationTimer();
		}
		nextTimer = new Timer();
		nextTimer.schedule(new TimerTask()
		{
			Handler handler = new Handler();
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{

						try {
							requestLocationListener();
						} catch(Exception ex) { }
					}
				});
			}
		}, getFetchTime());
	}
	
	/**
	 * The threshold is the empty-location delay minus 2000 ms. Example: non-continuous minTime
	 * 60000 gives a delay of 90000 and a threshold of 88000. The method acts only when 88000 ms
	 * have passed since lastLocAlarmStartTime, and sends an empty location only if the last
	 * location is at least 88000 ms old.
	 */
	public synchronized void sendEmptyLocation() {
		try{
			cancelLocationTimer();
		
			long curTime = System.currentTimeMillis();
			long timeDiff = (getDelayTimeForEmptyLocation()-2000);
			
			long emptyTimeDiff = curTime - lastLocAlarmStartTime;
			if (emptyTimeDiff >= timeDiff) {
				lastLocAlarmStartTime = curTime;
				Location location = getLastLocation();
				// A recent last location suppresses the empty location and clears
				// lastEmptyLocTime.
				boolean LocOlderNewer = checkLocationOlderNewer(location, curTime, timeDiff);

				boolean sendEmptyLocation = false;

				if (!LocOlderNewer) {

					if (lastEmptyLocTime == 0) {
						// initial case
						sendEmptyLocation = true;
						lastEmptyLocTime = curTime;
					} else {
						// After the first, another empty location needs the threshold to have
						// passed since the previous one; the stamp is updated whether or not one
						// is sent.
						long emptylocTimeDiff = curTime - lastEmptyLocTime;
						if (emptylocTimeDiff >= timeDiff) {
							sendEmptyLocation = true;
						}
						lastEmptyLocTime = curTime;
					}

				} else {
					lastEmptyLocTime = 0;
				}

				if (sendEmptyLocation) {
					location = getEmptyLocation();
					long time = location.getTime();
					// The empty location is dated 1000 ms after its creation time.
					time+=1000;
					location.setTime(time);
					LocationData data = new LocationData(location);
					data.setEmpty(true);
					Logger.d(TAG, "Empty Loc:- "+data.getProvider()+", "+new Date(data.getTime()), false);
					
					if (getAbstractLocationListenerAction() != null) {
						getAbstractLocationListenerAction().onLocationChange(data);
					}
					EventBus.getDefault().post(data);
				}
				// When an empty location was sent, it becomes the last location, so the next
				// staleness check measures from its advanced time.
				setLastLocation(location);
			}
			
			startLocationTimer();
		} catch(Exception ex){
			Logger.e(TAG, "sendEmptyLocation:- "+ex.getMessage(), true);
		}
	}
	
	/**
	 * Sends an empty location unconditionally. Clearing locationArr discards a half-collected
	 * pair, so the next cycle starts counting from zero.
	 */
	public synchronized void sendHighEmptyLocation() {
		try{
			locationArr.clear();
			cancelEmptyLocationTimer();
			getLastLocation();
			Location location = getEmptyLocation();
			long time = location.getTime();
			time+=1000;
			location.setTime(time);
			LocationData data = new LocationData(location);
			data.setEmpty(true);
			Logger.d(TAG, "Empty Loc:- "+data.getProvider()+", "+new Date(data.getTime()), false);
			System.out.println("Empty Loc:- "+data.getProvider()+", "+new Date(data.getTime()));
			if (getAbstractLocationListenerAction() != null) {
				getAbstractLocationListenerAction().onLocationChange(data);
			}
			EventBus.getDefault().post(data);
			setLastLocation(location);
		} catch(Exception ex){
			Logger.e(TAG, "sendEmptyLocation:- "+ex.getMessage(), true);
		}
	}
	
	/**
	 * Builds a placeholder with zero coordinates; the provider set in the constructor is replaced
	 * by "NOT AVAILABLE". Receivers tell it apart through LocationData's empty flag, which the
	 * senders set.
	 */
	public Location getEmptyLocation(){
		Location location = new Location("EMPTY_PROVIDER");
		location.setTime(System.currentTimeMillis());
		location.setAccuracy(0);
		location.setAltitude(0.0);
		location.setBearing(0);
		location.setLatitude(0.0);
		location.setLongitude(0.0);
		location.setProvider("NOT AVAILABLE");
		location.setSpeed(0);
		return location;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			try {
				// Count the visible satellites and those used in the fix
				GpsStatus status = getSystemLocationManager().getGpsStatus(null);
				Iterable<GpsSatellite> satellites = status.getSatellites();
				Iterator<GpsSatellite> satList = satellites.iterator();
				int i = 0, j = 0;
				while (satList.hasNext()) {
					GpsSatellite satellite = satList.next();
					i++;
					if (satellite.usedInFix()) {
						j++;
					}
					GpsStatusData gpsStatusData = new GpsStatusData(i, j);
					if (getAbstractLocationListenerAction() != null) {
						getAbstractLocationListenerAction().onGpsStatusChange(gpsStatusData);
					}
					EventBus.getDefault().post(gpsStatusData);
				}
			} catch(Exception ex){
				Logger.e(TAG, "onGpsStatusChanged:- "+ex.getMessage(), true);
			}
			break;
		}
	}

	/**
	 * Only the gps and network names are checked; any other name, or an exception, yields false.
	 */
	public boolean getProviderEnableDisable(String provider) {
		boolean isProviderEnableDisable = false;

		try {
			if (provider.equals(GPS_PROVIDER)) {
				isProviderEnableDisable = getSystemLocationManager().isProviderEnabled(GPS_PROVIDER);
			} else if (provider.equals(NETWORK_PROVIDER)) {
				isProviderEnableDisable = getSystemLocationManager().isProviderEnabled(NETWORK_PROVIDER);
			}
		} catch(Exception ex){
			Logger.e(TAG, "getProviderEnableDisable:- "+ex.toString(), true);
		}
		return isProviderEnableDisable;
	}

	@Override
	protected synchronized Criteria createFineCriteria() {
		Criteria criteria = new Criteria();
		try{
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setHorizontalAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(true);
			criteria.setBearingRequired(true);
			criteria.setSpeedRequired(true);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
		} catch (Exception ex) {
			Logger.e(TAG, "createFineCriteria:- "+ex.toString(), true);
		}

		return criteria;
	}

	@Override
	protected synchronized void setLocationAlarm() {
		try {
			AlarmManagerData alarmData = new AlarmManagerData();

			alarmData.setAlarmId(0); // alarmId
			alarmData.setAlarmName("LOCATION_ALARM"); // alarm name
			alarmData.setClsType("APP_BROADCAST");
			alarmData.setClassName(PassiveLocationBroadcastReceiver.class.getName());
			alarmData.setIntent(getLocationAlarmBroadcastReceiver());
			alarmData.setPendingIntent(getLocationAlarmPendingIntent(alarmData.getAlarmId()));

			long delayTime = getDelayTimeForEmptyLocation();
			alarmData.setRepeatedTime(delayTime);

			getAlarmManager().setMultipleAlarm(alarmData);
			lastLocAlarmStartTime = System.currentTimeMillis();
		} catch(Exception ex){
			Logger.e(TAG, "setLocationAlarm:- "+ex.toString(), true);
		}

	}

	/**
	 * Built once and cached statically, so every alarm uses the same intent and action.
	 */
	protected Intent getLocationAlarmBroadcastReceiver() {
		if (locationAlarmBroadcastIntent == null) {
			locationAlarmBroadcastIntent = new Intent(getContext(), PassiveLocationBroadcastReceiver.class)
					.setAction("TRIGGER_LOCATION_CHECK_ACTION");
		}
		return locationAlarmBroadcastIntent;
	}

	/**
	 * With FLAG_UPDATE_CURRENT, an existing PendingIntent for the same request code and intent is
	 * reused with its extras updated.
	 */
	protected PendingIntent getLocationAlarmPendingIntent(int alarmId) {
		return PendingIntent.getBroadcast(getContext(), alarmId, getLocationAlarmBroadcastReceiver(),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected synchronized void cancelLocationAlarm() {
		try {
			getAlarmManager().cancelAlarm("LOCATION_ALARM");
		}  catch(Exception ex){
			Logger.e(TAG, "cancelLocationAlarm:- "+ex.toString(), true);
		}

	}

	@Override
	public synchronized void stopLocationListener() {
		try{
			if(timer!=null){
				cancelLocationTimer();
			}
			if(nextTimer!=null){
				cancelNextLocationTimer();
			}
			if(emptyTimer!=null){
				cancelEmptyLocationTimer();
			}
			if (getAlarmManager().isAlarmSet("LOCATION_ALARM")) {
				if(locationTask!=null){
					cancelLocationTimer();
				}
			}

			if (isLocationRunning()) {
				if(getLocationRequest().isGpsStatusListener())
					getSystemLocationManager().removeGpsStatusListener(this);
				getSystemLocationManager().removeUpdates(this);
				isLocationRunning = false;

				prevLocTime = 0;
			}
		} catch(Exception ex){
			Logger.e(TAG, "stopLocationListener:- "+ex.getMessage(), true);
		}
	}
	
	/**
	 * Removes updates but leaves isLocationRunning true and the timers alive, so the scheduled
	 * re-request can register again, and a later stopLocationListener still runs removeUpdates.
	 */
	public synchronized void stopNextLocationListener() {
		try{
			if (isLocationRunning()) {
				if(getLocationRequest().isGpsStatusListener())
					getSystemLocationManager().removeGpsStatusListener(this);
				getSystemLocationManager().removeUpdates(this);
				getSystemLocationManager();
				prevLocTime = 0;
			}
		} catch(Exception ex){
			Logger.e(TAG, "stopLocationListener:- "+ex.getMessage(), true);
		}
	}

	/**
	 * Provider and status changes are ignored; enablement is checked only when updates are
	 * requested.
	 */
	@Override
	public void onProviderDisabled(String arg0) {
	}


	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public Location checkLocationOlderNewer(Location location) {
		try{
			if (location != null) {
				float bestAccuracy = location.getAccuracy();
				long bestTime = location.getTime();
				boolean greaterThenRecent = (System.currentTimeMillis() - bestTime < 1000 * 60 * 2);
				boolean significantlyOlder = (System.currentTimeMillis() - bestTime > 1000 * 60 * 2);

				if (significantlyOlder && bestAccuracy < getLocationRequest().getBestAccuracy()) {
					location = null;
				} else {

					if (greaterThenRecent) {
						if (getLocationRequest().getBestAccuracy() == Float.MAX_VALUE) {
							if (bestTime < getLocationRequest().getBestTime()) {
								getLocationRequest().setBestAccuracy(bestAccuracy);
								getLocationRequest().setBestTime(bestTime);
							}
						}
					}
				}
			}
		}catch(Exception ex){
			Logger.e(TAG, "checkLocationOlderNewer:- "+ex.toString(), true);
		}
		
		return location;
	}

	@Override
	public synchronized boolean checkLocationOlderNewer(Location location, long delayTime) {
		boolean greaterThenRecent = false;

		if (location != null) {
			try {
				long locTime = location.getTime();

				long timeDiff = System.currentTimeMillis() - locTime;

				if (timeDiff < delayTime) {
					greaterThenRecent = true;
				}
			} catch (Exception e) {
				Logger.e(TAG, "checkLocationOlderNewer !", true);
			}
		}

		return greaterThenRecent;
	}
	
	/**
	 * Same test against a caller-supplied current time, so sendEmptyLocation uses one timestamp
	 * throughout.
	 */
	public synchronized boolean checkLocationOlderNewer(Location location, long curTime, long delayTime) {
		boolean greaterThenRecent = false;

		if (location != null) {
			try {
				long locTime = location.getTime();

				long timeDiff = curTime - locTime;

				if (timeDiff < delayTime) {
					greaterThenRecent = true;
				}
			} catch (Exception e) {
				Logger.e(TAG, "checkLocationOlderNewer !", true);
			}
		}

		return greaterThenRecent;
	}

	@Override
	public Location getLastKnowLocation(String provider, boolean PassiveMode) {
		Location location = null;

		try{
			if (provider.equals(GPS_PROVIDER)) {
				location = getSystemLocationManager().getLastKnownLocation(GPS_PROVIDER);
	
			} else if (provider.equals(NETWORK_PROVIDER)) {
				location = getSystemLocationManager().getLastKnownLocation(NETWORK_PROVIDER);
	
			} else if ((provider.equals(CRITERIA_MODE) || provider.equals(""))
					&& (PassiveMode == true)) { // CRITERIA_MODE
	
				String criteriaProvider = getSystemLocationManager().getBestProvider(createFineCriteria(), true);
				if (criteriaProvider != null) {
					location = getSystemLocationManager().getLastKnownLocation(criteriaProvider);
				}
			} 
		} catch(Exception ex){
			Logger.e(TAG, "getLastKnowLocation:- "+ex.toString(), true);
		}
		
		return location;
	}

	/**
	 * Null-safe equality: two nulls match, and null never matches a non-null name.
	 */
	public boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	private LocationRequest getLocationRequest() {
		if(locationRequest == null){
			locationRequest = new LocationRequest();
		}
		return locationRequest;
	}

	private void setLocationRequest(LocationRequest locationRequest) {
		this.locationRequest = locationRequest;
	}
	
	private AbstractLocationListenerAction getAbstractLocationListenerAction(){
		return getLocationRequest().getAbstractLocationListenerAction();
	}
	
	@Override
	public boolean isLocationRunning() {
		return isLocationRunning;
	}
	
	/**
	 * Continuous mode uses the continuous time; otherwise minTime, except that 30000 maps to
	 * 28000. Example: minTime 30000 gives 28000 (long mode), and minTime 10000 gives short mode.
	 */
	private long getFetchTime(){
		long fetchTime = 0;
		if(getLocationRequest().isContinuousMode()){
			fetchTime = getLocationRequest().getContinuousTime();
		} else {
			if(getLocationRequest().getMinTime() == 30000){
				fetchTime = 28000;
			} else {
				fetchTime = getLocationRequest().getMinTime();
			}
		}
		return fetchTime;
	}
	
	/**
	 * 10000 ms when minTime is exactly 30000, otherwise 20000 ms.
	 */
	private long getWaitingTime(){
		long fetchTime = 0;
		if(getLocationRequest().getMinTime() == 30000){
			fetchTime = 10000;
		} else {
			fetchTime = 20000;
		}
		
		return fetchTime;
	}
	
	/**
	 * The interval for requestLocationUpdates is always the continuous time, whatever the mode.
	 */
	private long getLocationFetchTime(){
		return getLocationRequest().getContinuousTime();
	}
	
	/**
	 * An alarm time overrides everything. Otherwise continuous mode keeps 30000, minTime 30000
	 * gives 60000, and any other minTime is used as is.
	 */
	private long getDelayTime(){
		long delayTime = 30000;
		if(getLocationRequest().getLocAlarmTime() != 0){
			delayTime = getLocationRequest().getLocAlarmTime(); 
		} else {
			if(!getLocationRequest().isContinuousMode()){
				if(getLocationRequest().getMinTime() == 30000){
						delayTime = 60000;
				} else {
					delayTime =getLocationRequest().getMinTime();
				}
			}
		}
		return delayTime;
	}
	
	/**
	 * Example: non-continuous minTime 40000 gives 40000 + 20000 = 60000. intValue truncates, so
	 * 30001 adds 15000. Continuous mode without an alarm time keeps 30000.
	 */
	private long getDelayTimeForEmptyLocation(){
		long delayTime = 30000;
		if(getLocationRequest().getLocAlarmTime() != 0){
			delayTime = getLocationRequest().getLocAlarmTime(); 
		} else {
			if(!getLocationRequest().isContinuousMode()){
				if(getLocationRequest().getMinTime() >= 30000){
					// min time plus half of it
					int seconds = Double.valueOf(getLocationRequest().getMinTime()*.5).intValue();
					delayTime = getLocationRequest().getMinTime() + seconds;
				} else {
					delayTime =getLocationRequest().getMinTime();
				}
			} 
		}
		
		return delayTime;
	}
	
	private boolean getNetworkMode(){
		return getLocationRequest().isNetworkMode();
	}
	
	private boolean getCriteriaMode(){
		return getLocationRequest().isCriteriaMode();
	}
	
	/**
	 * Stored statically, so every instance reads the same last location.
	 */
	private void setLastLocation(Location loc){
		lastLocation = loc;
	}
	
	public Location getLastLocation(){
		return lastLocation;
	}
}
