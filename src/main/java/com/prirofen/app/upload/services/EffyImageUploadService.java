/*
 * IntentService subclass that, when it receives its own action string, uploads images through
 * AppUtil.uploadImages while the device is connected. Like the other upload services, it calls
 * run() directly under a static running flag. run() always ends in stop(), which clears the flag
 * and stops the service.
 */
package com.prirofen.app.upload.services;

import android.content.Intent;

import com.android.lib.services.AbstarctIntentService;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppUtil;

public class EffyImageUploadService extends AbstarctIntentService implements Runnable{
	
	private static final String TAG = "GrabUploadImageService";
	/**
	 * Static so a run flagged by one instance is seen by any later instance.
	 */
	private static boolean isThreadRunning = false;
	private final AppUtil appUtil = new AppUtil();
	private static Thread uploadThread;

	public EffyImageUploadService() {
		super("GrabUploadImageService");
	}
	public EffyImageUploadService(String name) {
		super(name);
	}

	@Override
	protected void onIntent(Intent intent) {
		if (intent != null) {
			try {
				String action = intent.getAction();
				if (action != null) {
					if(action.equals("com.prirofen.effy.app.upload.services.EffyImageUploadService")){
						if (uploadThread == null) {
							uploadThread = new Thread(this);
						}
						// Enters when no run is flagged or the thread object was never started;
						// run() executes on the caller's thread, so onIntent returns only after
						// the upload finishes.
						if (!getIsThreadRunning() || uploadThread.getState() == Thread.State.NEW) {
							Logger.d(TAG, "Upload Thead started:- "+ getIsThreadRunning(), false);
							setIsThreadRunning(true);
							uploadThread.run();
						}
					}
				}
			} catch (Exception ex) {
				Logger.e(TAG, "onIntent:- " + ex.getMessage(), true);
			}
		}
	}

	public synchronized void setIsThreadRunning(boolean isThreadRunning) {
		EffyImageUploadService.isThreadRunning = isThreadRunning;
	}

	public synchronized boolean getIsThreadRunning() {
		return isThreadRunning;
	}

	@Override
	public void run() {
		try {
			
			ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
			// Without a connection nothing is uploaded, but finally still clears the flag and
			// stops the service.
			if (connectivityManager.isInternetConnected()){
				appUtil.uploadImages(getApplicationContext());
			}
		}
		catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), true);
		} 
		finally {
			stop();
		}
	}
	
	private void stop() {
		try {
			if (getIsThreadRunning()) {
				setIsThreadRunning(false);
				if (uploadThread != null) {
					if (uploadThread.isAlive()) {
						uploadThread.interrupt();
					}
				}
			}
			stopSelf();
		} catch (Exception ex) {
			Logger.e(TAG, "stop:- " + ex.getMessage(), false);
		}
	}
	
}
