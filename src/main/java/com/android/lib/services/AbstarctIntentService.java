/*
 * Keeps the CPU awake while queued intents are handled, using one partial wake lock shared by all
 * subclasses through a static field. getLock creates the lock on first use, and acquireStaticLock
 * callers and every service instance share it. onCreate acquires it once and onDestroy releases it
 * once. onHandleIntent passes each intent to the subclass's onIntent on the worker thread and logs
 * any exception instead of throwing it.
 */
package com.android.lib.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.android.lib.utils.Logger;

public abstract class AbstarctIntentService extends IntentService {
	private static final String TAG = "AbstarctIntentService";

	public static final String LOCK_NAME_STATIC = "com.android.lib.services.AbstarctIntentService.Static";
	public static final String LOCK_NAME_LOCAL = "com.android.lib.services.AbstarctIntentService.Local";

	private static volatile PowerManager.WakeLock lockStatic = null;

	/**
	 * Lets a caller take the shared lock before starting the service; any failure is only logged,
	 * so the caller is not told.
	 */
	public static void acquireStaticLock(Context context) {
		try {
			getLock(context).acquire();
		} catch (Exception ex) {
			Logger.e(TAG, "acquireStaticLock:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Synchronized so two threads cannot both see null and create two locks. The lock is reference
	 * counted, so each acquire needs a matching release before the CPU may sleep.
	 */
	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
			lockStatic.setReferenceCounted(true);
		}
		return (lockStatic);
	}

	public AbstarctIntentService() {
		super(TAG);
	}
	
	public AbstarctIntentService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			getLock(this.getApplicationContext()).acquire();
		} catch (Exception ex) {
			Logger.e(TAG, "onCreate:- " + ex.getMessage(), true);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try {
			PowerManager.WakeLock lock = getLock(this.getApplicationContext());

			if (!lock.isHeld())
				lock.release();
		} catch (Exception ex) {
			Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Exceptions are caught here so a failing intent is logged rather than thrown out of
			// the worker thread.
			onIntent(intent);
		} catch (Exception ex) {
			Logger.e(TAG, "onHandleIntent:- " + ex.getMessage(), true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			getLock(this.getApplicationContext()).release();
		} catch (Exception ex) {
			Logger.e(TAG, "onDestroy:- " + ex.getMessage(), true);
		}
	}

	protected abstract void onIntent(Intent intent);
}
