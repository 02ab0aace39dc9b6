/*
 * Base for actions that share one Context and SessionManager across all instances, through which
 * they reach the alarm manager, receiver manager, library utilities and session state.
 */
package com.android.lib.actions;

import android.content.Context;

import com.android.lib.utils.AlarmManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.ReceiverManager;
import com.android.lib.utils.SessionManager;

public abstract class SessionAction {

	/**
	 * Static, so every constructor call with arguments replaces these for all instances; the
	 * no-arg constructor relies on values set earlier.
	 */
	protected static Context context;
	protected static SessionManager sessionManager;
	/**
	 * Per instance, unlike the shared context and session.
	 */
	protected com.android.lib.data.Error error = new com.android.lib.data.Error();

	public SessionAction() {
	}

	public SessionAction(Context context, SessionManager sessionManager) {
		SessionAction.context = context;
		SessionAction.sessionManager = sessionManager;
	}

	protected abstract Context getContext();

	/**
	 * These accessors throw NullPointerException until some instance has been built with a
	 * SessionManager.
	 */
	public AlarmManager getAlarmManager() {
		return sessionManager.getAlarmManager();
	}

	public ReceiverManager getReceiverManager() {
		return sessionManager.getReceiverManager();
	}

	public LibraryUtil getLibraryUtil() {
		return sessionManager.getLibraryUtil();
	}

	public  boolean isSessionOpen(){
		return sessionManager.isSessionOpen();
	}
	public Context getApplicationContext(){
		return sessionManager.getApplicationContext();
	}

}
