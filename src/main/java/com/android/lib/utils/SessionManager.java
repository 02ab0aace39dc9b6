package com.android.lib.utils;

import android.app.Service;
import android.content.Context;

import com.android.lib.actions.AbstractSleepAction;
import com.android.lib.actions.AccelerometerListener;
import com.android.lib.location.GoogleLocationManager;
import com.android.lib.location.LocationManager;

public class SessionManager {

	private static SessionManager sessionManager = null;
	private static Context mContext = null;

	private boolean sessionOpen = false;
	private LibraryUtil libraryUtil = null;
	private AbstractSleepAction abstractSleepAction = null;

	private SessionManager() {
	}

	public synchronized static SessionManager getInstance(Context context) {
		if (sessionManager == null) {
			sessionManager = new SessionManager();
		}
		if (mContext == null)
			mContext = context;
		return sessionManager;
	}

	public synchronized boolean isSessionOpen() {
		return sessionOpen;
	}

	public synchronized void setSessionOpen(boolean sessionOpen) {
		this.sessionOpen = sessionOpen;
	}

	public synchronized void setSessionOpen(boolean sessionOpen, Service service) {
		mContext = service.getApplicationContext();
		setSessionOpen(sessionOpen);
	}

	public synchronized void closeSession() {
		sessionOpen = false;
	}

	public Context getApplicationContext() {
		return mContext.getApplicationContext();
	}

	public AlarmManager getAlarmManager() {
		return AlarmManager.getInstance(mContext, this);
	}

	public ReceiverManager getReceiverManager() {
		return ReceiverManager.getInstance(mContext, this);
	}

	public synchronized LibraryUtil getLibraryUtil() {
		if (libraryUtil == null) {
			libraryUtil = new LibraryUtil();
		}
		return libraryUtil;
	}

	public ConnectivityManager getConnectivityManager() {
		return ConnectivityManager.getInstance(mContext, this);
	}

	public LocationManager getLocationManager() {
		return LocationManager.getInstance(mContext, this);
	}

	public GoogleLocationManager getGoogleLocationManager() {
		return GoogleLocationManager.getInstance(mContext, this);
	}

	public AccelerometerManager getAccelerometerManager(AccelerometerListener accelerometerListener) {
		return AccelerometerManager.getInstance(mContext, this, accelerometerListener);
	}

	public synchronized void setAbstractSleepAction(AbstractSleepAction abstractSleepAction) {
		this.abstractSleepAction = abstractSleepAction;
	}

	public void wakeUp() {
		if (abstractSleepAction != null)
			abstractSleepAction.wakeUp();
	}
}
