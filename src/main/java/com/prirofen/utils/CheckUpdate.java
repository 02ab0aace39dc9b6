/*
 * A Runnable whose run method returns without doing any work.
 */
package com.prirofen.utils;

public class CheckUpdate implements Runnable {

	private boolean isRunning = true;

	public CheckUpdate() {
	}

	@Override
	public void run() {
	}
}
