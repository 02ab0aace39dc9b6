package com.android.lib.utils;

import android.util.Log;

import com.android.lib.storage.FileManager;

public class Logger {

	private static final DateTime dateTime = new DateTime();

	public static void e(String tag, String msg, boolean writeToFile) {
		Log.e(tag, msg);
		if (writeToFile)
			writeToFile("E", tag, msg);
	}

	public static void e(String tag, String msg, Throwable throwable, boolean writeToFile) {
		Log.e(tag, msg, throwable);
		if (writeToFile)
			writeToFile("E", tag, msg + LibraryConstants.NEW_LINE + Log.getStackTraceString(throwable));
	}

	public static void d(String tag, String msg, boolean writeToFile) {
		Log.d(tag, msg);
		if (writeToFile)
			writeToFile("D", tag, msg);
	}

	public static void i(String tag, String msg, boolean writeToFile) {
		Log.i(tag, msg);
		if (writeToFile)
			writeToFile("I", tag, msg);
	}

	public static void w(String tag, String msg, boolean writeToFile) {
		Log.w(tag, msg);
		if (writeToFile)
			writeToFile("W", tag, msg);
	}

	public static void c(String tag, String msg, boolean writeToFile) {
		Log.i(tag, msg);
		if (writeToFile)
			writeToFile("C", tag, msg);
	}

	private static synchronized void writeToFile(String level, String tag, String msg) {
		FileManager.getInstance().createLogFiles(LibraryConstants.LOGS_FILENAME,
				dateTime.getDateTimeInFormat(System.currentTimeMillis()) + " " + level + "/" + tag + ": " + msg);
	}
}
