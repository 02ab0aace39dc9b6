/*
 * IntentService that, on the library's upload action, sends locally stored tracking records
 * through AmazonKinesisUploadData.pushData. onHandleIntent posts an event and then calls run()
 * directly on the service's worker thread, guarded by a static running flag. When the backlog is
 * large, run() first tries to send the newest record marked as LIFO. It then sends queued records
 * in batches and deletes each one only after a successful push. Its finally block calls stop(),
 * which clears the flag and stops the service.
 */
package com.prirofen.app.upload.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.data.TrackData;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.utils.AmazonKinesisUploadData;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.ListIterator;

public class AppDataUploadService extends IntentService implements Runnable{
	private static final String TAG = "AppDataUploadService";
	/**
	 * Static so the guard spans service instances; in this class it is read and written only
	 * through the synchronized accessors below.
	 */
	private static boolean isThreadRunning = false;
	private final AppUtil appUtil = new AppUtil();
	/**
	 * Created lazily on the first upload intent and kept in a static field, so later instances
	 * reuse the same Thread object.
	 */
	private static Thread uploadThread;
	public static boolean appLogUploadServiceFlag = false;
	public boolean isDataPending = true;
	AmazonKinesisUploadData amazonKinesisUploadData = new AmazonKinesisUploadData();
	StopServiceReceiver stopServiceReceiver;
	
	public AppDataUploadService() {
		super("AppDataUploadService");
	}
	public AppDataUploadService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public synchronized void setIsThreadRunning(boolean isThreadRunning) {
		AppDataUploadService.isThreadRunning = isThreadRunning;
	}

	public synchronized boolean getIsThreadRunning() {
		return isThreadRunning;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			try {
				String action = intent.getAction();
				if (action != null) {
					// The working_hours event is posted on every upload action, whether or not an
					// upload run starts.
					if (new LibraryUtil().getActionUpload().equals(action)) {
						EventBusPojo eventBusPojo = new EventBusPojo();
							eventBusPojo.setAction("working_hours");
							EventBus.getDefault().post(eventBusPojo);
						if (uploadThread == null) {
							uploadThread = new Thread(this);
						}
						// Enters when no run is flagged or the thread object has never been
						// started; run() is called directly, so the upload runs synchronously
						// here.
						if (!getIsThreadRunning() || uploadThread.getState() == Thread.State.NEW) {
							Logger.d(TAG, "Upload Thead started:- "	+ getIsThreadRunning(),false);
							setIsThreadRunning(true);
							uploadThread.run();
						}
					}
				}
			} catch (Exception ex) {
				Logger.e(TAG, "onIntent:- " + ex.getMessage(),false);
			}
		}
	}

	@Override
	public void run() {
		try {
			
			ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
				// Nothing is sent unless the device is connected and the settings report online,
				// yet stop() still runs through finally.
				if (connectivityManager.isInternetConnected() && SettingsUtil.getSettingsMap().isOnline()) {
					AppDetailsDAO appDetailsDAO = new AppDetailsDAO();
					
					// With a backlog, try to push the newest record first
					if(appDetailsDAO.getRecordCount() > 5){
						// Up to ten attempts that end at the first successful push; with 8 stored
						// records and a failing link, the newest record is fetched and retried ten
						// times.
						for (int i = 0; i < 10 ; i++) {
							List<AppDetails> appdetailList = appDetailsDAO.getRecords(1L,"datetime",false);								
							if (!appdetailList.isEmpty()) {
								AppDetails appdetails = appdetailList.get(0);
								Gson gson = new Gson();
								TrackData trackData = gson.fromJson(appdetails.getDataJSON(), TrackData.class);
								// Only the deserialized copy being sent is marked LIFO; the stored
								// JSON is left unchanged.
								trackData.getAppData().setLifo(true);
								boolean sent = amazonKinesisUploadData.pushData(gson.toJson(trackData));
								if ( sent ) {
									break;
								}
							}
						}
					}
					
					// At most ten batches per run; if each batch holds up to 30 records, one run
					// sends at most 300.
					for (int i = 0; i < 10 ; i++) {
						List<AppDetails> appdetailList = appDetailsDAO.getRecords(30L);							
						if (appdetailList.isEmpty()) {								
							isDataPending = false;	
							if(!appUtil.canStartTracking()){
								EventBusPojo eventBusPojo = new EventBusPojo();
									eventBusPojo.setAction("stoptrackingupload");
									EventBus.getDefault().post(eventBusPojo);
							}
							break;							
						}
						for (ListIterator<AppDetails> listIterator = appdetailList.listIterator(); listIterator.hasNext();) {
							AppDetails appdetails = listIterator.next();
							// A failed push ends this batch but not the outer loop, and the record
							// stays stored because deletion happens only after success.
							boolean sent = amazonKinesisUploadData.pushData(appdetails.getDataJSON());
							if ( !sent )
								break;
								
							appDetailsDAO.deleteRecord(appdetails);
							// Pauses 200 ms after each successful push, so a full batch of 30
							// takes at least 6 seconds.
							Thread.sleep(200);
						}
						appUtil.sendUpdateBroadcast("com.technotrack.broadcastreceiver.update", getApplicationContext());
					}						
				}			
			} catch (Exception ex) {
				Logger.e(TAG, "run:- " + ex.getMessage(),false);
			} finally {				
				stop();
			}
		
	}

	/**
	 * Clears the running flag so the next upload intent can start a run, then stops the service;
	 * any error is only logged.
	 */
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
			boolean isLoginStatus = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_LOG_IN", false);
			//To check whether user is Logged In or not
			if (!isLoginStatus) {
			}
			
			stopSelf();
		} catch (Exception ex) {
			Logger.e(TAG, "stop:- " + ex.getMessage(),false);
		}
	}
		
	
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (stopServiceReceiver != null)
				unregisterReceiver(stopServiceReceiver);
		}
	
}
