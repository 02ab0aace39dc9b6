/*
 * Collects a location fix from the GPS provider, and from the network provider when enabled, and
 * publishes it on the default EventBus. startListener registers the single shared listener and
 * arms a fallback timer. onLocationChanged stops listening and posts on the second fix whose time
 * is not in 1970, and the timer posts the last fix received if that has not happened by then. The
 * listener callbacks, the timer thread and destroy all read and write the locationListening,
 * locationCount and location fields.
 */
package com.prirofen.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.lib.data.LocationData;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.server.data.EventBusPojo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/************************************************************************************************
 * Class : <b><u>LocationUtil<u><b>.
 * <p>
 * Used to post current location to the activities
 ************************************************************************************************/
public class LocationUtil implements LocationListener {
	private static final String TAG = "LocationUtil";
	private static LocationUtil LOCATIONUTIL = null;
	private static Context mContext;
	public static String CHECKIN = "CheckIn";
	public static String TAGPLACE = "Tag";
	public static String PLACECATEGORY = "PlaceCategory";
	private String type;

	private LocationManager locationManager;
	private boolean locationListening = false;
	Location location = null;
	Timer timer = null;
	int locationCount = 0;

	private LocationUtil() {
	}

	/**
	 * Returns the one shared listener but replaces the stored context on every call, so
	 * startListener uses the most recent context.
	 */
	public static LocationUtil getInstance(Context context) {
		if ( LOCATIONUTIL == null )
			LOCATIONUTIL = new LocationUtil();

		mContext = context;
		return LOCATIONUTIL;
	}

	/**
	 * <p>
	 * <b>startListener</b> starts listener of location
	 * </p>
	 * 
	 */
	public void startListener( String type ) {
		try {
			// A call made while a request is active is ignored, so the first caller's type stays
			// in effect until the fix is posted or destroy runs.
			if ( !locationListening ) {
				locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

				this.type = type;

				// The network provider is on by default; tag and place-category requests follow
				// the network-location setting, and check-in requests follow the check-in
				// profile's flag when the profile and flag exist.
				boolean bothProvider = true;

				if ( type.equalsIgnoreCase(TAGPLACE) || type.equalsIgnoreCase(PLACECATEGORY) ) {
					bothProvider = SettingsUtil.getSettingsMap().isNetworklocation();
				} else if ( type.equalsIgnoreCase(CHECKIN) ) {
					AppUtil appUtil = new AppUtil();
					CheckinProfile checkinProfile = appUtil.getCheckInProfile();
					if(checkinProfile != null && checkinProfile.getCheckinnetwork() != null) {
						bothProvider = checkinProfile.getCheckinnetwork();
					}
				}

				if ( bothProvider ) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				}

				locationListening = true;

				// Fallback: 14 * 2 * 1000 = 28000 ms after the start, if still listening, updates
				// are removed and the last fix seen, if any, is posted even when fewer than two
				// arrived.
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if ( locationManager != null && locationListening ) {
							locationManager.removeUpdates(LOCATIONUTIL);
							locationCount = 0;
							if ( locationListening ) {
								if ( location != null )
									postLocation(location);
							}
							locationListening = false;
						}

					}
				}, 14 * 2 * 1000);
			}

		} catch ( Exception e ) {
			Logger.e(TAG, "startListener:- " + e.getMessage(), true);
		}
	}

	/**
	 * This is called when location changes
	 * 
	 * @param location
	 *            The new location, as a Location object.
	 */
	@Override
	public void onLocationChanged( Location location ) {
		try {
			this.location = location;

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(location.getTime()));
			// Fixes whose timestamp falls in calendar year 1970 in the default time zone, such as
			// a time of 0, are stored in location but not counted.
			if ( calendar.get(Calendar.YEAR) != 1970 ) {
				locationCount++;

				// The second counted fix ends the request: with fixes A then B, A only sets
				// location and a count of 1, and B removes updates and posts B.
				if ( locationCount == 2 ) {
					locationManager.removeUpdates(LOCATIONUTIL);
					locationListening = false;
					locationCount = 0;

					postLocation(location);
				}
			}
		} catch ( Exception e ) {
			Logger.e(TAG, "onLocationChanged:- " + e.getMessage(), true);
		}
	}

	/**
	 * This is called when the status of a provider changes
	 * 
	 * @param provider
	 *            provider
	 * @param status
	 *            status
	 * @param extras
	 *            extras
	 */
	@Override
	public void onStatusChanged( String provider, int status, Bundle extras ) {
		// no-op
	}

	/**
	 * This is called when location provider enable
	 * 
	 * @param provider
	 */
	@Override
	public void onProviderEnabled( String provider ) {
		// no-op
	}

	/**
	 * This is called when location provider disable
	 * 
	 * @param provider
	 */
	@Override
	public void onProviderDisabled( String provider ) {
		// no-op
	}

	/**
	 * <p>
	 * <b>postLocation</b> post location changes using event bus
	 * </p>
	 * 
	 * @param location
	 *            location to post
	 */
	public void postLocation( final Location location ) {
		try {
			final EventBusPojo eventBusPojo = new EventBusPojo();

			LocationData locationData = new LocationData(location);
			locationData.setFromLocationUtil(true);

			eventBusPojo.setAction("ACTION_LOCATION");
			eventBusPojo.setObject(type);

			EventBus.getDefault().post(locationData);// post to activities

			// The EventBusPojo carrying the request type goes out 500 ms after the LocationData,
			// and because this local timer is not stored in the timer field, destroy does not
			// cancel it.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					EventBus.getDefault().post(eventBusPojo);
				}
			}, 500);
		} catch ( Exception e ) {
			Logger.e(TAG, "postLocation:- " + e.getMessage(), true);
		}
	}

	/**
	 * <p>
	 * <b>destroy</b> destroy listeners of location and it's references
	 * </p>
	 * 
	 */
	public void destroy() {
		try {
			// Unregisters, cancels the pending fallback timer and resets the shared state, so a
			// later startListener call starts a fresh request.
			if ( locationManager != null && LOCATIONUTIL != null )
				locationManager.removeUpdates(LOCATIONUTIL);

			if ( timer != null ) {
				timer.cancel();
				timer = null;
			}

			locationManager = null;
			locationListening = false;
			location = null;
			locationCount = 0;
		} catch ( Exception e ) {
			Logger.e(TAG, "destroy:- " + e.getMessage(), true);
		}

	}

}
