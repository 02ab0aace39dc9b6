/*
 * Keeps one app-private SharedPreferences file behind a lazily created singleton, with typed
 * getters and setters that write through one cached Editor and commit synchronously. The context,
 * preferences and editor are static and shared by every instance, and the first non-null context
 * stored is kept while later ones are ignored. getInstance must run before the static ID getters,
 * because they read the static sharedPreferences field directly.
 */
package com.prirofen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.android.lib.utils.Logger;

public class AppPreferencesUtil {

	private static final String			TAG				= AppPreferencesUtil.class.getName();
	private static AppPreferencesUtil	appPreferencesUtil	= null;

	private static SharedPreferences					sharedPreferences	= null;
	private static Editor								editor				= null;

	private static Context								context				= null;

	private AppPreferencesUtil() {
	}

	public AppPreferencesUtil(Context context) {
		if (AppPreferencesUtil.context == null) {
			AppPreferencesUtil.context = context;
		}
	}

	/**
	 * Creates the singleton on the first call and opens the preferences file from the stored
	 * context; later calls return the same object even when given another context.
	 */
	public static AppPreferencesUtil getInstance(Context context) {
		if (appPreferencesUtil == null) {
			appPreferencesUtil = new AppPreferencesUtil();
		}

		if (AppPreferencesUtil.context == null) {
			AppPreferencesUtil.context = context;
		}

		if (sharedPreferences == null) {
			sharedPreferences = AppPreferencesUtil.context.getSharedPreferences("TECHNOTRACK_4.0_SP", Context.MODE_PRIVATE);
		}

		return appPreferencesUtil;
	}

	/**
	 * <p>
	 * <u>getSharedPreferences</u> Gets the shared preferences instance, if shared preferences has not any instance then it creates a shared preferences
	 * instance with private mode.
	 * </p>
	 * 
	 * @return {@link SharedPreferences}
	 */
	private SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = getContext().getSharedPreferences("TECHNOTRACK_4.0_SP", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	/**
	 * <p>
	 * <u>getEditor</u> Gets the editor instance of shared preferences instance.
	 * </p>
	 * 
	 * @return {@link Editor}
	 */
	private Editor getEditor() {
		// One Editor is created and reused for all writes, and each setter commits it, so no
		// change stays buffered between calls.
		if (editor == null) {
			editor = getSharedPreferences().edit();
		}

		return editor;
	}

	/**
	 * <p>
	 * <u>getContext</u> Gets the context of this class.
	 * </p>
	 * 
	 * @return {@link Context}
	 */
	private Context getContext() {
		return context;
	}

	/**
	 * <p>
	 * <u>clearSharedPreferences</u> Clear all the data from the shared preferences
	 * </p>
	 * 
	 */
	public void clearSharedPreferences() {
		try {
			// commit writes synchronously and returns false when the write fails, which picks the
			// log message.
			if (getEditor().clear().commit()) {
				Logger.d(TAG, "SharedPreferences Cleared !", false);
			} else {
				Logger.d(TAG, "SharedPreferences not Clear !", false);
			}
		} catch (Exception e) {
			Logger.e(TAG, "clearSharedPreferences:- " + e.getMessage(), true);
		}
	}

	// String
	public void setString(String key, String value) {
		getEditor().putString(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return getSharedPreferences().getString(key, defaultValue);
	}

	// Boolean
	public void setBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean value) {
		// Both branches pass the caller's value as the default, so a missing key returns false for
		// false and true for true.
		if (value == false) {
			return getSharedPreferences().getBoolean(key, value);
		} else {
			return getSharedPreferences().getBoolean(key, true);
		}
	}

	// Integer
	public void setInt(String key, int value) {
		getEditor().putInt(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		return getSharedPreferences().getInt(key, defaultValue);
	}

	// Long
	public void setLong(String key, long event) {
		getEditor().putLong(key, event).commit();
	}

	public long getLong(String key, long defaultValue) {
		return getSharedPreferences().getLong(key, defaultValue);
	}

	// Float
	public void setFloat(String key, float event) {
		getEditor().putFloat(key, event).commit();
	}

	/**
	 * A missing key always yields 0.0f, because this getter takes no default.
	 */
	public float getFloat(String key) {
		return getSharedPreferences().getFloat(key, 0.0f);
	}

	// Double
	public void setDouble(String key, double event) {
		// SharedPreferences has no double type, so the string form is stored; for example, 2.5 is
		// saved as "2.5" and getDouble parses it back.
		getEditor().putString(key, String.valueOf(event)).commit();
	}

	/**
	 * The default is parsed like a stored value, so it must be numeric, and a null default with a
	 * missing key makes Double.parseDouble throw NullPointerException.
	 */
	public double getDouble(String key, String defaultValue) {
		return Double.parseDouble(getSharedPreferences().getString(key, defaultValue));
	}

	// int
	public static int getAccountId() {

		// This getter relies on getInstance having set sharedPreferences; a missing key returns 0.
		return sharedPreferences.getInt("ACCOUNTID", 0);
	}

	public static int getAssetId() {

		return sharedPreferences.getInt("ASSETID", 0);
	}

	public static int getUserId() {

		return sharedPreferences.getInt("USERID", 0);
	}

	public static int getSessionId() {

		return sharedPreferences.getInt("SESSIONID", 0);
	}

	// String

	public static String getImei() {

		return sharedPreferences.getString("IMEI", "");
	}

}
