package com.android.lib.actions;

/**
 * The Interface SleepActionInterface.
 */
public interface SleepActionInterface
{
	
	/**
	 * Wake up.
	 */
	public void wakeUp();
}
