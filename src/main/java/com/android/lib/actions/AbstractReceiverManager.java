/*
 * Front for broadcast receiver registration whose public methods each forward one-to-one to an
 * abstract hook, so subclasses decide how receivers are registered, unregistered and tracked. The
 * inherited session context is available to those hooks.
 */
package com.android.lib.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.utils.SessionManager;

public abstract class AbstractReceiverManager extends SessionAction {
	public AbstractReceiverManager() {
	}

	public AbstractReceiverManager(Context context, SessionManager sessionManager) {
		super(context, sessionManager);
	}

	public void registerReceiver(BroadcastReceiver broadcastReceiver) {
		setRegisterReceiver(broadcastReceiver);
	}

	/**
	 * Lets the caller pass its own filter; the single-argument form leaves the choice of filter to
	 * the subclass.
	 */
	public void registerReceiver(BroadcastReceiver broadcastReceiver,
			IntentFilter intentFilter) {
		setRegisterReceiver(broadcastReceiver, intentFilter);
	}

	public void unRegisterReceiver(BroadcastReceiver broadcastReceiver) {
		setUnRegisterReceiver(broadcastReceiver);
	}

	/**
	 * Subclasses keep the registration state that this query reports.
	 */
	public boolean isRegistered(BroadcastReceiver broadcastReceiver) {
		return isReceiverRegistered(broadcastReceiver);
	}
	
	
	

	protected abstract void setRegisterReceiver(BroadcastReceiver broadcastReceiver);

	protected abstract void setRegisterReceiver(BroadcastReceiver broadcastReceiver,
			IntentFilter intentFilter);

	protected abstract void setUnRegisterReceiver(
			BroadcastReceiver broadcastReceiver);

	protected abstract boolean isReceiverRegistered(BroadcastReceiver broadcastReceiver);

}
