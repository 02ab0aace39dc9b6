/*
 * IntentService that reacts to the library's upload action by calling run() directly on its worker
 * thread. Whether it enters is decided by a static flag shared across instances and by the shared
 * thread object's state.
 */
package com.prirofen.app.upload.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;

public class TaskSyncService extends IntentService implements Runnable {
	private static final String TAG = "TaskSyncService";
	private static boolean isThreadRunning = false;
	private static Thread uploadThread;

	/**
	 * The name argument is ignored; both constructors pass TAG to IntentService as the worker
	 * thread name.
	 */
	public TaskSyncService(String name) {
		super(TAG);
	}

	public TaskSyncService() {
		super(TAG);
	}

	public synchronized void setIsThreadRunning(boolean isThreadRunning) {
		TaskSyncService.isThreadRunning = isThreadRunning;
	}

	public synchronized boolean getIsThreadRunning() {
		return isThreadRunning;
	}

	@Override
	public void run() {}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			try {
				String action = intent.getAction();
				if (action != null) {
					if (new LibraryUtil().getActionUpload().equals(action)) {
						if (uploadThread == null) {
							uploadThread = new Thread(this);
						}
						// Entry is allowed when no run is flagged or the shared thread object has
						// never been started.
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
}
