/*
 * Contract for a platform LocationManager-based location source, covering how listening starts and
 * stops, last-known lookup, alarm scheduling, GPS status listening and comparison of fixes by age.
 */
package com.android.lib.actions;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.android.lib.pojo.LocationRequest;
import com.android.lib.utils.SessionManager;

public abstract class AbstractLocationManager extends SessionAction {
	public AbstractLocationManager() {
	}

	public AbstractLocationManager(Context context, SessionManager sessionManager) {
		super(context, sessionManager);
	}

	/**
	 * Public entry point that only forwards to the subclass hook below.
	 */
	public void setLocationListenerRequest(LocationRequest locationRequest) {
		requestLocationListener(locationRequest);
	}

	protected abstract void requestLocationListener(LocationRequest locationRequest);

	public abstract Location getLastKnowLocation(final String locationProvider, final boolean sendCallbackFlag);

	public abstract void stopLocationListener();

	public abstract boolean isLocationRunning();

	protected abstract void cancelLocationAlarm();

	protected abstract void setLocationAlarm();

    /**
     * Two overloads: one returns a Location, the other compares a fix against a reference time and
     * returns a boolean.
     */
    public abstract Location checkLocationOlderNewer(Location location);

    public abstract boolean checkLocationOlderNewer(Location location , long refrenceTime) ;

	public abstract LocationManager getSystemLocationManager();

	protected abstract Criteria createFineCriteria();
	protected abstract void setGpsStatusListener();
}
