/*
 * TimerTask that, on each tick with a connection, starts a TaskSyncAction from a stored sync time.
 * When no record exists it falls back to the current time. Any exception is caught and logged, so
 * it does not end the timer's thread.
 */
package com.prirofen.app.upload.services;

import android.content.Context;

import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.server.actions.TaskSyncAction;

import java.util.Date;
import java.util.TimerTask;

public class TaskTimer extends TimerTask {
	private static final String TAG = "TaskTimer";
	/**
	 * Kept from construction and used for both the connectivity check and the sync action.
	 */
	Context context = null;
	
	public TaskTimer(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		
		try {
			
			boolean isInternetConnected = ConnectivityManager.getInstance(context).isInternetConnected();
			
			if (isInternetConnected) {
				
				// The entry fetched with key 14 supplies the start time when present.
				SynchronizationUser synchronizationUser = new SynchronizationUserDAO().getSingleRecord(14);
				
				// Sync from the last recorded time, or from now if none
				Date date = new Date();
				if (synchronizationUser != null) {
					date = synchronizationUser.getDatetime();
				}
				
				TaskSyncAction taskSyncAction = new TaskSyncAction();
					taskSyncAction.setContext(context);
					// The same millisecond timestamp goes both to setDate and as the execute
					// argument.
					taskSyncAction.setDate(date.getTime());
					Long l = date.getTime();
					taskSyncAction.execute(l);
					
			}
			
		} 
		catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), true);
		}
		
	}

}
