package com.android.lib.actions;

/**
 * The Class AbstractSleepAction.
 */
public abstract class AbstractSleepAction
{

	/**
	 * Wake up.
	 */
	public abstract void wakeUp();
}
